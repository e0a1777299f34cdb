// Stand-in for Paper's API: marks a class that listens to the server.
package org.bukkit.event;

public interface Listener {
}
