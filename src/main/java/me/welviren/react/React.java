package me.welviren.react;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main plugin class. It holds the round state (reaction, isComplete, canComplete, reactionStart,
 * tTask), which ReactionTask resets each round and the chat listener reads.
 */
public class React extends JavaPlugin implements Listener {

    // Configuration handler objects
    protected FileConfiguration config = getConfig();
    public File langFile = new File(getDataFolder(), "lang.yml");
    public File sbFile = new File(getDataFolder(), "scoreboard.yml");

    // Declaring variables
    protected String reaction;
    /**
     * isComplete turns true once someone wins the round; canComplete false makes correct answers
     * get the after-timeout message.
     */
    protected boolean isComplete = false;
    protected boolean canComplete = true;
    protected long reactionStart = 0L;
    protected BukkitTask tTask = null;

    // Economy provider for the money reward
    protected Economy econ = null;

    // Options configurations
    protected boolean hasTimeout  = true;
    protected boolean hasHover = false;
    protected boolean hasMoneyReward = false;
    protected boolean hasItemReward = true;

    // Integer variables
    protected int reactionLength = 10;
    /**
     * Seconds between rounds, multiplied by 20 ticks when scheduled; e.g. the config default 600
     * gives 12000 ticks, ten minutes. This field value is replaced by loadConfig before
     * scheduling.
     */
    protected int reactionTimer = 2000;
    /**
     * Seconds until the timeout task runs; 60 gives 1200 ticks.
     */
    protected int reactionTimeout = 6;
    /**
     * How many times each round's reaction is broadcast.
     */
    protected int reactionAmount = 1;

    // Reward variables
    protected double moneyReward = 0;
    protected List<ItemStack> itemReward = null;

    /**
     * Configs must be loaded before the ReactionTask is scheduled so the configured timer is used;
     * the zero delay starts the first round at once.
     */
    @Override
    public void onEnable() {
        super.onEnable();

        // Setup the cmd class and whatnot
        getCommand("react").setExecutor(new CmdReact());
        // Setup the economy to be used
        if (!setupEconomy()) {
            System.out.println(String.format("[%s] Money reward has been disabled due to no Vault dependency found!",
                    getDescription().getName()));
        } else {
            System.out.println(String.format("[%s] Plugin is fully functional.", getDescription().getName()));
        }

        // Setup for configs
        loadConfigs();

        // Registering classes and tasks
        getServer().getPluginManager().registerEvents(this, this);
        // This is the master task that runs code repeatedly unless cancelled!
        new ReactionTask(this).runTaskTimer(this, 0L, reactionTimer * 20);
    }

    @Override
    public void onDisable() {
        super.onDisable();

        // Player stats are written to disk here on shutdown.
        ScoreboardHandler.saveScoreboard(sbFile);
    }

