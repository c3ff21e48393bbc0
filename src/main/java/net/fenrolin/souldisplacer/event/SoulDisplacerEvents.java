package net.fenrolin.souldisplacer.event;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.fenrolin.souldisplacer.SoulDisplacer;
import net.fenrolin.souldisplacer.block.SoulDisplacerBlock;
import net.fenrolin.souldisplacer.blockentity.SoulDisplacerBlockEntity;
import net.fenrolin.souldisplacer.capabilities.PendingHealthCapability;
import net.fenrolin.souldisplacer.capabilities.PendingHealthProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State lives in static maps keyed by player UUID and is not persisted.
 */
@Mod.EventBusSubscriber(modid = SoulDisplacer.MOD_ID)
public class SoulDisplacerEvents {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoulDisplacer");
    
    // Store player UUID -> respawn position mapping
    private static final Map<UUID, BlockPos> PENDING_RESPAWNS = new ConcurrentHashMap<>();
    
    // Keep track of players with valid Soul Displacer respawn positions
    private static final Map<UUID, Boolean> VALID_SOUL_DISPLACER_RESPAWN = new ConcurrentHashMap<>();
    
    // Track players currently going through the Soul Displacer respawn process
    private static final Map<UUID, Boolean> RESPAWN_ATTEMPT_IN_PROGRESS = new ConcurrentHashMap<>();
    
    // Track when the last respawn message was sent for each player
    private static final Map<UUID, Long> LAST_RESPAWN_MESSAGE_TIME = new ConcurrentHashMap<>();
    
    // Public method to check if a player has a valid Soul Displacer respawn
    public static boolean hasValidSoulDisplacerRespawn(UUID playerUUID) {
        // A respawn that is still being processed also counts as valid.
        return VALID_SOUL_DISPLACER_RESPAWN.getOrDefault(playerUUID, false) ||
               RESPAWN_ATTEMPT_IN_PROGRESS.getOrDefault(playerUUID, false);
    }
    
    // Public method to get pending respawn position
    public static BlockPos getPendingRespawnPosition(UUID playerUUID) {
        return PENDING_RESPAWNS.get(playerUUID);
    }
    
    // Hook for external respawn handlers; does nothing
    public static void notifyExternalRespawnHandler(UUID playerUUID) {
    }
    
    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(PendingHealthProvider.IDENTIFIER, new PendingHealthProvider());
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // f_46443_ true means a client-side level; the offline queue only exists on the server.
        if (player.m_9236_().f_46443_) {
            return;
        }
        
