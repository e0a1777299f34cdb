// Stand-in for Paper's API: an item's data, here only its tool component.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.meta.components.ToolComponent;

public class ItemMeta {
    private final ToolComponent tool = new ToolComponent();

    public ToolComponent getTool() {
        return tool;
    }
}
