// Stand-in for ProtocolLib: a packet of a type, with its block position and dig type fields.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<BlockPosition> blockPositions = new StructureModifier<>();
    private final StructureModifier<EnumWrappers.PlayerDigType> digTypes = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    /**
     * The fields hold only what was written and give null otherwise, whereas ProtocolLib reads the
     * real packet's fields.
     */
    public StructureModifier<BlockPosition> getBlockPositionModifier() {
        return blockPositions;
    }

    public StructureModifier<EnumWrappers.PlayerDigType> getPlayerDigTypes() {
        return digTypes;
    }
}
