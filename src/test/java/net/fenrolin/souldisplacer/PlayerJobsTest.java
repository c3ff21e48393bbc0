/*
 * Checks a player's death and respawn when a charged Soul Displacer block in The End holds their
 * respawn point, and checks the pending max health kept on the player through
 * PendingHealthCapability. Most tests build the block with charged, where each use takes 2 max
 * health and adds one charge. The player then dies, and the test reads where they came back, the
 * block's charge, their max health and the lines printed. Each event's line is counted twice, as
 * in the block tests. The last two tests call the capability directly.
 */
package net.fenrolin.souldisplacer;

import static net.fenrolin.souldisplacer.Play.charge;
import static net.fenrolin.souldisplacer.Play.count;
import static net.fenrolin.souldisplacer.Play.player;
import static net.fenrolin.souldisplacer.Play.run;
import static net.fenrolin.souldisplacer.Play.spawnAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fenrolin.souldisplacer.api.SoulDisplacerAPI;
import net.fenrolin.souldisplacer.capabilities.PendingHealthCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class PlayerJobsTest
{
    /**
     * RESPAWNED and DEPLETED are action-bar lines; NO_BED is the game's own chat line for a
     * respawn point that cannot be used.
     */
    static final String RESPAWNED = " [action bar] Respawned at your Soul Displacer: one charge used";
    static final String DEPLETED = " [action bar] Your Soul Displacer has no charges left";
    static final String NO_BED = " [chat] You have no home bed or charged respawn anchor, or it was obstructed";

    /** name joins, goes to The End, places a block at x 64 z and uses it `uses` times. */
    static void charged(String name, int x, int z, int uses)
    {
        run("join " + name, name + " goto end", name + " place " + x + " 64 " + z + " north");
        // With uses 0 the block is placed in The End, but nobody owns it yet and it holds charge
        // 0.
        for (int i = 0; i < uses; i++) run(name + " use " + x + " 64 " + z);
    }

    @Test
    void deathRecordsTheSoulDisplacerRespawnAndSleepIsRefused()
    {
        charged("p10", 0, 10, 2);
        // The death and the sleep attempt both happen in the overworld, away from the block.
        List<String> lines = run("p10 goto overworld", "p10 die", "p10 sleep");
        // Some line printed at death must start with the player's name and a colon, show health
        // 0.00, and report the Soul Displacer respawn as valid at the block.
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("p10: ") && line.contains("health 0.00")
                && line.endsWith("Soul Displacer respawn valid true at 0 64 10")), lines.toString());
        // Sleep is refused with NOT_POSSIBLE_NOW.
        assertTrue(lines.contains("p10 may not sleep: NOT_POSSIBLE_NOW"));
    }

    @Test
    void theOwnerRespawnsAboveTheBlockInTheEndForACharge()
    {
        charged("p11", 4, 11, 1);
        // The first block at 4 64 11 took one heart (18 max health). The second block at 0 64 11
        // takes two more (14) and becomes the respawn point with charge 2.
        List<String> lines = run("p11 place 0 64 11 north", "p11 use 0 64 11", "p11 use 0 64 11", "p11 goto overworld", "p11 die");
        ServerPlayer player = player("p11");
        assertEquals(Level.f_46430_, player.m_9236_().m_46472_());
        // The player respawns on top of the block's centre: 0 + 0.5, 64 + 1, 11 + 0.5.
        assertEquals(List.of(0.5, 65.0, 11.5), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertEquals(1, charge("p11", 0, 64, 11));
        // The charge used comes back as a heart, so max health goes from 14 to 16. The block drops
        // from 2 to 1, so no depleted line is printed.
        assertEquals(16, player.m_21233_());
        assertEquals(new BlockPos(0, 64, 11), player.m_8961_());
        assertEquals(2, count(lines, "p11" + RESPAWNED));
        assertEquals(0, count(lines, "p11" + DEPLETED));
    }

    @Test
    void theLastChargeLeavesNoRespawnPoint()
    {
        charged("p11b", 1, 11, 1);
        // p11b dies while still in The End, and the block's single charge is used.
        List<String> lines = run("p11b die");
        assertEquals(0, charge("p11b", 1, 64, 11));
        // 18 + 2 = 20: the last charge is returned too. After it, the respawn point is cleared and
        // the depleted line shows.
        assertEquals(20, player("p11b").m_21233_());
        assertNull(player("p11b").m_8961_());
        assertEquals(2, count(lines, "p11b" + DEPLETED));
    }

    @Test
    void anEmptyBlockLeavesTheRespawnToTheGame()
    {
        charged("p11c", 2, 11, 0);
        // The respawn point is put on the empty block directly, because with no uses none was set.
        spawnAt("p11c", 2, 64, 11);
        List<String> lines = run("p11c die");
        assertEquals(2, count(lines, "p11c" + DEPLETED));
        // With no charge to spend, the player comes back in the overworld and no charge is
        // reported used.
        assertEquals(Level.OVERWORLD, player("p11c").m_9236_().m_46472_());
        assertEquals(0, count(lines, "p11c" + RESPAWNED));
    }

    @Test
    void aNonOwnersRespawnIsLeftToTheGame()
    {
        charged("owner11", 3, 11, 2);
        run("join other11", "other11 goto end");
        // other11's respawn point is set on owner11's charged block.
        spawnAt("other11", 3, 64, 11);
        List<String> lines = run("other11 die");
        assertEquals(Level.OVERWORLD, player("other11").m_9236_().m_46472_());
        // Someone else's death leaves the owner's two charges untouched.
        assertEquals(2, charge("owner11", 3, 64, 11));
        assertEquals(0, count(lines, "other11" + RESPAWNED));
    }

    @Test
    void onlyAChargedBlockMarksTheRespawnValid()
    {
        charged("p12", 0, 12, 0);
        spawnAt("p12", 0, 64, 12);
        // hasValidRespawn looks the player up by UUID; a respawn point on an empty block does not
        // count as valid.
        assertFalse(SoulDisplacerAPI.hasValidRespawn(player("p12").m_20148_()));
        run("p12 use 0 64 12");
        assertTrue(SoulDisplacerAPI.hasValidRespawn(player("p12").m_20148_()));
    }

    @Test
    void theNoHomeBedMessageIsHiddenOnlyWithAValidSoulDisplacerRespawn()
    {
        charged("p13", 0, 13, 1);
        run("join bystander13");
        // bystander13's respawn point is a plain overworld position set straight on the player,
        // with no block behind it.
        player("bystander13").m_9158_(Level.OVERWORLD, new BlockPos(5, 64, 13), 0.0F, false, true);
        List<String> lines = run("p13 die", "bystander13 die");
        // Only the player whose Soul Displacer holds a charge is spared the game's no-home-bed
        // line.
        assertFalse(lines.contains("p13" + NO_BED));
        assertTrue(lines.contains("bystander13" + NO_BED));
    }

    @Test
    void pendingHealthIsAppliedAndSavedWithThePlayer()
    {
        run("join p14");
        // The bonus of 4 gives 24 max health before anything is pending.
        player("p14").m_21051_(Attributes.f_22276_).setBonus(4);
        PendingHealthCapability.get(player("p14")).resolve().orElseThrow().addPendingHealth(4.0F);
        // The pending 4.0 must survive the reload.
        run("reload");
        PendingHealthCapability pending = PendingHealthCapability.get(player("p14")).resolve().orElseThrow();
        assertEquals(4.0F, pending.getPendingHealth());
        // Applying returns the amount and adds it to max health (24 + 4 = 28), leaving nothing
        // pending.
        assertEquals(4.0F, pending.applyPendingHealth(player("p14")));
        assertEquals(28, player("p14").m_21233_());
        assertEquals(0.0F, pending.getPendingHealth());
    }

    @Test
    void nonPositivePendingHealthAppliesNothing()
    {
        run("join p14b");
        PendingHealthCapability pending = PendingHealthCapability.get(player("p14b")).resolve().orElseThrow();
        // A negative amount is accepted by add, but applying it returns 0.0 and leaves max health
        // at 20.
        pending.addPendingHealth(-2.0F);
        assertEquals(0.0F, pending.applyPendingHealth(player("p14b")));
        assertEquals(20, player("p14b").m_21233_());
    }
}
