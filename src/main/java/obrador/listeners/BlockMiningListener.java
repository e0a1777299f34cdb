/*
 * Listens to client block-dig packets through ProtocolLib and shows each mining player a progress
 * bar in the action bar or a boss bar. A start packet first checks the held tool: a wrong tool
 * gets a configured warning instead of a bar. Otherwise a BlockProgress is stored in
 * blockProgressMap, and a repeating async task advances it and hands display work to the main
 * thread. The map entry serves as the task's identity, so an abort, a stop, a new start or full
 * progress removes or replaces it and the task ends. bossBarMap and cantDestroyBlockBossBarMap
 * hold each player's progress bar and warning bar.
 */
package obrador.listeners;

import obrador.MiningProgress;
import obrador.enums.BarType;
import obrador.enums.BlockProgress;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.ToolComponent;

public class BlockMiningListener implements Listener {
    private final MiningProgress plugin;
    /**
     * Concurrent maps are used because the packet listener, the async timer and the main-thread
     * tasks all read or write these entries.
     */
    private final Map<Player, BlockProgress> blockProgressMap = new ConcurrentHashMap<>();
    private final Map<Player, BossBar> bossBarMap = new ConcurrentHashMap<>();
    /**
     * A player's entry exists while the wrong-tool warning bar is shown. It blocks showing a
     * second warning and makes stop packets be ignored until the delayed task removes it.
     */
    private final Map<Player, BossBar> cantDestroyBlockBossBarMap = new ConcurrentHashMap<>();

    public BlockMiningListener(MiningProgress plugin) {
        this.plugin = plugin;
        // Registration happens in the constructor, so the packet listener is active as soon as
        // this object exists.
        init();
    }

