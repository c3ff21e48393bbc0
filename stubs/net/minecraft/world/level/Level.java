// Stand-in for Minecraft's Level: block states and block entities by position, and what a level
// shows (sounds, particles and explosions are printed).
package net.minecraft.world.level;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import standin.Game;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46430_ = new ResourceKey<>(new ResourceLocation("minecraft", "the_end"));
    private static final BlockState AIR = new Block(BlockBehaviour.Properties.m_284310_()).m_49966_();

    public final boolean f_46443_;
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide,
                    Map<BlockPos, BlockState> blocks, Map<BlockPos, BlockEntity> blockEntities) {
        this.server = server;
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
    }

    /** A client's view of the same blocks. */
    public Level clientView() {
        return new Level(null, dimension, true, blocks, blockEntities);
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Stores the state; a changed state calls the old block's m_6810_ while its block entity is still
     * there, another block loses that block entity, and an entity block gets a new one.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored here, where the game uses it to choose neighbour updates
        // and client sync.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (old.m_60734_() != state.m_60734_()) blockEntities.remove(pos);
        if (state.m_60734_() instanceof BaseEntityBlock block && !blockEntities.containsKey(pos)) {
            blockEntities.put(pos, block.m_142194_(pos, state));
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        // Always sets air and ignores moving here, where the game's removeBlock leaves the
        // position's fluid in place.
        return m_7731_(pos, AIR, 3);
    }

    /** Saves every block entity to NBT and loads it into a new one, as a save and restart does. */
    public void reloadBlockEntities() {
        blockEntities.replaceAll((pos, old) -> {
            BlockEntity loaded = ((BaseEntityBlock) m_8055_(pos).m_60734_()).m_142194_(pos, m_8055_(pos));
            loaded.m_142466_(old.save());
            return loaded;
        });
    }

    public DamageSources m_269111_() {
        return new DamageSources();
    }

    /**
     * Does nothing here, where the game passes the event to listeners near the position.
     */
    public void m_142346_(Entity entity, GameEvent event, BlockPos pos) {
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Game.print("sound " + sound.name() + " at " + pos);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Game.print(String.format("sound %s at %.2f %.2f %.2f", sound.name(), x, y, z));
    }

    public void m_7106_(DustParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Game.print(String.format("particle %s at %.2f %.2f %.2f", particle, x, y, z));
    }

    public void m_254877_(Entity source, DamageSource damage, Object calculator, double x, double y, double z,
                          float power, boolean fire, ExplosionInteraction interaction) {
        // Only prints here, where the game's explosion also breaks blocks and hurts nearby
        // entities.
        Game.print(String.format("explosion at %.1f %.1f %.1f power %.1f fire %b", x, y, z, power, fire));
    }

    public enum ExplosionInteraction {
        BLOCK
    }
}
