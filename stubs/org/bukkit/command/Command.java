/*
 * Stand-in for Bukkit's plug-in command (org.bukkit.command.Command): a command of plugin.yml with
 * its usage, run by the executor that the plug-in sets.
 */
package org.bukkit.command;

public class Command {
    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }

    public String getUsage() {
        return usage;
    }
}
