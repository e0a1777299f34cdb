// Stand-in for Paper's API: whoever runs a command, and is shown messages.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
}