    private void init() {
        plugin.getProtocolManager().addPacketListener(new PacketAdapter(plugin, ListenerPriority.NORMAL, PacketType.Play.Client.BLOCK_DIG) {
            /**
             * Handles the event when a packet is received from a client.
             *
             * @param event the packet event containing information about the received packet
             */
            @Override
            public void onPacketReceiving(PacketEvent event) {
                Player player = event.getPlayer();
                // The first block-position and dig-type fields of the packet are used, and the
                // block is resolved in the player's current world.
                BlockPosition position = event.getPacket().getBlockPositionModifier().read(0);
                EnumWrappers.PlayerDigType digType = event.getPacket().getPlayerDigTypes().read(0);
                Block block = player.getWorld().getBlockAt(position.getX(), position.getY(), position.getZ());
                // Both settings are read once per packet, and the timer below keeps these captured
                // values even if the player changes them mid-dig.
                String barType = BlockMiningListener.this.plugin.getPlayerBarType(player);
                boolean barHidden = BlockMiningListener.this.plugin.getPlayerBarHide(player);

                if (digType == EnumWrappers.PlayerDigType.START_DESTROY_BLOCK) {
                    ItemStack tool = player.getInventory().getItemInMainHand();

                    // With a wrong tool no progress is tracked. In action bar mode the warning is
                    // sent on every start packet, and in boss bar mode only one warning bar per
                    // player exists at a time.
                    if (!isCorrectTool(tool, block)) {
                        if (barType.equalsIgnoreCase(BarType.ACTIONBAR.getType())) {
                            player.sendActionBar(BlockMiningListener.this.plugin.getConfigManager().getColoredString("messages.block-cant-destroyed-by-tool.actionbar.text"));
                        } else if (barType.equalsIgnoreCase(BarType.BOSSBAR.getType())) {
                            if (cantDestroyBlockBossBarMap.containsKey(player)) return;

                            BossBar bossBar = BossBar.bossBar(
                                    BlockMiningListener.this.plugin.getConfigManager().getColoredString("messages.block-cant-destroyed-by-tool.bossbar.text"),
                                    parseBossbarProgress(),
                                    parseBossbarColor("messages.block-cant-destroyed-by-tool.bossbar.color"),
                                    parseBossbarStyle("messages.block-cant-destroyed-by-tool.bossbar.style")
                            );

                            bossBar.addViewer(player);
                            cantDestroyBlockBossBarMap.put(player, bossBar);
                            // hide-after is in seconds and is multiplied by 20 ticks, so 3 gives
                            // 60 ticks. Then both the map entry and the visible bar are cleared.
                            Bukkit.getScheduler().runTaskLater(plugin, task -> {
                                cantDestroyBlockBossBarMap.remove(player);
                                bossBar.removeViewer(player);
                            }, BlockMiningListener.this.plugin.getConfigManager().getInt("messages.block-cant-destroyed-by-tool.bossbar.hide-after") * 20L);
                        }
                        return;
                    }

                    if (barHidden) return;

                    BlockProgress blockProgress = new BlockProgress(block, player);
                    // put replaces any earlier entry for this player, and the earlier timer stops
                    // once it sees the mismatch.
                    blockProgressMap.put(player, blockProgress);

                    // The progress boss bar starts empty, at 0, and is filled by the timer.
                    if (barType.equalsIgnoreCase("bossbar")) {
                        Component bossbarText = BlockMiningListener.this.plugin.getConfigManager().getColoredString("progress-bar.bossbar.text").compact();
                        BossBar bossBar = BossBar.bossBar(
                                bossbarText,
                                0f,
                                parseBossbarColor("progress-bar.bossbar.color"),
                                parseBossbarStyle("progress-bar.bossbar.style")
                        );
                        bossBar.addViewer(player);
                        bossBarMap.put(player, bossBar);
                    }

                    // With a delay and period of 0 the task runs every tick, adding the break
                    // speed once per run. Display updates and block checks are passed to the main
                    // thread through runTask.
                    Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, task -> {
                        // An abort or stop packet removes the entry, and a new start replaces it,
                        // which ends this loop on its next run.
                        BlockProgress progress = blockProgressMap.get(player);
                        // Identity comparison: any entry other than this task's own object means
                        // this dig has ended or been superseded.
                        if (progress != blockProgress) {
                            // The bar is cleared only when the entry was removed. If it was
                            // replaced, the new start has already stored its own bar, which must
                            // stay.
                            if (progress == null) removeBossBar(player);
                            task.cancel();
                            return;
                        }

                        progress.updateProgress();

                        Bukkit.getScheduler().runTask(plugin, () -> {
                            // The progress is captured once for this update; for example, 0.37 is
                            // shown by "%.0f%%" as "37%".
                            float currentProgress = progress.getProgress();

                            if (barType.equalsIgnoreCase(BarType.ACTIONBAR.getType())) {
                                Component actionbarText = BlockMiningListener.this.plugin.getConfigManager().getColoredString("progress-bar.actionbar.text").compact();
                                actionbarText = actionbarText.replaceText(builder -> builder.match("%bar%").replacement(createProgressBar(currentProgress)));
                                actionbarText = actionbarText.replaceText(builder -> builder.match("%percentage%").replacement(String.format("%.0f%%", currentProgress * 100)));
                                player.sendActionBar(actionbarText);
                            } else if (barType.equalsIgnoreCase(BarType.BOSSBAR.getType())) {
                                BossBar bossBar = bossBarMap.get(player);
                                if (bossBar != null) {
                                    bossBar.progress(currentProgress);
                                }
                            }

                            // The dig finishes when progress reaches 1 or the block has become
                            // air. The entry is removed and the timer cancelled so no further
                            // updates run.
                            if (currentProgress >= 1.0 || block.getType() == Material.AIR) {
                                removeBossBar(player);
                                blockProgressMap.remove(player);
                                task.cancel();

                                // In action bar mode a finished dig always shows a full bar and
                                // "100%", even if the last update was below that.
                                if (barType.equalsIgnoreCase(BarType.ACTIONBAR.getType())) {
                                    if (block.getLocation().equals(blockProgress.getBlock().getLocation())) {
                                        Component actionbarText = BlockMiningListener.this.plugin.getConfigManager().getColoredString("progress-bar.actionbar.text").compact();
                                        actionbarText = actionbarText.replaceText(builder -> builder.match("%bar%").replacement(createProgressBar(1.0)));
                                        actionbarText = actionbarText.replaceText(builder -> builder.match("%percentage%").replacement("100%"));
                                        player.sendActionBar(actionbarText);
                                    }
                                }
                            }
                        });
                    }, 0L, 0L);
                } else if (digType == EnumWrappers.PlayerDigType.ABORT_DESTROY_BLOCK
                        || digType == EnumWrappers.PlayerDigType.STOP_DESTROY_BLOCK && !cantDestroyBlockBossBarMap.containsKey(player)) {
                    // Because && binds tighter than ||, an abort always clears the dig, while a
                    // stop clears it only when no warning bar is showing. The timer then finds no
                    // entry, removes any remaining bar and cancels.
                    blockProgressMap.remove(player);
                    removeBossBar(player);
                }
            }
        });
    }

    private boolean isCorrectTool(ItemStack tool, Block block) {
        // A null tool or block counts as the wrong tool.
        if (tool == null || block == null) return false;

        Material toolType = tool.getType();
        ItemMeta meta = tool.getItemMeta();
        Material blockType = block.getType();

        if (meta != null) {
            // If the item's tool component has rules, they decide alone: true only when some rule
            // lists this block type, otherwise false, with no name-based checks.
            List<ToolComponent.ToolRule> rules = meta.getTool().getRules();
            if (!rules.isEmpty()) {
                for (ToolComponent.ToolRule rule : rules) {
                    var allowedBlocks = rule.getBlocks();
                    for (Material allowedBlock : allowedBlocks) {
                        if (allowedBlock == blockType) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        // Order matters because "PICKAXE" also ends with "AXE". For example, a DIAMOND_PICKAXE on
        // a log fails the first check and then reaches the axe check, so the result is whether it
        // is both preferred and valid for the log.
        if (toolType.toString().toUpperCase().endsWith("PICKAXE") && Tag.MINEABLE_PICKAXE.isTagged(blockType)) {
            return block.isPreferredTool(tool) && block.isValidTool(tool);
        }
        if (toolType.toString().toUpperCase().endsWith("AXE") && Tag.MINEABLE_AXE.isTagged(blockType)) {
            return block.isPreferredTool(tool) && block.isValidTool(tool);
        }
        if (toolType.toString().toUpperCase().endsWith("SHOVEL") && Tag.MINEABLE_SHOVEL.isTagged(blockType)) {
            return block.isPreferredTool(tool) && block.isValidTool(tool);
        }
        if (toolType.toString().toUpperCase().endsWith("HOE") && Tag.MINEABLE_HOE.isTagged(blockType)) {
            return block.isPreferredTool(tool) && block.isValidTool(tool);
        }

        // Items matching none of the four tool suffixes with a tagged block fall back to whether
        // the block prefers them.
        return block.isPreferredTool(tool);
    }

    /**
     * Parses the bossbar color from the configuration.
     *
     * @param path The path of the bossbar color in the configuration.
     * @return The parsed bossbar color.
     * If the color is invalid, defaults to GREEN.
     */
    private BossBar.Color parseBossbarColor(String path) {
        // getString yields null when the path is missing, and valueOf then throws a
        // NullPointerException, which is caught. Names are case-sensitive, so "green" also falls
        // back to GREEN.
        String barColorRaw = plugin.getConfig().getString(path);
        BossBar.Color barColor;
        try {
            barColor = BossBar.Color.valueOf(barColorRaw);
        } catch (IllegalArgumentException | NullPointerException e) {
            plugin.getLogger().warning("Invalid bossbar color in config! Defaulting to GREEN.");
            barColor = BossBar.Color.GREEN;
        }
        return barColor;
    }

    /**
     * Parses the bossbar style from the configuration.
     *
     * @param path The path of the bossbar style in the configuration.
     * @return The parsed bossbar style.
     * If the style is invalid, defaults to PROGRESS.
     */
    private BossBar.Overlay parseBossbarStyle(String path) {
        String barStyleRaw = plugin.getConfig().getString(path);
        BossBar.Overlay barStyle;
        try {
            // Works like the color parse: the value must exactly match an Overlay constant name
            // such as PROGRESS, or PROGRESS is used.
            barStyle = BossBar.Overlay.valueOf(barStyleRaw);
        } catch (IllegalArgumentException | NullPointerException e) {
            plugin.getLogger().warning("Invalid bossbar style in config! Defaulting to PROGRESS.");
            barStyle = BossBar.Overlay.PROGRESS;
        }
        return barStyle;
    }

    /**
     * Parses the bossbar progress from the configuration.
     *
     * @return The parsed bossbar progress.
     * If the progress is invalid, defaults to 1.0.
     */
    private float parseBossbarProgress() {
        // The config holds a percentage from 1 to 100, mapped to a 0.01 to 1.0 bar fill, so 40
        // becomes 0.4. Zero, negative values, values above 100 and a missing key (read as 0) fall
        // back to 1.0 with a warning.
        int barProgressInt = plugin.getConfig().getInt("messages.block-cant-destroyed-by-tool.bossbar.progress");
        float barProgress = 1.0f;
        if (barProgressInt > 0 && barProgressInt <= 100) {
            barProgress = (float) (barProgressInt / 100.0);
        } else {
            plugin.getLogger().warning("Invalid bossbar progress for \"messages.block-cant-destroyed-by-tool.bossbar.progress\" " +
                    "in config! Defaulting to 100.0.");
        }
        return barProgress;
    }

    /**
     * Removes the boss bar associated with the specified player.
     *
     * @param player the player for whom the boss bar should be removed
     */
    private void removeBossBar(Player player) {
        // Removing the entry before hiding the bar means repeated calls do nothing once no bar is
        // stored.
        BossBar bossBar = bossBarMap.remove(player);
        if (bossBar != null) {
            bossBar.removeViewer(player);
        }
    }

    /**
     * Creates a progress bar component based on the given progress value.
     *
     * @param progress the progress value between 0.0 and 1.0 representing the progress to be visualized
     * @return a Component representing the progress bar
     */
    private Component createProgressBar(double progress) {
        int totalBars = plugin.getConfigManager().getInt("progress-bar.length");
        // Filled segments are rounded. For example, a length of 20 at progress 0.37 gives 7.4,
        // rounded to 7 filled and 13 empty.
        int filledBars = (int) Math.round(progress * totalBars);
        int emptyBars = totalBars - filledBars;

        // Colors and symbols are read as the plain text content of the configured components.
        String fillSymbolColorRaw = plugin.getConfigManager().getColoredString("progress-bar.fill.color").content();
        String emptySymbolColorRaw = plugin.getConfigManager().getColoredString("progress-bar.empty.color").content();

        String fillSymbol = plugin.getConfigManager().getColoredString("progress-bar.fill.symbol").content();
        String emptySymbol = plugin.getConfigManager().getColoredString("progress-bar.empty.symbol").content();

        // Green and red are passed to parseColor as the fallbacks for the fill and empty colors.
        TextColor fillSymbolColor = plugin.getConfigManager().parseColor(fillSymbolColorRaw, NamedTextColor.GREEN);
        TextColor emptySymbolColor = plugin.getConfigManager().parseColor(emptySymbolColorRaw, NamedTextColor.RED);

        return Component.text()
                .append(Component.text(fillSymbol.repeat(filledBars)).color(fillSymbolColor))
                .append(Component.text(emptySymbol.repeat(emptyBars)).color(emptySymbolColor))
                .build();
    }
}
