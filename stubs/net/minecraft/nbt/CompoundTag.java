// Stand-in for Minecraft's CompoundTag: named floats, strings and UUIDs, kept in memory.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.UUID;

public class CompoundTag extends HashMap<String, Object> {
    public boolean m_128441_(String key) {
        return containsKey(key);
    }

    public void m_128350_(String key, float value) {
        put(key, value);
    }

    /**
     * A key holding a non-float value throws ClassCastException here, where Minecraft returns 0.
     */
    public float m_128457_(String key) {
        return (float) getOrDefault(key, 0.0F);
    }

    public void m_128359_(String key, String value) {
        put(key, value);
    }

    public String m_128461_(String key) {
        return (String) getOrDefault(key, "");
    }

    public void m_128362_(String key, UUID value) {
        put(key, value);
    }

    public UUID m_128342_(String key) {
        return (UUID) get(key);
    }
}
