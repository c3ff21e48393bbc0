// Stand-in for Minecraft's SoundEvents: the sounds that the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12376_ = new SoundEvent("f_12376_");
    public static final SoundEvent f_12323_ = new SoundEvent("f_12323_");
    public static final SoundEvent f_12326_ = new SoundEvent("f_12326_");
}
