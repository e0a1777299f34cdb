/*
 * Drives digs through the test server and checks, line by line, what the plug-in shows. It covers
 * the action bar and boss bar filling tick by tick, how a dig ends when the block vanishes, the
 * dig is aborted or stopped, or the player switches blocks, the wrong-tool warning and its expiry,
 * how tool rules choose the tool, and the fallbacks and log lines for a broken config. Each run
 * returns only the output of its own lines, while the joined player, held item and placed blocks
 * carry over between calls in one test.
 */
package obrador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class BlockMiningListenerTest extends ServerTest {
    /**
     * The bar once the block is fully broken, which keeps printing on later updates.
     */
    private static final String FULL = "[Alex actionbar] Breaking ########## 100%\n";
    private static final String WARNING = "[Alex actionbar] This tool can't break this block!\n";

    @Test
    void fillsTheActionBarUntilTheBlockIsBroken() throws Exception {
        // Three separate stone blocks, so each sub-case below digs a block untouched by the one
        // before.
        run("join Alex", "Alex hold DIAMOND_PICKAXE", "block 0 64 0 STONE", "block 1 64 0 STONE", "block 2 64 0 STONE");
        // Block's break speed for a diamond pickaxe on stone is 8 / 1.5 / 30 ≈ 0.178 a tick. So
        // 36%, 53%, 71% and 89% are 2, 3, 4 and 5 ticks of progress, and from 6 ticks (≈1.07) the
        // bar stays capped at 100%.
        assertEquals("""
                [Alex actionbar] Breaking ####------ 36%
                [Alex actionbar] Breaking #####----- 53%
                [Alex actionbar] Breaking #######--- 71%
                [Alex actionbar] Breaking #########- 89%
                """ + FULL.repeat(4), run("Alex dig start 0 64 0", "tick 10"));

        // A block gone mid-dig ends it at once with a full bar.
        assertEquals(FULL.repeat(4), run("Alex dig start 1 64 0", "tick 2", "block 1 64 0 AIR", "tick 3").replaceFirst(".*36%\n", ""));

        // The update already on its way shows once more, and then nothing.
        String aborted = run("Alex dig start 2 64 0", "tick 2", "Alex dig abort 2 64 0", "tick 10");
        assertEquals("[Alex actionbar] Breaking ####------ 36%\n".repeat(2), aborted);

        // Switching blocks ends the old dig's timer, so the new dig fills at its own pace.
        assertEquals("[Alex actionbar] Breaking ####------ 36%\n".repeat(3) + "[Alex actionbar] Breaking #####----- 53%\n",
                run("Alex dig start 0 64 0", "tick 2", "Alex dig abort 0 64 0", "Alex dig start 2 64 0", "tick 3"));
    }

    @Test
    void fillsAndHidesTheBossBar() throws Exception {
        // Switching to the boss bar before digging; this run's chat reply is discarded.
        run("join Alex", "Alex hold DIAMOND_PICKAXE", "block 0 64 0 STONE", "Alex /progress bossbar");
        // The bar is shown once, at 0% with the config's name, colour and style. The Player prints
        // each later change while it listens to the bar, and the bar is hidden once it reaches
        // 100%.
        assertEquals("""
                [Alex bossbar shown] Breaking block 0% YELLOW NOTCHED_10
                [Alex bossbar] 36%
                [Alex bossbar] 53%
                [Alex bossbar] 71%
                [Alex bossbar] 89%
                [Alex bossbar] 100%
                [Alex bossbar hidden] Breaking block
                """, run("Alex dig start 0 64 0", "tick 10"));
        // A stop after one tick hides the bar before any progress change reaches it.
        assertEquals("""
                [Alex bossbar shown] Breaking block 0% YELLOW NOTCHED_10
                [Alex bossbar hidden] Breaking block
                """, run("Alex dig start 0 64 0", "tick 1", "Alex dig stop 0 64 0", "tick 10"));
    }

    @Test
    void warnsOfTheWrongToolOnceUntilTheWarningExpires() throws Exception {
        // Stone is in the pickaxe tag and a shovel's name doesn't end in PICKAXE, so the shovel is
        // not a usable tool here.
        run("join Alex", "Alex hold DIAMOND_SHOVEL", "block 0 64 0 STONE");
        // One warning in ten ticks and no progress lines, although the player keeps the dig going.
        assertEquals(WARNING, run("Alex dig start 0 64 0", "tick 10"));

        String warning = "[Alex bossbar shown] This tool can't break this block! 100% RED PROGRESS\n";
        // replaceFirst removes the /progress chat reply. The boss-bar warning from the first dig
        // is not shown again by a second dig 59 ticks later.
        assertEquals(warning, run("Alex /progress bossbar", "Alex dig start 0 64 0", "tick 59", "Alex dig start 0 64 0").replaceFirst(".*chat.*\n", ""));
        // The 60th tick hides the warning, so the next dig shows it anew.
        assertEquals("[Alex bossbar hidden] This tool can't break this block!\n" + warning, run("tick 1", "Alex dig start 0 64 0"));
    }

    @Test
    void letsToolRulesDecideElseTheBlocksPreferredTool() throws Exception {
        run("join Alex");
        // The stick's rule lists dirt, so the dig proceeds.
        assertTrue(dig(ruled(Material.STICK), Material.DIRT).startsWith("[Alex actionbar] Breaking"));
        // A pickaxe whose only rule is for dirt still gets the warning on stone, although stone
        // prefers pickaxes.
        assertEquals(WARNING, dig(ruled(Material.DIAMOND_PICKAXE), Material.STONE));
        // An item with no rules falls back on the block's preferred tool, and oak log is not in
        // the pickaxe tag.
        assertTrue(dig(new ItemStack(Material.DIAMOND_PICKAXE), Material.OAK_LOG).startsWith("[Alex actionbar] Breaking"));
        assertTrue(dig(new ItemStack(Material.STICK), Material.DIRT).startsWith("[Alex actionbar] Breaking"));
        // An empty hand is AIR with no meta, so it has no tool rules, and it can't mine stone.
        assertEquals(WARNING, dig(new ItemStack(Material.AIR), Material.STONE));
    }

    @Test
    void fallsBackOnInvalidBarSettingsAndMissingMessages() throws Exception {
        // Breaks the shipped config: lower-case colour and style names, a progress above 100, &
        // codes in place of the <yellow> tag, and the set-progress-bar-bossbar message removed.
        String config = new String(Objects.requireNonNull(getClass().getResourceAsStream("/config.yml")).readAllBytes())
                .replace("color: RED", "color: red")
                .replace("style: NOTCHED_10", "style: notched")
                .replace("progress: 100", "progress: 101")
                .replace("<yellow>Breaking block", "&eBreaking &lblock")
                .replaceFirst("set-progress-bar-bossbar:.*", "");
        // Written before the first run, so saveDefaultConfig finds a file and keeps it rather than
        // copying the jar's.
        Path dataFolder = Files.createDirectories(folder.toPath().resolve("plugins/MiningProgress"));
        Files.writeString(dataFolder.resolve("config.yml"), config);
        List<String> log = new ArrayList<>();
        Logger logger = Logger.getLogger("MiningProgress");
        // The filter records each message as "LEVEL message"; add returns true, so the records are
        // still logged.
        logger.setFilter(record -> log.add(record.getLevel() + " " + record.getMessage()));
        try {
            // The reply is empty because its message key was removed.
            assertEquals("[Alex chat] \n", run("join Alex", "Alex /progress bossbar"));
            // The empty hand gets the warning bar with the defaulted progress, colour and style.
            assertEquals("[Alex bossbar shown] This tool can't break this block! 100% GREEN PROGRESS\n", run("block 0 64 0 STONE", "Alex dig start 0 64 0"));
            // Waiting 60 ticks lets the warning expire; the breaking bar then falls back to
            // PROGRESS style too.
            assertTrue(run("Alex hold DIAMOND_PICKAXE", "tick 60", "Alex dig start 0 64 0")
                    .contains("[Alex bossbar shown] Breaking block 0% YELLOW PROGRESS"));
        } finally {
            // Logger.getLogger hands back the same named logger to later tests, so the filter must
            // be removed.
            logger.setFilter(null);
        }
        // The expected warnings, in the order they are logged.
        assertEquals(List.of("SEVERE Config doesn't contain \"messages.set-progress-bar-bossbar\" or it's empty!",
                "WARNING Invalid bossbar progress for \"messages.block-cant-destroyed-by-tool.bossbar.progress\" in config! Defaulting to 100.0.",
                "WARNING Invalid bossbar color in config! Defaulting to GREEN.",
                "WARNING Invalid bossbar style in config! Defaulting to PROGRESS."), log);
    }

    private static ItemStack ruled(Material type) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        // A dirt-only rule; the speed and drop flag are not kept by this ToolComponent.
        meta.getTool().addRule(List.of(Material.DIRT), 1f, true);
        item.setItemMeta(meta);
        return item;
    }

    private String dig(ItemStack tool, Material block) throws ReflectiveOperationException {
        // The item is set directly because the hold command takes only a material and so can't
        // give tool rules.
        server.player("Alex").getInventory().setItemInMainHand(tool);
        // Resets the block and aborts after two ticks, so each call starts from a fresh dig and
        // returns only its own output.
        return run("block 0 64 0 " + block, "Alex dig start 0 64 0", "tick 2", "Alex dig abort 0 64 0", "tick 1");
    }
}
