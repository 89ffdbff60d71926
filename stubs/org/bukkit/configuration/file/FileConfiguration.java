/*
 * Stand-in for Bukkit's configuration file (org.bukkit.configuration.file.FileConfiguration): saved
 * as YAML under its header, in "#" lines, with the defaults too when copyDefaults is on.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();

    protected FileConfiguration(Map<String, Object> values, String header) {
        super(values);
        options.header = header;
    }

    public Options options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public void addDefaults(Map<String, Object> defaults) {
        defaults.forEach(this::addDefault);
    }

    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (options.copyHeader && options.header != null)
            for (String line : options.header.split("\\R"))
                text.append("# ").append(line).append(System.lineSeparator());
        // An empty map is written here as "{}". Bukkit's YamlConfiguration writes an empty body in
        // that case.
        text.append(new Yaml(dumperOptions).dump(options.copyDefaults ? withDefaults(values, defaults) : values));
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * The defaults, with the values in place of those that are set.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> withDefaults(Map<String, Object> values, Map<String, Object> defaults) {
        Map<String, Object> merged = new LinkedHashMap<>(defaults);
        values.forEach((key, value) -> merged.put(key, value instanceof Map && merged.get(key) instanceof Map
                ? withDefaults((Map<String, Object>) value, (Map<String, Object>) merged.get(key))
                : value));
        return merged;
    }

    public static class Options {
        private String header;
        private boolean copyHeader = true;
        private boolean copyDefaults = false;

        public Options header(String header) {
            this.header = header;
            return this;
        }

        public Options copyHeader(boolean copyHeader) {
            this.copyHeader = copyHeader;
            return this;
        }

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
}
