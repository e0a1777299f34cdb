// Stand-in for Paper's API: the blocks and items the stand-in server knows, each block with its
// hardness and each tool with its digging speed (1 for anything that is no tool).
package org.bukkit;

public enum Material {
    AIR(0, 1),
    STONE(1.5f, 1),
    DIRT(0.5f, 1),
    OAK_LOG(2, 1),
    STICK(0, 1),
    DIAMOND_PICKAXE(0, 8),
    DIAMOND_SHOVEL(0, 8);

    private final float hardness;
    private final float speed;

    Material(float hardness, float speed) {
        this.hardness = hardness;
        this.speed = speed;
    }

    public float getHardness() {
        return hardness;
    }

    public float getSpeed() {
        return speed;
    }
}
