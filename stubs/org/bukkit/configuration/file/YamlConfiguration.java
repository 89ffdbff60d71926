/*
 * Stand-in for Bukkit's YAML configuration (org.bukkit.configuration.file.YamlConfiguration), read
 * with SnakeYAML; the "#" lines at the top of a file are its header.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() {
        this(new LinkedHashMap<>(), null);
    }

    private YamlConfiguration(Map<String, Object> values, String header) {
        super(values, header);
    }

    /**
     * The configuration in the file; an empty one when there is no file.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists())
            return new YamlConfiguration();
        try {
            String text = Files.readString(file.toPath());
            StringBuilder header = new StringBuilder();
            for (String line : text.split("\\R")) {
                if (!line.startsWith("#"))
                    break;
                header.append(line.replaceFirst("^# ?", "")).append(System.lineSeparator());
            }
            Map<String, Object> values = new Yaml().load(text);
            return new YamlConfiguration(values != null ? values : new LinkedHashMap<>(),
                    header.length() > 0 ? header.toString() : null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
