/*
 * Checks /progress: the chosen bar applies to the player who ran it alone and ignores the
 * argument's case, switch hides progress but not the wrong-tool warning, and wrong arguments or a
 * console sender get their own replies.
 */
package obrador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProgressCommandTest extends ServerTest {
    @Test
    void picksTheBarForThatPlayerAlone() throws Exception {
        run("join Alex", "join Bea", "Alex hold DIAMOND_PICKAXE", "Bea hold DIAMOND_PICKAXE", "block 0 64 0 STONE");
        assertEquals("[Alex chat] Your progress bar is now a boss bar.\n", run("Alex /progress BossBar"));
        // Both players dig the same block in the same ticks, so only the bar type differs between
        // them.
        String dig = run("Alex dig start 0 64 0", "Bea dig start 0 64 0", "tick 2");
        assertTrue(dig.contains("[Alex bossbar shown] Breaking block 0% YELLOW NOTCHED_10"), dig);
        assertTrue(dig.contains("[Bea actionbar] Breaking ####------ 36%"), dig);
        // Neither player's output leaks into the other's bar type.
        assertTrue(!dig.contains("[Alex actionbar]") && !dig.contains("[Bea bossbar"), dig);

        // Lets Alex's boss-bar dig finish before switching back.
        run("tick 10");
        assertEquals("[Alex chat] Your progress bar is now in the action bar.\n", run("Alex /progress actionbar"));
        assertTrue(run("Alex dig start 0 64 0", "tick 2").contains("[Alex actionbar] Breaking ####------ 36%"));
    }

    @Test
    void hidesAndShowsTheBarButNotTheWarning() throws Exception {
        run("join Alex", "Alex hold DIAMOND_PICKAXE", "block 0 64 0 STONE");
        assertEquals("[Alex chat] Your progress bar is hidden.\n", run("Alex /progress switch"));
        // While hidden, a dig prints nothing at all, not even the final bar.
        assertEquals("", run("Alex dig start 0 64 0", "tick 3", "Alex dig abort 0 64 0"));
        // The wrong-tool warning still shows while progress is hidden.
        assertEquals("[Alex actionbar] This tool can't break this block!\n", run("Alex hold DIAMOND_SHOVEL", "Alex dig start 0 64 0"));

        assertEquals("[Alex chat] Your progress bar is shown.\n", run("Alex /progress switch"));
        assertTrue(run("Alex hold DIAMOND_PICKAXE", "Alex dig start 0 64 0", "tick 2").contains("[Alex actionbar] Breaking"));
    }

    @Test
    void showsUsageAndRefusesTheConsole() throws Exception {
        String usage = "[Alex chat] Usage: /progress actionbar/bossbar/switch\n";
        // Both no argument and two arguments give the usage line.
        assertEquals(usage + usage, run("join Alex", "Alex /progress", "Alex /progress a b"));
        // A single unknown argument prints nothing.
        assertEquals("", run("Alex /progress sideways"));
        // The console is turned away before its argument is looked at.
        assertEquals("[console] Only players can use this command.\n", run("/progress bossbar"));
    }
}
