// Stand-in for Minecraft's SoundEvent: a sound, known by the name of its field.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
