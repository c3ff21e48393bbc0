// Stand-in for Minecraft's MapColor: the colour that the mod names.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283927_ = new MapColor();
}
