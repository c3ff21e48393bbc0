// Stand-in for Minecraft's ResourceKey: the key of a level or a creative tab.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation m_135782_) {
    @Override
    public String toString() {
        // Only the id; Minecraft prints ResourceKey[registry / id].
        return m_135782_.toString();
    }
}
