// Stand-in for Minecraft's BlockGetter: what holds blocks.
package net.minecraft.world.level;

/**
 * Declares no methods, unlike Minecraft's BlockGetter.
 */
public interface BlockGetter {
}
