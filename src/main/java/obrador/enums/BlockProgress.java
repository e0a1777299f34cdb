/*
 * Accumulates one player's break progress on one block. The break speed, read once at
 * construction, is added on each updateProgress call, and getProgress caps the sum at 1.
 */
package obrador.enums;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockProgress {
    private final Block block;
    private final double breakSpeed;
    private float progress = 0.0f;

    public BlockProgress(Block block, Player player) {
        this.block = block;
        this.breakSpeed = block.getBreakSpeed(player);
    }

    public void updateProgress() {
        // A block that is already air counts as fully broken.
        if (block.getType() == Material.AIR) {
            progress = 1f;
        } else {
            progress += (float) breakSpeed;
        }
    }

    public Block getBlock() {
        return block;
    }

    public float getProgress() {
        return (float) Math.min(progress, 1.0);
    }
}
