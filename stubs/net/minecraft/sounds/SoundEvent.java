// Stand-in for Minecraft's SoundEvent: the sound's id.
package net.minecraft.sounds;

public record SoundEvent(String id) {
}
