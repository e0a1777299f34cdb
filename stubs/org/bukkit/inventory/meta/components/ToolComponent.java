// Stand-in for Paper's API: an item's tool rules, none until one is added.
package org.bukkit.inventory.meta.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Material;

public class ToolComponent {
    private final List<ToolRule> rules = new ArrayList<>();

    public List<ToolRule> getRules() {
        return rules;
    }

    /** Adds a rule for these blocks; its speed and whether it drops the block are not kept here. */
    public void addRule(Collection<Material> blocks, Float speed, Boolean correctForDrops) {
        rules.add(new ToolRule(blocks));
    }

    public record ToolRule(Collection<Material> blocks) {
        public Collection<Material> getBlocks() {
            return blocks;
        }
    }
}
