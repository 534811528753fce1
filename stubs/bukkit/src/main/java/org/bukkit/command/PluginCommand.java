// Stand-in for the Bukkit server API.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            // Bukkit sends the plugin.yml usage, if any, instead.
            sender.sendMessage("/" + label);
        }
    }
}