    /**
     * @param event
     *
     * Checks chat messages for the current reaction and rewards the first player to type it.
     * Chat comes on its own threads, so one check runs at a time and the rewards are given on the
     * main thread.
     */
    @EventHandler
    public synchronized void onPlayerChat(AsyncPlayerChatEvent event) {
        // Exact, case-sensitive match. Before the first round reaction is null, so no message
        // matches.
        if(event.getMessage().equals(reaction)) {
            // Getting player object that sent the message
            Player player = event.getPlayer();

            // If the player is within the time frame
            if (canComplete) {
                // If the player is the first
                if (!isComplete) {
                    // Getting the seconds from start to end for first person to type!
                    // Rounded to two decimals and saved to a variable for custom message
                    float time = ScoreboardHandler.roundTwoDecimals(
                            ((float) (System.currentTimeMillis() - reactionStart)) / 1000);

                    // Stays false while the scoreboard is inactive, so only the normal
                    // first-to-type message is sent.
                    boolean newWorldRecord = false;
                    // Check if the scoreboard is active
                    if (ScoreboardHandler.isScoreboardActive) {
                        // Get player parameters
                        String playerUuid = player.getUniqueId().toString();
                        // Update the stats of player if they are there and save them into the table
                        ScoreboardHandler.updatePlayerStats(playerUuid, time);
                        // Update world record if reaction time is better than current
                        newWorldRecord = ScoreboardHandler.hasWorldRecordBeBeaten(time);
                        if (newWorldRecord)
                            ScoreboardHandler.updateWorldRecord(playerUuid);
                    }

                    // Check if there was a new world record this round
                    if (newWorldRecord)
                        Bukkit.broadcastMessage(
                                LanguageHandler.MSG.PREFIX.toString()
                                        + LanguageHandler.MSG.RECORD_REACTION.toString()
                                                .replace("{PLAYER}", player.getName())
                                                .replace("{TIME}", String.valueOf(time)));
                    else
                        // Broadcast first message
                        Bukkit.broadcastMessage(
                                LanguageHandler.MSG.PREFIX.toString()
                                        + LanguageHandler.MSG.FIRST_TO_TYPE.toString()
                                                .replace("{PLAYER}", player.getName())
                                                .replace("{TIME}", String.valueOf(time)));

                    // Check if money reward is enabled
                    if (hasMoneyReward) {
                        // Send a message to lucky reaction player
                        player.sendMessage(LanguageHandler.MSG.PREFIX.toString()
                                + LanguageHandler.MSG.MONEY_REWARD.toString().replace("{MONEY}",
                                        Double.toString(moneyReward))
                                .replace("{PLURAL}", econ.currencyNamePlural()).replace("{SINGULAR}",
                                        econ.currencyNameSingular()));
                        // Give the player the reward
                        Bukkit.getScheduler().runTask(this, () -> econ.depositPlayer(player, moneyReward));
                    }

                    // Check if item reward is enabled
                    if (hasItemReward) {
                        // Send a message to lucky reaction player
                        player.sendMessage(LanguageHandler.MSG.PREFIX.toString()
                                + LanguageHandler.MSG.ITEM_REWARD.toString());
                        // Loop through the items and give it
                        Bukkit.getScheduler().runTask(this, () -> {
                            for (ItemStack item : itemReward) {
                                player.getInventory().addItem(item);
                            }
                        });
                    }

                    // Cancels the timeout task, since it not needed anymore
                    if (tTask != null)
                        tTask.cancel();

                    // Marks the round as completed and no broadcast messages needed
                    isComplete = true;
                    // Player is not first and is told that
                } else {
                    // Every later correct message in the same round gets this reply until the next
                    // round resets isComplete.
                    player.sendMessage(LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.ALREADY_TYPED.toString());
                }
            } else {
                // Too late to enter your reaction dude! You've been told
                player.sendMessage(LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.AFTER_TIMEOUT.toString());
            }
            // Cancelling the message so the rest of the chatters can't see
            event.setCancelled(true);
        }
    }

    /**
     * Creates the default configuration file and it's settings
     */
    private void createConfig() {
        // Giving the file description so it explains itself
        config.options().header("Reaction Config File!" + System.lineSeparator()
                + "---------------------" + System.lineSeparator()
                + "Most of the settings are self-explanatory," + System.lineSeparator()
                + "however, I'll give a small description anyway." + System.lineSeparator()
                + "When it comes to time, the configuration is in seconds." + System.lineSeparator()
                + "---------------------" + System.lineSeparator()
                + "Timeout happens after x seconds when the reaction has been printed." + System.lineSeparator()
                + "Hover means you have to hover your mouse on the message." + System.lineSeparator()
                + "Rewards are rewards!" + System.lineSeparator()
                + "But you'll need a money plugin, that is supported by Vault." + System.lineSeparator()
                + "The length is how many characters the reaction word will have." + System.lineSeparator()
                + "---------------------" + System.lineSeparator());

        // Defining the options-defaults sections
        config.addDefault("Options.enable-timeout", true);
        // Defaults only fill keys missing from config.yml; copyDefaults and saveConfig below write
        // them out without replacing values already set.
        config.addDefault("Options.enable-hover", false);
        config.addDefault("Options.enable-money-reward", false);
        config.addDefault("Options.enable-item-reward", true);

        // Defining the values-defaults sections
        config.addDefault("Values.length", 10);
        // Both timer and timeout are in seconds.
        config.addDefault("Values.timer", 600);
        config.addDefault("Values.timeout", 60);
        config.addDefault("Values.message-amount", 1);

        // Defining the rewards-defaults sections
        config.addDefault("Rewards.money", 2500);
        // Item names are Material names; amounts pair with them by index in Rewards.item-amount.
        config.addDefault("Rewards.item", new ArrayList<String>(){{add("DIAMOND");}});
        config.addDefault("Rewards.item-amount", new ArrayList<Integer>(){{add(1);}});

        // Copy the header into the saved config file
        config.options().copyHeader(true);
        // Make the config file have the data from our data defaults
        config.options().copyDefaults(true);
        // Save the config with the header and data defaults to the file
        saveConfig();
    }

