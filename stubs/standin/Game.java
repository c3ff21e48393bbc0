// The stand-in game: loads the mod as Forge would, makes the server, and turns typed player
// actions into the game's calls. It stands in for Minecraft 1.20.1 with Forge 47.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fenrolin.souldisplacer.SoulDisplacer;
import net.fenrolin.souldisplacer.api.SoulDisplacerAPI;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class Game {
    /** Every line the game has printed. */
    public static final List<String> LOG = new ArrayList<>();
    private static final ResourceLocation SOUL_DISPLACER = new ResourceLocation(SoulDisplacer.MOD_ID, "soul_displacer");
    /** Every player who has joined, online or not. */
    private static final Map<String, ServerPlayer> PLAYERS = new HashMap<>();
    private static MinecraftServer server;

    private Game() {
    }

    public static void main(String[] args) throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) run(line);
        }
    }

    /** Loads the mod and starts the server, once per JVM. */
    public static synchronized MinecraftServer start() {
        if (server == null) {
            try {
                FMLJavaModLoadingContext.load(SoulDisplacer.class);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load the mod", e);
            }
            server = new MinecraftServer();
            MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        }
        return server;
    }

    public static void print(String line) {
        System.out.println(line);
        LOG.add(line);
    }

    public static ServerPlayer player(String name) {
        ServerPlayer player = PLAYERS.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    /** Runs one command, then 40 ticks. */
    public static void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "leave" -> {
                    // Leaving posts no PlayerLoggedOutEvent, unlike Forge, which posts one when a
                    // player leaves the server.
                    server.m_6846_().m_11314_().remove(player(words[1]));
                    print(words[1] + " left");
                }
                case "status" -> status(player(words[1]));
                case "reload" -> {
                    server.levels().forEach(Level::reloadBlockEntities);
                    PLAYERS.values().forEach(ServerPlayer::reloadCapabilities);
                    print("saved and loaded");
                }
                case "tick" -> server.tick(Integer.parseInt(words[1]));
                default -> act(player(words[0]), words);
            }
        } catch (RuntimeException e) {
            print("cannot run '" + line + "': " + e);
        }
        server.tick(40);
    }

    private static void join(String name) {
        ServerPlayer player = PLAYERS.computeIfAbsent(name, n -> new ServerPlayer(server, n));
        server.m_6846_().m_11314_().add(player);
        print(name + " joined");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private static void act(ServerPlayer player, String[] words) {
        String name = words[0];
        Level level = player.m_9236_();
        BlockPos pos = words.length >= 5
                ? new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])) : null;
        BlockItem item = (BlockItem) ForgeRegistries.ITEMS.get(SOUL_DISPLACER);
        switch (words[1]) {
            case "goto" -> player.m_8999_(server.m_129880_(words[2].equals("end") ? Level.f_46430_ : Level.OVERWORLD),
                    player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
            case "place" -> item.place(new BlockPlaceContext(player, level, pos, Direction.valueOf(words[5].toUpperCase())));
            case "use" -> {
                BlockState state = level.m_8055_(pos);
                state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, null);
            }
            case "break" -> level.m_7471_(pos, false);
            case "die" -> {
                player.die();
                status(player);
                // The player respawns at once, whereas Minecraft waits for the client to ask for a
                // respawn.
                player.respawn();
            }
            case "sleep" -> {
                // The event is posted with no bed, and no checks by the game follow, whereas
                // Minecraft posts it when a player uses a bed and then checks the time, nearby
                // monsters and distance itself.
                PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(player);
                MinecraftForge.EVENT_BUS.post(event);
                print(name + (event.getResultStatus() == null ? " may sleep" : " may not sleep: " + event.getResultStatus()));
            }
            case "look" -> {
                Level client = level.clientView();
                RandomSource random = new RandomSource();
                for (int tick = 0; tick < 20; tick++) client.m_8055_(pos).m_60734_().m_214162_(client.m_8055_(pos), client, pos, random);
            }
            case "tooltip" -> {
                List<Component> lines = new ArrayList<>(List.of(Component.m_237115_("block." + SOUL_DISPLACER.namespace() + "." + SOUL_DISPLACER.path())));
                item.appendHoverText(new ItemStack(item), level, lines, TooltipFlag.NORMAL);
                lines.forEach(line -> print(name + " [tooltip] " + line.getString()));
            }
            case "show" -> {
                BlockState state = level.m_8055_(pos);
                BlockEntity entity = level.m_7702_(pos);
                print(String.format("%s at %s in %s: %s, light %d%s", state.m_60734_() == item.getBlock() ? "soul displacer" : "no soul displacer",
                        pos, level.m_46472_(), state.values(), state.lightEmission(), entity == null ? "" : ", data " + entity.save()));
            }
            default -> print("unknown command " + String.join(" ", words));
        }
    }

    private static void status(ServerPlayer player) {
        print(String.format("%s: in %s at %.1f %.1f %.1f, health %.2f, max health %.1f, respawn point %s; Soul Displacer respawn valid %b at %s",
                player.m_7755_().getString(), player.m_9236_().m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_21223_(), player.m_21233_(), player.m_8961_() == null ? "none" : player.m_8961_() + " in " + player.m_8963_(),
                SoulDisplacerAPI.hasValidRespawn(player.m_20148_()), SoulDisplacerAPI.getRespawnPosition(player.m_20148_())));
    }
}
