/*
 * Handles the player command that picks how mining progress is displayed. A single argument
 * "actionbar" or "bossbar" stores that bar type for the player, and the configured switch-display
 * word flips the player's hidden flag. Each branch replies with a configured message. With no
 * arguments or more than one, the player gets the not-enough-arguments message listing the
 * accepted options.
 */
package obrador.commands;

import obrador.MiningProgress;
import obrador.enums.BarType;

import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ProgressCommand implements CommandExecutor {
    private final MiningProgress plugin;

    public ProgressCommand(MiningProgress plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Non-player senders get the only-player message, since every setting below is stored per
        // Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getConfigManager().getColoredString("messages.only-player"));
            return true;
        }

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("actionbar") ||
                    args[0].equalsIgnoreCase("bossbar")) {
                // requireNonNull cannot fail here because the check above only admits the two
                // names that fromString matches case-insensitively.
                plugin.setPlayerBarType(player, Objects.requireNonNull(BarType.fromString(args[0])));
                // The message key is built from the lowercased argument, e.g. "BossBar" gives
                // "messages.set-progress-bar-bossbar".
                player.sendMessage(plugin.getConfigManager().getColoredString("messages.set-progress-bar-" + args[0].toLowerCase()));
            } else if (args[0].equalsIgnoreCase(plugin.getConfigManager().getString("arguments.switch-display"))) {
                // The flag is toggled by storing the inverse of the current value, and hideType
                // selects the matching "-hidden" or "-shown" message.
                boolean hide = !plugin.getPlayerBarHide(player);
                String hideType = hide ? "hidden" : "shown";
                plugin.setPlayerBarHide(player, hide);
                player.sendMessage(plugin.getConfigManager().getColoredString("messages.progress-bar-" + hideType));
            }
            // A single argument that matches no option still returns true, with no reply.
            return true;
        }

        // The three accepted options are joined with slashes and replace %args% in the usage
        // message.
        String notEnoughArgs = "actionbar/bossbar/" + plugin.getConfigManager().getString("arguments.switch-display");
        Component notEnoughComponent = plugin.getConfigManager().getColoredString("messages.not-enough-arguments").compact();
        notEnoughComponent = notEnoughComponent.replaceText(builder -> builder.match("%args%").replacement(notEnoughArgs));
        player.sendMessage(notEnoughComponent);

        return true;
    }
}
