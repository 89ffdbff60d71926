/*
 * Stand-in for Bukkit's plugin.yml reader (org.bukkit.plugin.PluginDescriptionFile): the plug-in's
 * name, main class and commands.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> description;
    private final Map<String, Command> commands = new HashMap<>();

    /**
     * Unlike Bukkit, a plugin.yml without commands throws NullPointerException here, and one
     * without name or main is accepted.
     */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream pluginYml) {
        description = new Yaml().load(pluginYml);
        ((Map<String, Map<String, Object>>) description.get("commands"))
                .forEach((name, command) -> commands.put(name, new Command(String.valueOf(command.get("usage")))));
    }

    public String getName() {
        return (String) description.get("name");
    }

    public String getMain() {
        return (String) description.get("main");
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }
}
