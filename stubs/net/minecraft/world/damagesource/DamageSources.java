// Stand-in for Minecraft's DamageSources: the damage sources that the mod asks a level for.
package net.minecraft.world.damagesource;

import net.minecraft.world.phys.Vec3;

public class DamageSources {
    public DamageSource m_269425_() {
        return new DamageSource();
    }

    public DamageSource m_269488_(Vec3 position) {
        return new DamageSource();
    }
}
