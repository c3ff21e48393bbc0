/*
 * Drives a Soul Displacer block through text commands sent to Play.run, then checks the world
 * state and the lines printed meanwhile. Play's static initializer starts one game that all tests
 * share. Each test therefore joins a player with its own name and works at its own coordinates, so
 * tests never touch each other's blocks. Block state comes from block and charge, stored health
 * and owner from entity, and max health and respawn point from the ServerPlayer. Message checks
 * count exact lines, and each event counted here prints its line twice, so one event is asserted
 * as 2.
 */
package net.fenrolin.souldisplacer;

import static net.fenrolin.souldisplacer.Play.block;
import static net.fenrolin.souldisplacer.Play.charge;
import static net.fenrolin.souldisplacer.Play.count;
import static net.fenrolin.souldisplacer.Play.entity;
import static net.fenrolin.souldisplacer.Play.player;
import static net.fenrolin.souldisplacer.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fenrolin.souldisplacer.block.SoulDisplacerBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class BlockJobsTest
{
    /**
     * Each constant begins with a space because a line is matched as the player's name followed by
     * the constant, as in "p3" + SPAWN_SET. RETURNED has no prefix, so it serves for both
     * action-bar and chat lines.
     */
    static final String SPAWN_SET = " [action bar] Soul Displacer: spawn point set";
    static final String RETURNED = "Your stored health has been returned";
    static final String DESTROYED = " [chat] Your Soul Displacer respawn point was destroyed";

    @Test
    void aPlacedBlockFacesThePlayerEmptyAndLitOnlyWhenFull()
    {
        run("join p2", "p2 place 0 64 2 west");
        BlockState state = block("p2", 0, 64, 2);
        // The block faces opposite the direction given to place, so west gives EAST.
        assertEquals(Direction.EAST, state.m_61143_(SoulDisplacerBlock.FACING));
        // A freshly placed block starts at charge 0.
        assertEquals(0, state.m_61143_(SoulDisplacerBlock.CHARGE));
        // Light is read from states derived with m_61124_, so the placed block stays as it is;
        // charge 3 still gives 0 and only charge 4 gives 10.
        assertEquals(0, state.m_61124_(SoulDisplacerBlock.CHARGE, 3).lightEmission());
        assertEquals(10, state.m_61124_(SoulDisplacerBlock.CHARGE, 4).lightEmission());
    }

    @Test
    void eachUseInTheEndStoresAHeartUpToFourAndSetsTheSpawn()
    {
        run("join p3", "p3 goto end", "p3 place 0 64 3 north");
        // Starting from 20 max health, each of the four uses takes 2. That leaves 20 - 4 × 2 = 12
        // max health, stores 4 × 2 = 8.0 and reaches charge 4.
        List<String> lines = run("p3 use 0 64 3", "p3 use 0 64 3", "p3 use 0 64 3", "p3 use 0 64 3");
        ServerPlayer player = player("p3");
        assertEquals(12, player.m_21233_());
        assertEquals(4, charge("p3", 0, 64, 3));
        assertEquals(8.0F, entity("p3", 0, 64, 3).getStoredHealth());
        assertEquals(player.m_20148_(), entity("p3", 0, 64, 3).getOwnerUUID());
        // The respawn point becomes the block itself, in The End (f_46430_).
        assertEquals(new BlockPos(0, 64, 3), player.m_8961_());
        assertEquals(Level.f_46430_, player.m_8963_());
        // Every use prints the spawn message, not only the first, and each print appears twice: 4
        // uses give 8 lines.
        assertEquals(8, count(lines, "p3" + SPAWN_SET));
    }

    @Test
    void aFullBlockSetsTheSpawnFreeAndTwelveMaxHealthGivesNothing()
    {
        run("join p3b", "p3b goto end", "p3b place 1 64 3 north", "p3b use 1 64 3", "p3b use 1 64 3", "p3b use 1 64 3", "p3b use 1 64 3");
        // A fifth use on the full block still sets the spawn (2 lines) but takes no more max
        // health.
        assertEquals(2, count(run("p3b use 1 64 3"), "p3b" + SPAWN_SET));
        assertEquals(12, player("p3b").m_21233_());
        // At 12 max health the heart is refused. The new block stays at charge 0, and the respawn
        // point stays on the first block at 1 64 3.
        List<String> lines = run("p3b place 2 64 3 north", "p3b use 2 64 3");
        assertEquals(2, count(lines, "p3b [action bar] Not enough max health to give to the Soul Displacer"));
        assertEquals(12, player("p3b").m_21233_());
        assertEquals(0, charge("p3b", 2, 64, 3));
        assertEquals(new BlockPos(1, 64, 3), player("p3b").m_8961_());
    }

    @Test
    void anotherPlayersChargedBlockNamesItsOwnerAndChangesNothing()
    {
        run("join owner4", "owner4 goto end", "owner4 place 0 64 4 north", "owner4 use 0 64 4", "join thief4", "thief4 goto end");
        // A use on a block that someone else owns and has charged is refused with the owner's
        // name. The user keeps 20 max health and gets no respawn point, and the block's charge and
        // owner stay as they were.
        List<String> lines = run("thief4 use 0 64 4");
        assertEquals(2, count(lines, "thief4 [action bar] This Soul Displacer belongs to owner4"));
        assertEquals(20, player("thief4").m_21233_());
        assertNull(player("thief4").m_8961_());
        assertEquals(1, charge("owner4", 0, 64, 4));
        assertEquals(player("owner4").m_20148_(), entity("owner4", 0, 64, 4).getOwnerUUID());
    }

    @Test
    void aSpectatorChangesNothing()
    {
        run("join ghost4", "ghost4 goto end", "ghost4 place 1 64 4 north");
        // Spectator mode is set directly on the player, not by a command, before the use.
        player("ghost4").setSpectator(true);
        run("ghost4 use 1 64 4");
        assertEquals(20, player("ghost4").m_21233_());
        assertNull(player("ghost4").m_8961_());
        assertEquals(0, charge("ghost4", 1, 64, 4));
        // Not even ownership is taken: the block stays unowned at charge 0.
        assertFalse(entity("ghost4", 1, 64, 4).hasOwner());
    }

    @Test
    void usedOutsideTheEndItExplodesAndGivesTheHealthBack()
    {
        run("join p5", "p5 place 0 64 5 north");
        // Two health are put into the block directly, so the block has something to give back when
        // it blows up.
        entity("p5", 0, 64, 5).storeHealthFromPlayer(player("p5"), 2.0F);
        List<String> lines = run("p5 use 0 64 5");
        // Outside The End the use warns the player and explodes at the block's centre (x + 0.5, y
        // + 0.5, z + 0.5) with power 5 and fire. The block is removed, the destroyed notice goes
        // to chat, and max health reads 20 afterwards.
        assertEquals(2, count(lines, "p5 [action bar] The Soul Displacer only works in The End"));
        assertEquals(20, player("p5").m_21233_());
        assertTrue(lines.contains("explosion at 0.5 64.5 5.5 power 5.0 fire true"));
        assertFalse(block("p5", 0, 64, 5).m_60734_() instanceof SoulDisplacerBlock);
        assertTrue(lines.contains("p5" + DESTROYED));
        assertNull(player("p5").m_8961_());
    }

    @Test
    void breakingGivesTheHealthBackAndDropsTheSpawnThere()
    {
        run("join p6");
        // A bonus of 4 raises max health to 24. Two uses at 2 each leave 20, so breaking must
        // return all 4 stored to reach 24 again.
        player("p6").m_21051_(Attributes.f_22276_).setBonus(4);
        run("p6 goto end", "p6 place 0 64 6 north", "p6 use 0 64 6", "p6 use 0 64 6");
        assertEquals(20, player("p6").m_21233_());
        List<String> lines = run("p6 break 0 64 6");
        assertEquals(24, player("p6").m_21233_());
        assertEquals(2, count(lines, "p6 [action bar] " + RETURNED));
        assertTrue(lines.contains("p6" + DESTROYED));
        // Breaking also clears the respawn point that pointed at the block.
        assertNull(player("p6").m_8961_());
    }

    @Test
    void anOfflineOwnerGetsTheHealthAtTheNextLogin()
    {
        run("join p6b");
        player("p6b").m_21051_(Attributes.f_22276_).setBonus(4);
        // p6b has 24 max health and gives one heart (down to 22), then leaves before breaker6
        // breaks the block.
        run("p6b goto end", "p6b place 1 64 6 north", "p6b use 1 64 6", "join breaker6", "breaker6 goto end", "leave p6b");
        run("breaker6 break 1 64 6");
        // While the owner is offline they still read 22. The health arrives at the next join,
        // which brings 24 and a chat message rather than an action-bar one.
        assertEquals(22, player("p6b").m_21233_());
        List<String> lines = run("join p6b");
        assertEquals(24, player("p6b").m_21233_());
        assertEquals(2, count(lines, "p6b [chat] " + RETURNED));
    }

    @Test
    void aSpawnAtTheSameCoordinatesInAnotherLevelIsKept()
    {
        // The End spawn is at 2 64 6; the second block, at the same coordinates, stands in the
        // overworld.
        run("join p6c", "p6c goto end", "p6c place 2 64 6 north", "p6c use 2 64 6", "p6c goto overworld", "p6c place 2 64 6 north");
        List<String> lines = run("p6c break 2 64 6");
        // Breaking the overworld block leaves the End respawn point alone, since only the position
        // matches and not the level.
        assertEquals(new BlockPos(2, 64, 6), player("p6c").m_8961_());
        assertFalse(lines.contains("p6c" + DESTROYED));
    }

    @Test
    void onlyAFullBlockShowsRedDustInFrontOfItsFace()
    {
        // Three uses give charge 3, which shows no particles when looked at; the fourth use fills
        // the block.
        run("join p7", "p7 goto end", "p7 place 0 64 7 north", "p7 use 0 64 7", "p7 use 0 64 7", "p7 use 0 64 7");
        assertTrue(run("p7 look 0 64 7").stream().noneMatch(line -> line.startsWith("particle")));
        run("p7 use 0 64 7");
        List<String> dust = run("p7 look 0 64 7").stream().filter(line -> line.startsWith("particle")).toList();
        assertFalse(dust.isEmpty());
        // The block at z 7 was placed with north, so it faces SOUTH. The red dust (1.0 0.0 0.0)
        // sits at z 8.01, just past its +z face, with x between 0.20 and 0.89 and y within 64.
        dust.forEach(line -> assertTrue(line.matches("particle dust 1\\.0 0\\.0 0\\.0 at 0\\.[2-8]\\d 64\\.\\d\\d 8\\.01"), line));
    }

    @Test
    void ownerAndStoredHealthSurviveASaveAndLoad()
    {
        // The second block is placed but never used, so it has no owner and no stored health.
        run("join p8", "p8 goto end", "p8 place 0 64 8 north", "p8 use 0 64 8", "p8 place 1 64 8 north", "reload");
        assertEquals(player("p8").m_20148_(), entity("p8", 0, 64, 8).getOwnerUUID());
        assertEquals("p8", entity("p8", 0, 64, 8).getOwnerName());
        assertEquals(2.0F, entity("p8", 0, 64, 8).getStoredHealth());
        // A block entity with nothing stored writes no keys at all.
        assertTrue(entity("p8", 1, 64, 8).save().isEmpty());
    }

    @Test
    void theItemTooltipShowsTheBlocksText()
    {
        assertTrue(run("join p9", "p9 tooltip").contains("p9 [tooltip] Stores hearts of your max health. In The End, it is your respawn point."));
    }
}
