package me.welviren.react;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Static scoreboard state. Keys are player UUID strings; reactionRecord holds the UUID of the
 * fastest player, with null or empty meaning no record yet.
 */
public class ScoreboardHandler {

    // Scoreboard configuration
    public static YamlConfiguration SBCONF = new YamlConfiguration();
    /**
     * Insertion-ordered; sortScoreboard swaps in a sorted copy so iteration follows rank.
     */
    public static Map<String, ScoreboardUnit> SCOREBOARD = new LinkedHashMap<>();
    public static String reactionRecord;

    // File scoreboard settings
    public static boolean isScoreboardActive = false;
    /**
     * Number of places in the top list; 5 is also written into newly created files.
     */
    public static int topScoreboard = 5;

    /**
     * Creates a file for the scoreboard in yml if it does not exist
     * and calls to load the scoreboard if it's activated
     *
     * @see loadScoreboard(File ymlFile) - is called if the scoreboard is activated
     * @see createScoreboard(File ymlFile) - is called if there is no scoreboard file name scoreboard.yml
     *
     */
    public static void handleConfiguration(File sbFile) {
        // A new file stores is-scoreboard-active as false, so the scoreboard stays off until it is
        // enabled in the file.
        try {
            if (!sbFile.exists())
                createScoreboard(sbFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read whether the scoreboard is activated in the file, kept in SBCONF so saveScoreboard
        // writes the file's settings back
        SBCONF = YamlConfiguration.loadConfiguration(sbFile);
        isScoreboardActive = SBCONF.getBoolean("Options.is-scoreboard-active", isScoreboardActive);
        // Only an active scoreboard is loaded; otherwise SCOREBOARD stays empty and reactionRecord
        // stays null.
        if (isScoreboardActive) {
            try {
                loadScoreboard(sbFile);
            } catch (IOException | InvalidConfigurationException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates the scoreboard file and makes it ready for first time storage!
     *
     * @throws IOException - if the file cannot be saved
     */
    private static void createScoreboard(File ymlFile) throws IOException {
        // Needed so the addDefault values below are written by save.
        SBCONF.options().copyDefaults(true);
        SBCONF.options().copyHeader(true);

        SBCONF.options().header("Scoreboard Configuration and Database!" + System.lineSeparator()
                + "---------------------------------------" + System.lineSeparator()
                + "If scoreboard is active, so is save stats," + System.lineSeparator()
                + "however, save-stats can be alone. If it is there will be no scoreboard," + System.lineSeparator()
                + "but stats will be saved, such as points and reaction time." + System.lineSeparator());

        // Setup the base for the scoreboard in the yml file
        SBCONF.addDefault("Options.is-scoreboard-active", isScoreboardActive);
        SBCONF.addDefault("Options.scoreboard-top", topScoreboard);

        // An empty world-record means no record; hasWorldRecordBeBeaten and getWorldRecord check
        // for it.
        SBCONF.addDefault("world-record", "");

        SBCONF.addDefaults(new LinkedHashMap<>());
        // Save the file
        SBCONF.save(ymlFile);
    }

    /**
     * Loads the scoreboard file into the program.
     *
     * @throws IOException - In case very rare scenarios there is some way the file existence
     * fails to check that it exists and throws errors that it does not
     *
     */
    private static void loadScoreboard(File ymlFile) throws IOException, InvalidConfigurationException {
        // Loads the scoreboard into the SB var and into the scoreboard
        SBCONF = YamlConfiguration.loadConfiguration(ymlFile);

        isScoreboardActive = SBCONF.getBoolean("Options.is-scoreboard-active");
        topScoreboard = SBCONF.getInt("Options.scoreboard-top");
        reactionRecord = SBCONF.getString("world-record");

        // The section is null when "Stats" is absent, which is why contains is checked before
        // iterating.
        ConfigurationSection playerRecords = SBCONF.getConfigurationSection("Stats");
        if (SBCONF.contains("Stats"))
            for (String uuid : playerRecords.getKeys(false)) {
                // Load each player's score and reaction time
                SCOREBOARD.put(uuid,
                        new ScoreboardUnit(playerRecords.getInt(uuid + ".score"),
                                Float.valueOf(playerRecords.getString(uuid + ".reaction-time"))));
            }
    }

    // Saves the scoreboard to the yml with the configuration
    public static void saveScoreboard(File ymlFile) {
        // Reaction times are saved as strings, matching the Float.valueOf parse in loadScoreboard.
        SBCONF.set("world-record", reactionRecord);
        if (!SCOREBOARD.isEmpty()) {
            for (String uuid : SCOREBOARD.keySet()) {
                SBCONF.set("Stats." + uuid + ".score", SCOREBOARD.get(uuid).getScore());
                SBCONF.set("Stats." + uuid + ".reaction-time", String.valueOf(SCOREBOARD.get(uuid).getReactionTime()));
            }
        }
        try {
            SBCONF.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * The scoreboard methods
     */
    /**
     * sortScoreboard helper method
     *
     */
    public static void sortScoreboard() {
        // Replaces the map with a new LinkedHashMap; a reference to the old map keeps the old
        // order.
        SCOREBOARD = getSortedScoreboard(SCOREBOARD);
    }

    /**
     * Checks if the reaction time beats the world record of the scoreboard
     *
     */
     public static boolean hasWorldRecordBeBeaten(float reactionTime) {
         // With no record, any time counts as a new record. Lower is faster; a tie does not take
         // the record.
         if (reactionRecord == null || reactionRecord.isEmpty())
             return true;

        System.out.print("WORLD RECORD: " + SCOREBOARD.get(reactionRecord).getReactionTime());
        // If the current player reaction is faster
        return SCOREBOARD.get(reactionRecord).getReactionTime() > reactionTime;
     }

     /**
      * Updates the world record UUID
      */
     public static void updateWorldRecord(String uuid) {
        // Stores the holder's UUID; the time itself is read from that player's ScoreboardUnit.
        reactionRecord = uuid;
     }

    /**
     * Updates the player stats in the scoreboard
     *
     * @param uuid - the UUID of the player
     * @param reactionTime - the reaction time of the player for current reaction
     */
    public static void updatePlayerStats(String uuid, float reactionTime) {
        // If the player is registered in the scoreboard - better to use UUID in case they change their names
        if (SCOREBOARD.containsKey(uuid)) {
            // Update the player stats in the scoreboard
            ScoreboardUnit su = SCOREBOARD.get(uuid);
            // Score counts wins; the stored time changes only when the new time is lower.
            su.increaseScore();
            if (su.getReactionTime() > reactionTime)
                su.setReactionTime(reactionTime);
            SCOREBOARD.put(uuid, su);
        } else {
            // Add the player to the scoreboard if he/she isn't declared yet
            SCOREBOARD.put(uuid, new ScoreboardUnit(1, reactionTime));
        }
    }

    /**
     *
     * @return Player UUID fastest string output to show him/her the standing
     *
     */
    public static String getWorldRecord() {
         // Without a record holder the no-scoreboard message is returned instead.
         if (reactionRecord == null || reactionRecord.isEmpty())
             return LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.NO_SCOREBOARD;

        ScoreboardUnit su = SCOREBOARD.get(reactionRecord);
        // String.valueOf turns an unknown offline player's null name into "null".
        return LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.SCOREBOARD_FASTEST.toString()
                .replace("{PLAYER}", String.valueOf(Bukkit.getOfflinePlayer(UUID.fromString(reactionRecord)).getName()))
                .replace("{TIME}", Float.toString(su.getReactionTime()));
    }

    /**
     * @return Scoreboard list string[]
     *
     */
    public static String[] getScoreboardList() {
        // Slots beyond the number of stored players stay null.
        String[] scoreboardList = new String[topScoreboard];

        // Let's populate the string top list!
        int i = 0;
        // Places follow the map's current order, so sortScoreboard must be called first; place
        // numbers start at 1.
        for (String uuid : SCOREBOARD.keySet()) {
            // Get current record
            ScoreboardUnit su = SCOREBOARD.get(uuid);

            // Populate the reactions times and names de jour
            scoreboardList[i] = LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.SCOREBOARD.toString()
                    .replace("{PLACE}", Integer.toString(i + 1))
                    .replace("{PLAYER}", String.valueOf(Bukkit.getOfflinePlayer(UUID.fromString(uuid)).getName()))
                    .replace("{SCORE}", Integer.toString(su.getScore()))
                    .replace("{TIME}", Float.toString(su.getReactionTime()));

            i++;
            // Leave the loop when the specified top count has been satisfied
            if (i == topScoreboard)
                break;
        }

        return scoreboardList;
    }

    /**
     * Rounds float to 2 decimals
     *
     * @param number as Float to round to 2 decimals
     *
     * @return float number to show only two numbers after comma
     *
     */
    public static float roundTwoDecimals(float number) {
        // Locale.ROOT keeps '.' as the decimal separator so Float.valueOf can parse the result;
        // e.g. 3.456 gives "3.46" and 2.0 gives "2".
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Float.valueOf(twoDForm.format(number));
    }

    /**
     *
     * @param map - object to have it's values sorted
     * @param <K> - key type
     * @param <V> - extends comparable
     *
     * @return the map ordered by its values, highest first
     *
     */
    private static <K, V extends Comparable<? super V>> Map<K, V> getSortedScoreboard(Map<K, V> map)
    {
        // Orders by V's compareTo, largest first. Collections.sort is stable, so equal values keep
        // their previous relative order, and the LinkedHashMap result preserves the sorted order.
        List<Map.Entry<K, V> > list =
                new LinkedList<>(map.entrySet());

        // Sort the entries by their values in descending order
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
                    @Override
                    public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                        return (o2.getValue()).compareTo(o1.getValue());
                    }
                });

        // Copy the sorted entries into an ordered map
        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list)
            result.put(entry.getKey(), entry.getValue());

        return result;
    }
}
