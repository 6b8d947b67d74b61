// Stand-in for Minecraft's Fluid (not the real game).
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public record Fluid(TagKey<Fluid> tag) {
    public static final Fluid WATER = new Fluid(FluidTags.WATER);
    public static final Fluid LAVA = new Fluid(FluidTags.LAVA);

    public boolean is(TagKey<Fluid> other) { return tag.equals(other); }
}
