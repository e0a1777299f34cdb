// Stand-in for Paper's API: a plug-in, as the scheduler and packet listeners know it.
package org.bukkit.plugin;

public interface Plugin {
}
