/*
 * Gives each holder one PendingHealthCapability and saves its pending health through NBT.
 * getCapability returns that instance when asked for PENDING_HEALTH_CAPABILITY and an empty
 * optional for any other capability, while serializeNBT and deserializeNBT pass straight to the
 * capability's own tag methods.
 */
package net.fenrolin.souldisplacer.capabilities;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.fenrolin.souldisplacer.SoulDisplacer;

public class PendingHealthProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final ResourceLocation IDENTIFIER = new ResourceLocation(SoulDisplacer.MOD_ID, "pending_health");
    
    private final PendingHealthCapability pendingHealth = new PendingHealthCapability();
    /**
     * The supplier returns the field above, so every lookup gets that same object.
     */
    private final LazyOptional<PendingHealthCapability> pendingHealthOptional = LazyOptional.of(() -> pendingHealth);
    
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        return PendingHealthCapability.PENDING_HEALTH_CAPABILITY.orEmpty(cap, pendingHealthOptional);
    }
    
    @Override
    public CompoundTag serializeNBT() {
        return pendingHealth.serializeNBT();
    }
    
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // A tag without "PendingHealth" resets the amount to 0, because getFloat gives 0 for a
        // missing key.
        pendingHealth.deserializeNBT(nbt);
    }
}
