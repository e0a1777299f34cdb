// Stand-in for Paper's API: a place in a world, equal for the same world and coordinates.
package org.bukkit;

public record Location(World world, int x, int y, int z) {
}
