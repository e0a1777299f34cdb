// Stand-in for ProtocolLib, which can't run without a Minecraft server: its one packet manager.
package com.comphenix.protocol;

public final class ProtocolLibrary {
    private static ProtocolManager protocolManager;

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    /** ProtocolLib's own start: the stand-in server runs it before the plug-ins that depend on it. */
    public static void enable() {
        protocolManager = new ProtocolManager();
    }
}
