// Stand-in for Minecraft's ServerLevel: a level that the server holds.
package net.minecraft.server.level;

import java.util.HashMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, false, new HashMap<>(), new HashMap<>());
    }
}
