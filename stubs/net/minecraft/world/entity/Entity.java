// Stand-in for Minecraft's Entity: identity, level, position, rotation and attached capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
    private final String name;
    private final UUID uuid;
    protected Level level;
    protected double x, y, z;
    protected float yRot, xRot;
    private Map<ResourceLocation, ICapabilityProvider> capabilities;

    protected Entity(String name, UUID uuid, Level level) {
        this.name = name;
        this.uuid = uuid;
        this.level = level;
        capabilities = attachCapabilities();
    }

    private Map<ResourceLocation, ICapabilityProvider> attachCapabilities() {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCapabilities();
    }

    /** Saves each capability to NBT and loads it into freshly attached ones, as a save and restart does. */
    @SuppressWarnings("unchecked")
    public void reloadCapabilities() {
        Map<ResourceLocation, CompoundTag> saved = new HashMap<>();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) saved.put(id, ((INBTSerializable<CompoundTag>) serializable).serializeNBT());
        });
        capabilities = attachCapabilities();
        // A saved id with no freshly attached provider throws here, where Forge skips it.
        saved.forEach((id, tag) -> ((INBTSerializable<CompoundTag>) capabilities.get(id)).deserializeNBT(tag));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.resolve().isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.literal(name);
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }
}
