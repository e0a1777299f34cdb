/*
 * Enables the plug-in: it copies the default config if the data folder has none, wraps the config
 * in a FileManager, fetches ProtocolLib's packet manager, then builds the dig listener and binds
 * the /progress executor. Both get this instance, so they can read the config and packet manager
 * back through the getters. They also use it to read or set each player's bar type and hidden
 * flag, which live in two maps keyed by Player.
 */
package obrador;

import obrador.commands.ProgressCommand;
import obrador.enums.BarType;
import obrador.listeners.BlockMiningListener;
import obrador.utils.FileManager;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MiningProgress extends JavaPlugin {
    /**
     * Each player's bar settings, kept while the server runs: the action bar, shown, until the
     * player picks otherwise with /progress.
     */
    private final Map<Player, BarType> playerBarTypes = new HashMap<>();
    private final Map<Player, Boolean> playerBarHides = new HashMap<>();
    private FileManager configManager;
    private ProtocolManager protocolManager;

    @Override
    public void onEnable() {
        // Runs before getConfig, which reads the data folder's config.yml, so a first start loads
        // the copied defaults instead of an empty file.
        saveDefaultConfig();
        configManager = new FileManager(this, getConfig());
        protocolManager = ProtocolLibrary.getProtocolManager();
        // The listener hooks itself on dig packets.
        new BlockMiningListener(this);
        // requireNonNull makes enabling fail at once when plugin.yml declares no progress command,
        // instead of leaving the command without an executor.
        Objects.requireNonNull(getCommand("progress")).setExecutor(new ProgressCommand(this));
    }

    public FileManager getConfigManager() {
        return configManager;
    }

    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public String getPlayerBarType(Player player) {
        // A player who never chose falls back to ACTIONBAR, and the caller gets the type's getType
        // string rather than the enum.
        return playerBarTypes.getOrDefault(player, BarType.ACTIONBAR).getType();
    }

    public void setPlayerBarType(Player player, BarType barType) {
        playerBarTypes.put(player, barType);
    }

    public boolean getPlayerBarHide(Player player) {
        return playerBarHides.getOrDefault(player, false);
    }

    public void setPlayerBarHide(Player player, boolean hide) {
        playerBarHides.put(player, hide);
    }
}
