/*
 * Stand-in for the Minecraft server that runs the plug-in (org.bukkit.Server), with its console
 * program (main). It offers Vault, loads and enables the plug-in that plugin.yml names, with its data
 * folder in plugins/, ticks the scheduler 20 times a second and reads standard input: "@NAME TEXT"
 * is player NAME's chat line or command, any other line a console command, "stop" or the end of the
 * input disables the plug-in and exits. What players and the console would see is printed.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;
import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Spigot spigot = new Spigot();
    private final Map<String, Player> players = new HashMap<>();
    // The names of all players who ever joined, by UUID, kept over restarts
    private final File namesFile;
    private final YamlConfiguration names;
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick = 0;
    private final JavaPlugin plugin;

    /**
     * Starts the server in the folder: Vault when asked for, then the plug-in, enabled.
     */
    public Server(File folder, boolean withVault) throws ReflectiveOperationException {
        this.folder = folder;
        namesFile = new File(folder, "usercache.yml");
        names = YamlConfiguration.loadConfiguration(namesFile);
        Bukkit.setServer(this);
        if (withVault) {
            Vault vault = new Vault();
            pluginManager.addPlugin("Vault", vault);
            servicesManager.register(Economy.class, vault);
        }
        plugin = JavaPlugin.load();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), !Arrays.asList(args).contains("--without-vault"));
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.equals("stop");)
            server.handle(line);
        ticker.shutdownNow();
        server.stop();
    }

    /**
     * One line of input: "@NAME TEXT" for a player, anything else for the console.
     */
    public synchronized void handle(String line) {
        if (!line.startsWith("@")) {
            dispatch(console, line);
            return;
        }
        String[] words = line.substring(1).split(" ", 2);
        Player player = players.computeIfAbsent(words[0], this::join);
        String text = words.length > 1 ? words[1] : "";
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled())
            System.out.println("<" + player.getName() + "> " + text);
    }

    private Player join(String name) {
        Player player = new Player(this, name);
        names.set(player.getUniqueId().toString(), name);
        try {
            names.save(namesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(name + " joined the game");
        return player;
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = plugin.getCommand(words[0]);
        if (command == null)
            sender.sendMessage("Unknown command: " + words[0]);
        else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
    }

    public synchronized void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks))
                if (!task.tick(currentTick))
                    tasks.remove(task);
        }
    }

    /**
     * Schedules a task to run after delay ticks (at the next tick for 0), then every period ticks.
     */
    public synchronized BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(delay, 1), period);
        tasks.add(task);
        return task;
    }

    public synchronized void stop() {
        plugin.onDisable();
    }

    public File getFolder() {
        return folder;
    }

    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        return players.size();
    }

    public Spigot spigot() {
        return spigot;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new OfflinePlayer(uuid, names.getString(uuid.toString()));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public String getVersion() {
        return "git-Spigot-standin (MC: 1.21)";
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Broadcasts of chat components: their text, then the text shown when hovering over them.
     */
    public static class Spigot {
        public void broadcast(BaseComponent... components) {
            StringBuilder line = new StringBuilder("[broadcast] ");
            for (BaseComponent component : components) {
                line.append(component.toPlainText());
                if (component.getHoverEvent() != null)
                    for (Content content : component.getHoverEvent().getContents()) {
                        Object hover = ((Text) content).getValue();
                        line.append(" [hover: ")
                                .append(hover instanceof BaseComponent[] parts ? BaseComponent.toPlainText(parts) : hover)
                                .append(']');
                    }
            }
            System.out.println(line);
        }
    }
}
