// Stand-in for ProtocolLib: hands the packets that players' clients send to the listeners for
// their type.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    /**
     * Unlike ProtocolLib, listeners run in the order they were added and the server never gets the
     * packet.
     */
    public void receiveClientPacket(Player player, PacketContainer packet) {
        for (PacketAdapter listener : listeners) {
            if (listener.getTypes().contains(packet.getType())) {
                listener.onPacketReceiving(new PacketEvent(player, packet));
            }
        }
    }
}
