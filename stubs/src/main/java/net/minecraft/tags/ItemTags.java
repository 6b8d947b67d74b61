// Stand-in for Minecraft's ItemTags (not the real game).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> WOOL = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wool"));

    private ItemTags() {}
}
