package nl.jalneria.dice.render;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import nl.jalneria.dice.item.SlingshotItem;

/**
 * The dice:pull item-model property: how far a Die Caster is drawn, 1 at its full draw.
 */
public class SlingshotPullProperty implements RangeSelectItemModelProperty {
    public static final MapCodec<SlingshotPullProperty> MAP_CODEC = MapCodec.unit(new SlingshotPullProperty());

    /** Ticks drawn over the full draw time; 0 when the stack is not being drawn. */
    @Override
    public float get(final ItemStack stack, final ClientLevel level, final LivingEntity holder, final int seed) {
        if (holder == null || holder.getUseItem() != stack) {
            return 0.0F;
        }
        return holder.getTicksUsingItem() / (float) SlingshotItem.fullDrawTicks(stack);
    }

    @Override
    public MapCodec<SlingshotPullProperty> type() {
        return MAP_CODEC;
    }
}
