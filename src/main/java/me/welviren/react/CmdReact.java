package me.welviren.react;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /react with exactly one argument: "mystats" shows the sender's own entry, "scoreboard"
 * shows the record holder and the top list. Any other single argument is accepted silently with
 * true.
 */
public class CmdReact implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Command has exactly one parameter
        if (args.length == 1) {
            // Player wants to see his personal stats!
            if (args[0].equals("mystats")) {
                // Check if the sender is a real Player instance
                if (commandSender instanceof Player) {
                    Player player = (Player) commandSender;
                    // Stats are keyed by the UUID string, the same key updatePlayerStats stores
                    // under, so name changes keep the entry.
                    String playerUuid = player.getUniqueId().toString();
                    // If player's stats is in the scoreboard
                    if (ScoreboardHandler.SCOREBOARD.containsKey(playerUuid)) {
                        // Get current record
                        ScoreboardUnit su = ScoreboardHandler.SCOREBOARD.get(playerUuid);
                        // Send the player's current stats
                        player.sendMessage(LanguageHandler.MSG.PREFIX.toString()
                                + LanguageHandler.MSG.MYSTATS.toString().replace("{PLAYER}", player.getName()).replace("{SCORE}", Integer.toString(su.getScore())).replace("{TIME}", Float.toString(su.getReactionTime())));
                    } else {
                        // Player does not have current stats
                        player.sendMessage(LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.NOSTATS);
                    }
                }
                else {
                    // If the sender is not a player
                    commandSender.getServer().getConsoleSender()
                            .sendMessage(LanguageHandler.MSG.PREFIX + "Console does not have any stats!");
                }
                // Returned for both players and console so Bukkit does not print the usage text.
                return true;
            }

            // Player wants to see the scoreboard
            if (args[0].equals("scoreboard")) {
                // Sort the scoreboard
                ScoreboardHandler.sortScoreboard();
                // Sorting must come before getScoreboardList, which numbers places by the map's
                // current iteration order.
                String worldRecord = ScoreboardHandler.getWorldRecord();
                // Slots past the number of stored players stay null, which is why both loops below
                // skip null or empty lines.
                String[] scoreboardList = ScoreboardHandler.getScoreboardList();

                // Check if the sender is a real Player instance
                if (commandSender instanceof Player) {
                    // Send the player the fastest player record
                    commandSender.sendMessage(worldRecord);
                    // Loop through each score for top sb
                    for (int i = 0; i < scoreboardList.length; i++) {
                        // Check if scoreboardline has a value
                        if (scoreboardList[i] != null && !scoreboardList[i].isEmpty())
                            commandSender.sendMessage(scoreboardList[i]);
                    }
                } else {
                    // If the CMD sender is console
                    ConsoleCommandSender console = commandSender.getServer().getConsoleSender();
                    // Send the console the fastest player record
                    console.sendMessage(ScoreboardHandler.getWorldRecord());
                    // Loop through each score for top sb
                    for (int i = 0; i < scoreboardList.length; i++) {
                        // Check if scoreboardline has a value
                        if (scoreboardList[i] != null && !scoreboardList[i].isEmpty())
                            console.sendMessage(scoreboardList[i]);
                    }
                }
            }

            // Command used with one parameter
            return true;
        }

        // Only a wrong argument count returns false, which makes Bukkit show the command's usage
        // message.
        return false;
    }
}
