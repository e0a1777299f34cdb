// Stand-in for Paper's API: the block tags that say which tool mines a block.
package org.bukkit;

import java.util.Set;

public final class Tag {
    public static final Tag MINEABLE_PICKAXE = new Tag(Material.STONE);
    public static final Tag MINEABLE_AXE = new Tag(Material.OAK_LOG);
    public static final Tag MINEABLE_SHOVEL = new Tag(Material.DIRT);
    public static final Tag MINEABLE_HOE = new Tag();

    private final Set<Material> values;

    private Tag(Material... values) {
        this.values = Set.of(values);
    }

    public boolean isTagged(Material item) {
        return values.contains(item);
    }
}
