package me.welviren.react;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

/**
 *
 * Auto-generates the reactions in the given interval
 *
 */
public class ReactionTask extends BukkitRunnable {

    // Plugin variable for creating other objects
    private React plugin;

    public ReactionTask(React plugin) {
        this.plugin = plugin;
    }

    /**
     * Each run starts one round: new word, reopened flags, broadcasts, then the start time, so
     * reaction time counts from the last broadcast. The timeout is scheduled in ticks, 20 per
     * second.
     */
    public void run() {
        // Generate the reaction
        plugin.generateReaction();

        // Reset the complete state variable
        plugin.isComplete = false;
        // Reopened here so answers to the new word are accepted even if the previous round had
        // timed out.
        plugin.canComplete = true;

        // If the server has hover messages!
        if (plugin.hasHover) {
            // Create a new text component with the hover-reaction message where the pattern also occurs
            TextComponent tc = new TextComponent(LanguageHandler.MSG.HOVER_REACTION.toString());
            // Set the type of event to be hovering
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    // Another text component starts here for the mouse hover
                    new ComponentBuilder(LanguageHandler.MSG.HOVER_MESSAGE.toString().replace("{REACTION}", plugin.reaction)).create()));
            // In hover mode the word appears only in the hover text of HOVER_REACTION, not in the
            // chat line itself.
            for (int i = 0; i < plugin.reactionAmount; i++)
                // Broadcast the prefix in text color and the hover-reaction in another
                Bukkit.spigot().broadcast(new TextComponent(LanguageHandler.MSG.PREFIX.toString()), tc);
        } else {
            // Broadcast the prefix and reaction!
            for (int i = 0; i < plugin.reactionAmount; i++)
                Bukkit.broadcastMessage(
                        LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.NORMAL_REACTION.toString().replace("{REACTION}", plugin.reaction));
        }

        // Sets the time as it broadcasts!
        plugin.reactionStart = System.currentTimeMillis();

        // Timeout option is true
        if (plugin.hasTimeout)
            // Stores the task to later disable it if someone gets the reward
            plugin.tTask = new TimeoutTask(plugin).runTaskLater(plugin, 20 * plugin.reactionTimeout);
    }
}
