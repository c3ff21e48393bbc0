// Stand-in for Minecraft's Vec3: a point.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record Vec3(double m_7096_, double m_7098_, double m_7094_) {
    public static Vec3 m_82512_(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }
}
