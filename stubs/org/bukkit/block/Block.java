// Stand-in for Paper's API: a block of the world, with one plain game rule: a block of the pickaxe
// tag (stone) needs a pickaxe, any other block takes any item.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final Location location;
    private Material type = Material.AIR;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isPreferredTool(ItemStack tool) {
        return !Tag.MINEABLE_PICKAXE.isTagged(type) || tool.getType().name().endsWith("PICKAXE");
    }

    public boolean isValidTool(ItemStack tool) {
        return isPreferredTool(tool);
    }

    /**
     * The share of the block broken in one tick: the held item's speed over the block's hardness,
     * over 30 when the item can harvest the block, else over 100.
     */
    public float getBreakSpeed(Player player) {
        ItemStack tool = player.getInventory().getItemInMainHand();
        return tool.getType().getSpeed() / type.getHardness() / (isPreferredTool(tool) ? 30 : 100);
    }
}
