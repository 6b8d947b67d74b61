// Stand-in for Minecraft's SoundSource (not the real game): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
