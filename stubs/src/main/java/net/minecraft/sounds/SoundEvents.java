// Stand-in for Minecraft's SoundEvents (not the real game).
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only ten sounds exist here; the game registers far more.
 */
public final class SoundEvents {
    public static final SoundEvent SNOWBALL_THROW = register("entity.snowball.throw");
    public static final SoundEvent DEEPSLATE_BREAK = register("block.deepslate.break");
    public static final SoundEvent WOOL_BREAK = register("block.wool.break");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent PLAYER_SPLASH = register("entity.player.splash");
    public static final SoundEvent SHIELD_BLOCK = register("item.shield.block");
    public static final SoundEvent ARROW_HIT_PLAYER = register("entity.arrow.hit_player");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent SLIME_BLOCK_FALL = register("block.slime_block.fall");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }
}
