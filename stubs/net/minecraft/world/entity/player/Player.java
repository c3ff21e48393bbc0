// Stand-in for Minecraft's Player: health, max health (the max-health attribute's value) and game mode.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private float health = 20;
    private boolean spectator;

    protected Player(String name, UUID uuid, Level level) {
        super(name, uuid, level);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attribute == Attributes.f_22276_ ? maxHealth : null;
    }

    public float m_21233_() {
        return (float) maxHealth.m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public boolean m_6084_() {
        return health > 0;
    }

    /**
     * Takes the full amount off health and always returns true here, where the game's hurt reduces
     * damage by armour and returns false when the damage is not applied.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        m_21153_(health - amount);
        return true;
    }

    public boolean m_5833_() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public abstract void m_5661_(Component message, boolean actionBar);

    public enum BedSleepingProblem {
        NOT_POSSIBLE_NOW
    }
}
