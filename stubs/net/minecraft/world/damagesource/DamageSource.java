// Stand-in for Minecraft's DamageSource: what caused a hit.
package net.minecraft.world.damagesource;

public class DamageSource {
}