        // Check if player has pending health from being offline when something happened
        PendingHealthCapability.checkAndApplyOfflineHealth(player);
    }
    
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        // Skip on client side
        if (player.m_9236_().f_46443_) {
            return;
        }
        
        BlockPos respawnPos = player.m_8961_();
        // Only respawn points in the End that hold a SoulDisplacerBlock are recorded, and charge
        // is not checked at death.
        if (respawnPos != null && player.m_8963_() == Level.f_46430_) {
            ServerLevel endLevel = player.f_8924_.m_129880_(Level.f_46430_);
            if (endLevel != null && endLevel.m_8055_(respawnPos).m_60734_() instanceof SoulDisplacerBlock) {
                // Store this respawn position and mark as valid
                PENDING_RESPAWNS.put(player.m_20148_(), respawnPos);
                VALID_SOUL_DISPLACER_RESPAWN.put(player.m_20148_(), true);
            }
        }
    }
    
    /**
     * HIGHEST priority sets the sleep refusal before other handlers run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerSleepInBed(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();
        
        // Check if player has a valid Soul Displacer respawn
        if (VALID_SOUL_DISPLACER_RESPAWN.containsKey(player.m_20148_()) && 
            VALID_SOUL_DISPLACER_RESPAWN.get(player.m_20148_())) {
            
            // Block sleeping
            event.setResult(Player.BedSleepingProblem.NOT_POSSIBLE_NOW);
        }
    }
    
    // Intercept respawn messages in chat
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onChatMessage(ClientChatReceivedEvent event) {
        if (event.getMessage() == null) return;
        
        String messageText = event.getMessage().getString();
        // Matches an English message literal, so other languages are not matched.
        if (messageText.contains("You have no home bed or charged respawn anchor")) {
            // Check if this message is for a player with a valid Soul Displacer respawn
            Minecraft minecraft = Minecraft.m_91087_();
            // The client player's UUID is looked up in a static map, and that map is only
            // populated on the server.
            if (minecraft.f_91074_ != null && 
                VALID_SOUL_DISPLACER_RESPAWN.getOrDefault(minecraft.f_91074_.m_20148_(), false)) {
                
                // Cancel the message
                event.setCanceled(true);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerSetSpawn(PlayerSetSpawnEvent event) {
        // Safety check for null values
        if (event.getEntity() == null || event.getNewSpawn() == null) return;
        
        Player player = event.getEntity();
        
        // Skip on client side
        if (player.m_9236_().f_46443_) return;
        
        // A new spawn elsewhere ends a valid Soul Displacer respawn; a charged one marks it again.
        VALID_SOUL_DISPLACER_RESPAWN.remove(player.m_20148_());
        
        // Check if the spawn is set to the End and is the location of a soul displacer
        if (event.getSpawnLevel() == Level.f_46430_ && event.getNewSpawn() != null) {
            // The cast relies on the client-side return above leaving only server players.
            ServerLevel endLevel = ((ServerPlayer)player).f_8924_.m_129880_(Level.f_46430_);
            if (endLevel != null) {
                BlockState state = endLevel.m_8055_(event.getNewSpawn());
                // Unlike the death handler, this one requires at least one charge.
                if (state.m_60734_() instanceof SoulDisplacerBlock && 
                    state.m_61143_(SoulDisplacerBlock.CHARGE) > 0) {
                    // Charged Soul Displacer set as spawn
                    VALID_SOUL_DISPLACER_RESPAWN.put(player.m_20148_(), true);
                }
            }
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        // Skip if we're on the client side
        if (player.m_9236_().f_46443_) {
            return;
        }
        
        UUID playerUUID = player.m_20148_();
        BlockPos soulDisplacerRespawnLocation = null;
        
        // Find a valid Soul Displacer respawn location
        
        // Pending respawn override
        BlockPos pendingPos = PENDING_RESPAWNS.get(playerUUID);
        // A position recorded at death takes precedence over the player's current respawn point.
        if (pendingPos != null) {
            ServerLevel endLevel = player.f_8924_.m_129880_(Level.f_46430_);
            if (endLevel != null && endLevel.m_8055_(pendingPos).m_60734_() instanceof SoulDisplacerBlock) {
                soulDisplacerRespawnLocation = pendingPos;
            }
        }
        
        // Standard respawn point (if pending doesn't exist/is invalid)
        if (soulDisplacerRespawnLocation == null) {
            BlockPos currentRespawnPos = player.m_8961_();
            if (currentRespawnPos != null && player.m_8963_() == Level.f_46430_) {
                ServerLevel endLevel = player.f_8924_.m_129880_(Level.f_46430_);
                if (endLevel != null && endLevel.m_8055_(currentRespawnPos).m_60734_() instanceof SoulDisplacerBlock) {
                    soulDisplacerRespawnLocation = currentRespawnPos;
                }
            }
        }
        
        // If no valid Soul Displacer location found, clear flags and let vanilla respawn
        if (soulDisplacerRespawnLocation == null) {
            // Any leftover flags are cleared so a stale entry cannot redirect a later respawn.
            PENDING_RESPAWNS.remove(playerUUID);
            VALID_SOUL_DISPLACER_RESPAWN.remove(playerUUID);
            RESPAWN_ATTEMPT_IN_PROGRESS.remove(playerUUID);
            return; // Exit early, no Soul Displacer logic needed
        }
        
        // Handle the valid Soul Displacer respawn
        
        // Mark attempt in progress *before* clearing other flags
        RESPAWN_ATTEMPT_IN_PROGRESS.put(playerUUID, true);
        
        // Clear initial state flags now that we have a location and are processing
        PENDING_RESPAWNS.remove(playerUUID);
        // Because the in-progress flag is set first, hasValidSoulDisplacerRespawn stays true
        // throughout.
        VALID_SOUL_DISPLACER_RESPAWN.remove(playerUUID);
        
        try {
            // Store final position for use in inner lambdas
            final BlockPos finalRespawnPos = soulDisplacerRespawnLocation; 

            // Get the End level
            ServerLevel endLevel = player.f_8924_.m_129880_(Level.f_46430_);
            if (endLevel == null) {
                RESPAWN_ATTEMPT_IN_PROGRESS.remove(playerUUID); // Cleanup if level gone
                return; // Should not happen, but safety check
            }
            
            // Charge check
            BlockState state = endLevel.m_8055_(finalRespawnPos);
            // Ensure it's still a Soul Displacer (could have been broken)
            if (!(state.m_60734_() instanceof SoulDisplacerBlock)) {
                RESPAWN_ATTEMPT_IN_PROGRESS.remove(playerUUID);
                return; // Block is gone, proceed with vanilla respawn
            }
            // Charge is read before any change; the actual decrement happens in the next tick.
            int charges = state.m_61143_(SoulDisplacerBlock.CHARGE);
            
            if (charges <= 0) {
                // The flag is cleared, but the vanilla respawn has already placed the player.
                RESPAWN_ATTEMPT_IN_PROGRESS.remove(playerUUID); // No charges, let vanilla handle it
                Component depletedMsg = Component.m_237115_("block.souldisplacer.soul_displacer.depleted");
                player.m_5661_(depletedMsg, true);
                player.f_8924_.m_6937_(new TickTask(20, () -> {
                    if (player.m_6084_()) player.m_5661_(depletedMsg, true);
                }));
                return; // Exit early, vanilla respawn handles this
            }
            
            // Owner check and teleportation setup
            BlockEntity be = endLevel.m_7702_(finalRespawnPos);
            // isOwner is also true for an unowned block, so any player may use it.
            if (!(be instanceof SoulDisplacerBlockEntity displacer) || !displacer.isOwner(player)) {
                RESPAWN_ATTEMPT_IN_PROGRESS.remove(playerUUID); // Not owner or invalid entity
                return; // Exit early
            }
            
            LOGGER.info("Scheduling End teleport for player {}", player.m_7755_().getString());
            
            // Schedule the teleportation and effects for the next tick
            player.f_8924_.m_6937_(new TickTask(1, () -> {
                // We already checked charges and ownership before scheduling
                try {
                    // Teleport if necessary
                    if (player.m_9236_().m_46472_() != Level.f_46430_) {
                        LOGGER.info("Teleporting player from {} to End", player.m_9236_().m_46472_().m_135782_());
                        // Uses the block center horizontally and one block above it.
                        player.m_8999_(endLevel, finalRespawnPos.m_123341_() + 0.5, finalRespawnPos.m_123342_() + 1,
                                       finalRespawnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                    }
                    
                    // Return at most 1 heart (2 health) per charge used
                    float healthReturned = displacer.returnHealthPerCharge(player, 1);
                    LOGGER.info("Returned {} health to player from Soul Displacer", healthReturned);
                    
                    // Decrease charge (re-check the block inside the tick task)
                    BlockState currentState = endLevel.m_8055_(finalRespawnPos);
                    if (currentState.m_60734_() instanceof SoulDisplacerBlock) {
                         int currentChargesInTick = currentState.m_61143_(SoulDisplacerBlock.CHARGE);
                         // Charge is re-read here because it may have changed since the check; the
                         // result is clamped at 0.
                         int newCharges = currentChargesInTick - 1;
                         if (newCharges < 0) newCharges = 0;
                         // Flag 3 updates neighbors and sends the change to clients.
                         endLevel.m_7731_(finalRespawnPos, currentState.m_61124_(SoulDisplacerBlock.CHARGE, newCharges), 3);
                         LOGGER.info("Soul Displacer charges reduced to {}", newCharges);
                         
                         // Handle respawn point update / depletion message
                         if (newCharges > 0) {
                              // Prepare for next death if charges remain
                              LOGGER.info("Resetting respawn position for next death");
                              // The respawn point is set again for the next death while charges
                              // remain.
                              player.m_9158_(Level.f_46430_, finalRespawnPos, 0f, false, true);
                              VALID_SOUL_DISPLACER_RESPAWN.put(playerUUID, true); // Keep flag valid
                         } else {
                              // Charges depleted
                              LOGGER.info("Soul Displacer depleted, not setting respawn point");
                              Component depletedMsg = Component.m_237115_("block.souldisplacer.soul_displacer.depleted");
                              player.m_5661_(depletedMsg, true);
                              player.f_8924_.m_6937_(new TickTask(20, () -> {
                                   if (player.m_6084_()) player.m_5661_(depletedMsg, true);
                              }));
                         }
                         
                         // Play effects & send respawned message
                         endLevel.m_5594_(null, finalRespawnPos, SoundEvents.f_12326_, SoundSource.BLOCKS, 1.0f, 1.0f);
                         Component respawnedMsg = Component.m_237115_("block.souldisplacer.soul_displacer.respawned_charge_used");
                         player.m_5661_(respawnedMsg, true);
                         player.f_8924_.m_6937_(new TickTask(20, () -> {
                              if (player.m_6084_()) player.m_5661_(respawnedMsg, true);
                         }));
                    }
                } finally {
                    // Always remove the in-progress flag after the tick task attempt
                    RESPAWN_ATTEMPT_IN_PROGRESS.remove(playerUUID);
                }
            }));
            
        } catch (Exception e) {
            LOGGER.error("Error during Soul Displacer respawn handling for player {}", player.m_7755_().getString(), e);
            // Ensure cleanup even if an error occurs outside the tick task
            RESPAWN_ATTEMPT_IN_PROGRESS.remove(playerUUID);
            // The catch covers only the scheduling code; errors inside the scheduled task are not
            // caught here.
            VALID_SOUL_DISPLACER_RESPAWN.remove(playerUUID);
        }
    }
}
