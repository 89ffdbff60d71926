/*
 * Stand-in for Bukkit's base class of plug-ins (org.bukkit.plugin.java.JavaPlugin). As on a real
 * server, its description, data folder (plugins/NAME/) and config.yml are ready while the plug-in is
 * constructed.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static PluginDescriptionFile loading;

    private final Server server = Bukkit.getServer();
    private final PluginDescriptionFile description = loading;
    private final File dataFolder = new File(server.getFolder(), "plugins/" + description.getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private final FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

    /**
     * Creates the plug-in that the plugin.yml on the class path names, as the server's loader does.
     */
    public static JavaPlugin load() throws ReflectiveOperationException {
        loading = new PluginDescriptionFile(JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml"));
        return (JavaPlugin) Class.forName(loading.getMain()).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Command getCommand(String name) {
        return description.getCommand(name);
    }

    public Server getServer() {
        return server;
    }
}
