// Stand-in for Minecraft's ServerPlayer: a player on the server, with a respawn point, death and respawn.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import standin.Game;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;

    /** A new player: the UUID comes from the name, and the player starts at the overworld spawn. */
    public ServerPlayer(MinecraftServer server, String name) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), server.m_129880_(Level.OVERWORLD));
        f_8924_ = server;
        moveToSpawn();
    }

    private void moveToSpawn() {
        m_8999_(f_8924_.m_129880_(Level.OVERWORLD), 0, 64, 0, yRot, xRot);
    }

    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        // Angle, forced and sendMessage are ignored here. Minecraft keeps the first two and may
        // send a set-spawn message.
        if (MinecraftForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, dimension, pos))) return;
        respawnDimension = pos == null ? Level.OVERWORLD : dimension;
        respawnPosition = pos;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Reaches this player's client, where the message is shown unless a handler cancels it. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Minecraft.m_91087_().f_91074_ = this;
        if (!MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(message))) {
            Game.print(m_7755_().getString() + (actionBar ? " [action bar] " : " [chat] ") + message.getString());
        }
    }

    public void die() {
        m_21153_(0);
        Game.print(m_7755_().getString() + " died");
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
    }

    /**
     * Comes back at full health at the overworld spawn. The stand-in has no beds, so a respawn point
     * cannot be used: it is dropped with the game's message.
     */
    public void respawn() {
        m_21153_(m_21233_());
        moveToSpawn();
        if (respawnPosition != null) {
            respawnDimension = Level.OVERWORLD;
            respawnPosition = null;
            m_5661_(Component.literal("You have no home bed or charged respawn anchor, or it was obstructed"), false);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }
}
