// Stand-in for Minecraft's CustomModelData (not the real game).
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
}
