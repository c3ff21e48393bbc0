// Stand-in for Minecraft's AttributeInstance: an attribute's base value, and its value with a bonus (an effect or gear) on top.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;
    private double bonus;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void m_22100_(double baseValue) {
        this.baseValue = baseValue;
    }

    public double m_22115_() {
        return baseValue;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    /**
     * Unclamped sum; Minecraft also applies modifier operations and range.
     */
    public double m_22135_() {
        return baseValue + bonus;
    }
}
