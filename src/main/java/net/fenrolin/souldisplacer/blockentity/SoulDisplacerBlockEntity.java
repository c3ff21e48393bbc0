package net.fenrolin.souldisplacer.blockentity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.fenrolin.souldisplacer.SoulDisplacer;
import net.fenrolin.souldisplacer.capabilities.PendingHealthCapability;

/**
 * Holds max health taken from one owner; ownerUUID null means unowned, and then storedHealth and
 * ownerName are not saved.
 */
public class SoulDisplacerBlockEntity extends BlockEntity {
    private UUID ownerUUID = null;
    private float storedHealth = 0.0f;
    private String ownerName = "";
    
    public SoulDisplacerBlockEntity(BlockPos pos, BlockState state) {
        super(SoulDisplacer.SOUL_DISPLACER_BLOCK_ENTITY.get(), pos, state);
    }
    
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // All three fields are read only when OwnerUUID is present, matching the save side, so an
        // unowned block loads with its field defaults.
        if (tag.m_128441_("OwnerUUID")) {
            ownerUUID = tag.m_128342_("OwnerUUID");
            storedHealth = tag.m_128457_("StoredHealth");
            ownerName = tag.m_128461_("OwnerName");
        }
    }
    
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Nothing is written while unowned; a reload then keeps the defaults, not stale values.
        if (ownerUUID != null) {
            tag.m_128362_("OwnerUUID", ownerUUID);
            tag.m_128350_("StoredHealth", storedHealth);
            tag.m_128359_("OwnerName", ownerName);
        }
    }
    
    // Store health taken from the player's max health
    public boolean storeHealthFromPlayer(Player player, float amount) {
        // If already has a different owner, don't allow new owner
        if (ownerUUID != null && !ownerUUID.equals(player.m_20148_())) {
            // Another player's block refuses the deposit and leaves their max health untouched.
            return false;
        }
        
        // Set the owner if there isn't one
        if (ownerUUID == null) {
            // The first depositor becomes owner, and the name is captured once for display.
            ownerUUID = player.m_20148_();
            ownerName = player.m_7755_().getString();
        }
        
        // Store the health
        storedHealth += amount;
        
        // Reduce current max health
        float baseMaxHealth = (float) player.m_21051_(Attributes.f_22276_).m_22115_();
        // Sets the base max-health value to the current base minus amount; for example, 20 with
        // amount 2 gives 18, and a bonus from an effect or gear stays a bonus. No lower bound is
        // checked here.
        player.m_21051_(Attributes.f_22276_).m_22100_(baseMaxHealth - amount);
        
        // Make sure player's current health isn't higher than max health
        if (player.m_21223_() > player.m_21233_()) {
            // Clamps current health so it never exceeds the lowered max.
            player.m_21153_(player.m_21233_());
        }
        
        // Mark the block entity as changed so it saves
        m_6596_();
        
        return true;
    }
    
    // Return health to player for one used charge
    public float returnHealthPerCharge(Player player, int totalCharges) {
        // Only the owner gets health back, and only while something is stored.
        if (ownerUUID == null || !ownerUUID.equals(player.m_20148_()) || storedHealth <= 0) {
            return 0.0f;
        }
        
        // Each charge is 1 heart (2 health points), but ensure we don't exceed stored health
        float healthPerCharge = 2.0f; // One heart = 2 health points
        // The last charge returns whatever remains, e.g. 1.5 stored returns 1.5, not 2.
        if (healthPerCharge > storedHealth) {
            healthPerCharge = storedHealth;
        }
        
        // Deduct from stored health
        storedHealth -= healthPerCharge;
        
        // Return health to player
        float defaultMaxHealth = 20.0f;
        // The returned health is added to the current base value, so what other blocks hold stays
        // taken. With 6 stored and 2 returned, a base of 14 becomes 16.
        float targetMaxHealth = (float) player.m_21051_(Attributes.f_22276_).m_22115_() + healthPerCharge;
        // The min caps the value at the default 20.
        player.m_21051_(Attributes.f_22276_).m_22100_(Math.min(targetMaxHealth, defaultMaxHealth));
        
        // If we've returned all health, reset ownership
        if (storedHealth <= 0) {
            // Ownership clears once everything has been returned, so the block can take a new
            // owner.
            ownerUUID = null;
            ownerName = "";
        }
        
        // Mark changed
        m_6596_();
        
        return healthPerCharge;
    }
    
    // Return all stored health to the owner
    public void returnAllHealth(Level level) {
        // Nothing to return when unowned or empty.
        if (ownerUUID == null || storedHealth <= 0) {
            return;
        }
        
        // Only on the server side
        if (level instanceof ServerLevel serverLevel) {
            // Look up the owner among online players
            ServerPlayer owner = serverLevel.m_7654_().m_6846_().m_11259_(ownerUUID);
            
            // An owner who is not online is not found here, and the health goes to the offline
            // queue instead.
            if (owner != null) {
                // Player is online, return health directly
                float baseMaxHealth = (float) owner.m_21051_(Attributes.f_22276_).m_22115_();
                // Like returnHealthPerCharge, this adds to the current base value.
                owner.m_21051_(Attributes.f_22276_).m_22100_(baseMaxHealth + storedHealth);
                
                // Notify that health was returned
                Component healthReturnedMsg = Component.m_237115_("block.souldisplacer.soul_displacer.health_returned");
                owner.m_5661_(healthReturnedMsg, true); // Always use action bar (true)
                
                // Show the message again a second later
                owner.f_8924_.m_6937_(new TickTask(20, () -> {
                    if (owner.m_6084_()) {
                        owner.m_5661_(healthReturnedMsg, true); // Always use action bar (true)
                    }
                }));
            } else {
                // Player is offline, keep the health until they log in
                storeHealthForOfflinePlayer(serverLevel, ownerUUID, storedHealth);
            }
        }
        
        // Clear ownership
        ownerUUID = null;
        // State is cleared even off the server, since the instanceof branch above only runs on
        // ServerLevel.
        storedHealth = 0.0f;
        ownerName = "";
        m_6596_();
    }
    
    // Helper method to store health for an offline player
    private void storeHealthForOfflinePlayer(ServerLevel level, UUID playerUUID, float healthAmount) {
        PendingHealthCapability.addPendingHealthToOfflinePlayer(playerUUID, healthAmount);
    }
    
    public boolean isOwner(Player player) {
        return ownerUUID == null || ownerUUID.equals(player.m_20148_());
    }
    
    public String getOwnerName() {
        return ownerName;
    }
    
    public boolean hasOwner() {
        return ownerUUID != null;
    }
    
    public UUID getOwnerUUID() {
        return ownerUUID;
    }
    
    public float getStoredHealth() {
        return storedHealth;
    }
}
