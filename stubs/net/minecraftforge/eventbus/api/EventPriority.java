// Stand-in for Forge's EventPriority: earlier values run first.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has HIGH, LOW and LOWEST.
 */
public enum EventPriority {
    HIGHEST, NORMAL
}
