// Stand-in for Minecraft's SoundType: the block sound set that the mod names.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType();
}
