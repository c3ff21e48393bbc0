package net.fenrolin.souldisplacer.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Per-player pending max health, plus a static map for owners who were offline when health was
 * returned.
 */
public class PendingHealthCapability {
    public static final Capability<PendingHealthCapability> PENDING_HEALTH_CAPABILITY = 
        CapabilityManager.get(new CapabilityToken<>(){});
    
    private float pendingHealth;
    
    // Track offline players and their pending health so it can be applied when they log in
    private static final Map<UUID, Float> OFFLINE_PLAYER_HEALTH_MAP = new HashMap<>();
    
    public float getPendingHealth() {
        return pendingHealth;
    }
    
    public void addPendingHealth(float amount) {
        pendingHealth += amount;
    }
    
    public float applyPendingHealth(Player player) {
        // Returns 0 and changes nothing for a non-positive amount or a null player.
        if (pendingHealth <= 0 || player == null) {
            return 0;
        }
        
        // pendingHealth is cleared only when the attribute exists, so a failed apply keeps the
        // amount for a later try.
        if (player.m_21051_(Attributes.f_22276_) != null) {
            float baseMaxHealth = (float) player.m_21051_(Attributes.f_22276_).m_22115_();
            player.m_21051_(Attributes.f_22276_).m_22100_(baseMaxHealth + pendingHealth);
            float applied = pendingHealth;
            pendingHealth = 0;
            return applied;
        }
        
        return 0;
    }
    
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("PendingHealth", pendingHealth);
        return tag;
    }
    
    public void deserializeNBT(CompoundTag tag) {
        // A missing key reads as 0.
        pendingHealth = tag.m_128457_("PendingHealth");
    }
    
    // Utility method to get this capability from a player
    public static LazyOptional<PendingHealthCapability> get(Player player) {
        return player.getCapability(PENDING_HEALTH_CAPABILITY);
    }
    
    // Method to store pending health for an offline player
    public static void addPendingHealthToOfflinePlayer(UUID playerUUID, float amount) {
        float current = OFFLINE_PLAYER_HEALTH_MAP.getOrDefault(playerUUID, 0.0f);
        // Repeated returns to the same offline player add up instead of replacing each other.
        OFFLINE_PLAYER_HEALTH_MAP.put(playerUUID, current + amount);
    }
    
    // Method to check and apply pending health to a player when they log in
    public static void checkAndApplyOfflineHealth(Player player) {
        UUID playerUUID = player.m_20148_();
        if (OFFLINE_PLAYER_HEALTH_MAP.containsKey(playerUUID)) {
            float healthToRestore = OFFLINE_PLAYER_HEALTH_MAP.get(playerUUID);
            // Entries that are non-positive, or whose attribute is missing, stay in the map.
            if (healthToRestore > 0 && player.m_21051_(Attributes.f_22276_) != null) {
                // Apply the health
                float baseMaxHealth = (float) player.m_21051_(Attributes.f_22276_).m_22115_();
                player.m_21051_(Attributes.f_22276_).m_22100_(baseMaxHealth + healthToRestore);
                
                // Display the message
                Component healthReturnedMsg = Component.m_237115_("block.souldisplacer.soul_displacer.health_returned");
                // This uses chat (false), unlike the action bar used for online owners.
                player.m_5661_(healthReturnedMsg, false); // Use chat message (false)
                
                // Show the message again a second later
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.f_8924_.m_6937_(new TickTask(20, () -> {
                        if (player.m_6084_()) {
                            player.m_5661_(healthReturnedMsg, false); // Use chat message (false)
                        }
                    }));
                }
                
                // Remove from the map once applied
                OFFLINE_PLAYER_HEALTH_MAP.remove(playerUUID);
            }
        }
    }
}
