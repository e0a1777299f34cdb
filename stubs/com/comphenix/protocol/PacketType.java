// Stand-in for ProtocolLib: the kinds of packet, here only the one a client sends while it digs.
package com.comphenix.protocol;

public final class PacketType {
    public static final class Play {
        public static final class Client {
            public static final PacketType BLOCK_DIG = new PacketType();
        }
    }
}
