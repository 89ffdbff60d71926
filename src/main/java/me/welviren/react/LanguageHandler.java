package me.welviren.react;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the loaded language file; every MSG constant reads its text from LANGCONF, so
 * handleConfiguration must run before any message is built.
 */
public class LanguageHandler {

    // Default configuration variable
    public static YamlConfiguration LANGCONF;

    /*
     * Creates the language file if it does not exist yet and calls to load it
     *
     * @param React plugin - plugin that holds the bundled language file
     * @param File langFile - language file to create and load
     *
     * @see loadLanguage(File customLang)
     *
     */
    public static void handleConfiguration(React plugin, File langFile) {
        // Check if the file already exists or not
        if (!langFile.exists()) {
            // An existing file is never overwritten, so server edits survive restarts. A failed
            // copy is only printed, and loading still runs on whatever file exists.
            try {
                // Add language file to the server
                createLangFile(plugin, langFile);
            } catch (IOException e) {
                // Handle the lang file creation errors
                e.printStackTrace();
            }
        }

        // Load the language file
        loadLanguage(langFile);
    }

    /**
     * Loads the language file into LANGCONF
     *
     * @param customLang - language file
     */
    private static void loadLanguage(File customLang) {
        // Load the default configuration and or custom lang file
        LANGCONF = YamlConfiguration.loadConfiguration(customLang);
    }

    /**
     * Enums for language file paths
     */
    public enum MSG {
        /**
         * Each constant names a key in lang.yml; a renamed or missing key makes that message an
         * empty string.
         */
        PREFIX("prefix"), FIRST_TO_TYPE("broadcast-first-to-type"), ALREADY_TYPED("already-typed"),
        MONEY_REWARD("money-reward"), ITEM_REWARD("item-reward"), TIMEOUT("timeout"),
        AFTER_TIMEOUT("player-type-after-timeout"), HOVER_REACTION("broadcast-hover-reaction"),
        HOVER_MESSAGE("broadcast-hover-message"), NORMAL_REACTION("broadcast-reaction"),
        RECORD_REACTION("record-reaction"), SCOREBOARD("scoreboard"), SCOREBOARD_FASTEST("scoreboard-fastest"),
        MYSTATS("my-stats"), NOSTATS("no-stats"), NO_SCOREBOARD("no-scoreboard");

        // Enum object variable
        private String path;

        /**
         * Enum object constructor
         * @param path - path of the message in the language file
         */
        MSG(String path) {
            this.path = path;
        }

        /**
         *
         * @return message located from path in the configuration file and sets it's colors.
         */
        @Override
        public String toString() {
            // Read on every call, so it reflects the current LANGCONF. '&' codes become colour
            // codes; a missing key yields "" and never null.
            return ChatColor.translateAlternateColorCodes('&', LANGCONF.getString(this.path, ""));
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Copies the bundled lang.yml of the plugin to the given file
     *
     * @param plugin - plugin that holds the bundled language file
     * @param lang - file to write the language to
     * @throws IOException - if the language file cannot be read or written
     */
    private static void createLangFile(React plugin, File lang) throws IOException {
        // Declare input stream object and load the contents from the plugin
        try (InputStream input = plugin.getResource("lang.yml")) {

            // Declare input stream readers, buffered readers, buffered writers and lastly transfer the language file
            try (InputStreamReader inputReader = new InputStreamReader(input, StandardCharsets.UTF_8);
                    BufferedReader reader = new BufferedReader(inputReader);
                    BufferedWriter writer = new BufferedWriter(new FileWriter(lang, StandardCharsets.UTF_8))) {

                // Transfer the language file contents
                String s;
                lang.createNewFile();
                // Copied line by line, so line endings become the platform separator; reading and
                // writing use UTF-8, as the language file is loaded.
                while ((s = reader.readLine()) != null) {
                    writer.write(s);
                    writer.newLine();
                }
            }
        }
    }
}
