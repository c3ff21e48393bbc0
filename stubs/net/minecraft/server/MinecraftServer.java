// Stand-in for Minecraft's server: the overworld and The End, the player list, and ticks that run queued tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private record Scheduled(int due, Runnable task) {
    }

    private final PlayerList players = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<Scheduled> scheduled = new ArrayList<>();
    private int tickCount;

    public MinecraftServer() {
        // Only the overworld and The End exist here, so m_129880_ gives null for the Nether, which
        // Minecraft has.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.f_46430_)) levels.put(key, new ServerLevel(this, key));
    }

    public PlayerList m_6846_() {
        return players;
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Collection<ServerLevel> levels() {
        return levels.values();
    }

    public void m_6937_(TickTask task) {
        scheduled.add(new Scheduled(tickCount + task.delay(), task.task()));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tickCount++;
            List<Scheduled> due = scheduled.stream().filter(s -> s.due() <= tickCount).toList();
            scheduled.removeAll(due);
            due.forEach(s -> s.task().run());
        }
    }
}
