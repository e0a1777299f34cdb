// Stand-in for Paper's API (served by no registry we reach): the server's scheduler, set by the stand-in server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static BukkitScheduler scheduler;

    private Bukkit() {
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static void setScheduler(BukkitScheduler scheduler) {
        Bukkit.scheduler = scheduler;
    }
}
