// Stand-in for Paper's API: a player on the stand-in server, who prints as plain text what they are
// shown: chat, the action bar, boss bars shown and hidden and each change of their progress.
package org.bukkit.entity;

import java.io.PrintStream;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

public class Player implements CommandSender, BossBar.Listener {
    private final String name;
    private final World world;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, World world, PrintStream out) {
        this.name = name;
        this.world = world;
        this.out = out;
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(@NotNull Component message) {
        show("chat", plain(message));
    }

    @Override
    public void sendActionBar(@NotNull Component message) {
        show("actionbar", plain(message));
    }

    @Override
    public void showBossBar(@NotNull BossBar bar) {
        // Paper sends bars to the client; here showing one prints it and makes this player a
        // listener on the bar. Each later progress change then prints through
        // bossBarProgressChanged until hideBossBar removes the listener.
        show("bossbar shown", plain(bar.name()) + " " + percent(bar.progress()) + " " + bar.color() + " " + bar.overlay());
        bar.addListener(this);
    }

    @Override
    public void hideBossBar(@NotNull BossBar bar) {
        bar.removeListener(this);
        show("bossbar hidden", plain(bar.name()));
    }

    @Override
    public void bossBarProgressChanged(@NotNull BossBar bar, float oldProgress, float newProgress) {
        show("bossbar", percent(newProgress));
    }

    private void show(String where, String text) {
        out.println("[" + name + " " + where + "] " + text);
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static String percent(float progress) {
        return String.format("%.0f%%", progress * 100);
    }
}
