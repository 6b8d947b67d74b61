// Stand-in for Minecraft's Items (not the real game).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item BOW = register("bow", new Item.Properties().durability(384));
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", new Item.Properties());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1));
    public static final Item SHIELD = register("shield", new Item.Properties().durability(336));
    public static final Item WHITE_WOOL = wool(DyeColor.WHITE);

    static {
        for (DyeColor color : DyeColor.values()) {
            if (color != DyeColor.WHITE) wool(color);
        }
    }

    private Items() {}

    private static Item wool(DyeColor color) {
        Item wool = register(color.getName() + "_wool", new Item.Properties());
        BuiltInRegistries.ITEM.tag(ItemTags.WOOL, wool);
        return wool;
    }

    private static Item register(String name, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        // Only the shield and the bow get their own classes here, unlike the game, where the arrow
        // is also an ArrowItem.
        Item item = name.equals("shield") ? new ShieldItem(properties.setId(key))
                : name.equals("bow") ? new BowItem(properties.setId(key)) : new Item(properties.setId(key));
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }
}