    /**
     * Loads configuration file options
     */
    private void loadConfig() {
        // Values of numbers
        reactionLength = config.getInt("Values.length");
        reactionTimer = config.getInt("Values.timer");
        reactionTimeout = config.getInt("Values.timeout");
        reactionAmount = config.getInt("Values.message-amount");

        // Booleans of options
        hasTimeout = config.getBoolean("Options.enable-timeout");
        // The server version must read "Spigot" at characters 4 to 9, e.g. "git-Spigot-...";
        // otherwise hover mode stays off.
        hasHover = config.getBoolean("Options.enable-hover") && getServer().getVersion().substring(4, 10).equals("Spigot");
        // The Vault plugin must be present; otherwise moneyReward is never read and stays 0.
        hasMoneyReward = config.getBoolean("Options.enable-money-reward") && getServer().getPluginManager().getPlugin("Vault") != null;
        hasItemReward = config.getBoolean("Options.enable-item-reward");

        // Only get the money if it's even enabled
        if (hasMoneyReward)
            moneyReward = config.getDouble("Rewards.money");

        // Only get the items from the configuration if it's even enabled
        if (hasItemReward) {
            // Make a List to store all the items to correlate with certain amount of items
            List<String> item = config.getStringList("Rewards.item");
            // Get the corresponding amount of items from the config
            List<Integer> itemAmount = config.getIntegerList("Rewards.item-amount");

            // We need to keep track of which item corresponds to the right amount of itself
            itemReward = new ArrayList<>();

            // Two-way loops items - if there's perhaps 3 items given and only two number values to correlate with it,
            // it will put the rest of them on 1 value each if there's no value to correlate with that object
            for (int i = 0; i < item.size(); i++) {
                // Amounts are matched by position; items without one get 1. E.g. [DIAMOND,
                // GOLD_INGOT, APPLE] with [3, 5] gives 3 diamonds, 5 gold ingots and 1 apple.
                // Extra amounts are ignored; names that are not Material names are skipped.
                if (Material.getMaterial(item.get(i)) == null)
                    System.out.println(String.format("[%s] Reward item %s is not a Material name and has been skipped!",
                            getDescription().getName(), item.get(i)));
                else if (i < itemAmount.size())
                    itemReward.add(new ItemStack(Material.getMaterial(item.get(i)), itemAmount.get(i)));
                else
                    itemReward.add(new ItemStack(Material.getMaterial(item.get(i)), 1));
            }
        }
    }

    /**
     * Loads all the configurations at once along with their verification
     */
    private void loadConfigs() {
        // Creates the events configuration file
        createConfig();
        // Loads the event configuration file
        loadConfig();
        // Loads the lang configuration file
        LanguageHandler.handleConfiguration(this, langFile);
        // Loads the saved Scoreboard file configuration
        ScoreboardHandler.handleConfiguration(sbFile);
    }

    /*
    * Vault and Economy plugin check methods
    */

    /**
     * Setup the Economy plugin through Vault
     *
     */
    private boolean setupEconomy() {
        // False when Vault is absent or no Economy provider is registered; econ stays null then.
        if(getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    /*
    * RNG and character generator methods
    */

    /**
     * @return random number between min and max, both inclusive
     */
    private int generateNumber(int min, int max) {
        Random rand = new Random();
        // Both bounds inclusive; e.g. 'a' (97) to 'z' (122) gives nextInt(26) + 97.
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * @return random digit, lowercase or uppercase letter
     */
    private char generateCharacter() {
        // The switch covers every value 0 to 2, so '~' is never returned. Each class is picked one
        // time in three, so a given digit comes up with 1/30 chance and a given letter with 1/78.
        char reactionChar = '~';
        switch (generateNumber(0, 2)) {
            case 0:
                reactionChar = (char) generateNumber('0', '9');
                break;
            case 1:
                reactionChar = (char) generateNumber('a', 'z');
                break;
            case 2:
                reactionChar = (char) generateNumber('A', 'Z');
                break;
        }
        return reactionChar;
    }

    /**
     * Generates a new random reaction word
     */
    protected void generateReaction() {
        // Rebuilt from scratch each round; the word has exactly reactionLength characters, e.g. 10
        // by default.
        reaction = "";
        for (int i = 0; i < reactionLength; i++) {
            reaction += generateCharacter();
        }

    }
}
