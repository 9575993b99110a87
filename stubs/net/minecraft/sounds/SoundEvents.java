// Stand-in for Minecraft's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING =
            new Holder<>(new SoundEvent("minecraft:block.note_block.pling"));

    private SoundEvents() {
    }
}
