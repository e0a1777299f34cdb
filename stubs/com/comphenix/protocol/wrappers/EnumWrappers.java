// Stand-in for ProtocolLib: what a dig packet says the client did.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {
    public enum PlayerDigType {
        START_DESTROY_BLOCK,
        ABORT_DESTROY_BLOCK,
        STOP_DESTROY_BLOCK
    }
}
