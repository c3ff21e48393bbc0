package net.fenrolin.souldisplacer;

import java.util.List;

import net.fenrolin.souldisplacer.block.SoulDisplacerBlock;
import net.fenrolin.souldisplacer.blockentity.SoulDisplacerBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import standin.Game;

/** Plays the stand-in game as its commands do, and reads what came of it. */
final class Play
{
    /**
     * Runs once per JVM, so every test class shares one game and its log.
     */
    static
    {
        Game.start();
    }

    private Play() { }

    /** Runs the commands and returns the lines that the game printed meanwhile. */
    static List<String> run(String... commands)
    {
        // Lines logged before this call are skipped, and the copy keeps the result fixed while
        // later runs add to the log.
        int from = Game.LOG.size();
        for (String command : commands) Game.run(command);
        return List.copyOf(Game.LOG.subList(from, Game.LOG.size()));
    }

    /** Sets name's respawn point to x y z in The End, as the game's /spawnpoint would. */
    static void spawnAt(String name, int x, int y, int z)
    {
        player(name).m_9158_(Level.f_46430_, new BlockPos(x, y, z), 0.0F, false, true);
    }

    static long count(List<String> lines, String line)
    {
        // Only whole, exact lines count, so the name prefix and spacing must match.
        return lines.stream().filter(line::equals).count();
    }

    static ServerPlayer player(String name)
    {
        return Game.player(name);
    }

    /** The block at x y z in the named player's level. */
    static BlockState block(String name, int x, int y, int z)
    {
        return player(name).m_9236_().m_8055_(new BlockPos(x, y, z));
    }

    static int charge(String name, int x, int y, int z)
    {
        return block(name, x, y, z).m_61143_(SoulDisplacerBlock.CHARGE);
    }

    static SoulDisplacerBlockEntity entity(String name, int x, int y, int z)
    {
        return (SoulDisplacerBlockEntity) player(name).m_9236_().m_7702_(new BlockPos(x, y, z));
    }
}
