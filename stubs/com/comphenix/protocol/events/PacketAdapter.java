// Stand-in for ProtocolLib: a plug-in's listener for packets of the given types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Set;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
    protected Plugin plugin;
    private final Set<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
        this.types = Set.of(types);
    }

    public Set<PacketType> getTypes() {
        return types;
    }

    public void onPacketReceiving(PacketEvent event) {
    }
}
