// Stand-in for ProtocolLib: the order of packet listeners.
package com.comphenix.protocol.events;

public enum ListenerPriority {
    NORMAL
}
