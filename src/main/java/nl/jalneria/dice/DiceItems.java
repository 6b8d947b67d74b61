/*
 * Loading this class registers four items, three special crafting recipe serializers and a
 * creative tab through static field initialisers. init then attaches one shared dispenser
 * behaviour to the three dice-carrying items. The tab's contents are built later from the lookup
 * it is given, including enchanted books for the slingshot enchantments and a pre-coloured bundle
 * from createBundleOfDicePreview.
 */
package nl.jalneria.dice;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.DispenserBlock;

import nl.jalneria.dice.compat.SoulColorCompat;
import nl.jalneria.dice.item.BundleOfDiceItem;
import nl.jalneria.dice.item.DiceDispenserBehavior;
import nl.jalneria.dice.item.DiceItem;
import nl.jalneria.dice.item.SlingshotItem;
import nl.jalneria.dice.recipe.BigDiceRecipe;
import nl.jalneria.dice.recipe.BundleOfDiceRecipe;
import nl.jalneria.dice.recipe.WoolDiceRecipe;

public final class DiceItems {

    /**
     * Each key is created before its item because Item.Properties.setId must receive the same key
     * the item is registered under.
     */
    private static final ResourceKey<Item> DICE_KEY = ResourceKey.create(Registries.ITEM, Dice.id("dice"));
    private static final ResourceKey<Item> BIG_DICE_KEY = ResourceKey.create(Registries.ITEM, Dice.id("big_dice"));
    private static final ResourceKey<Item> BUNDLE_OF_DICE_KEY = ResourceKey.create(Registries.ITEM, Dice.id("bundle_of_dice"));
    private static final ResourceKey<Item> SLINGSHOT_KEY = ResourceKey.create(Registries.ITEM, Dice.id("slingshot"));

    /**
     * Plain dice stack to 32 and default to white through the dyed-colour component. The flag
     * passed to DiceItem is false here and true for BIG_DICE, which also stacks only to 16.
     */
    public static final Item DICE = Registry.register(BuiltInRegistries.ITEM, DICE_KEY, new DiceItem(new Item.Properties()
            .stacksTo(32)
            .component(DataComponents.DYED_COLOR, new DyedItemColor(0xFFFFFF))
            .setId(DICE_KEY), false));

    public static final Item BIG_DICE = Registry.register(BuiltInRegistries.ITEM, BIG_DICE_KEY, new DiceItem(new Item.Properties()
            .stacksTo(16)
            .component(DataComponents.DYED_COLOR, new DyedItemColor(0xFFFFFF))
            .setId(BIG_DICE_KEY), true));

    public static final Item BUNDLE_OF_DICE = Registry.register(BuiltInRegistries.ITEM, BUNDLE_OF_DICE_KEY, new BundleOfDiceItem(new Item.Properties()
            .stacksTo(4)
            .setId(BUNDLE_OF_DICE_KEY)));

    /**
     * The slingshot has 150 durability and the enchantability value passed is 1.
     */
    public static final Item SLINGSHOT = Registry.register(BuiltInRegistries.ITEM, SLINGSHOT_KEY, new SlingshotItem(new Item.Properties()
            .durability(150)
            .enchantable(1)
            .setId(SLINGSHOT_KEY)));

    /**
     * All three serializers share one shape from specialSerializer, so each recipe class stores
     * nothing but its crafting book category.
     */
    public static final RecipeSerializer<BundleOfDiceRecipe> BUNDLE_OF_DICE_SERIALIZER =
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                    Dice.id("bundle_of_dice"),
                    specialSerializer(BundleOfDiceRecipe::new, BundleOfDiceRecipe::category));

    public static final RecipeSerializer<BigDiceRecipe> BIG_DICE_SERIALIZER =
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                    Dice.id("big_dice"),
                    specialSerializer(BigDiceRecipe::new, BigDiceRecipe::category));

    public static final RecipeSerializer<WoolDiceRecipe> WOOL_DICE_SERIALIZER =
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                    Dice.id("wool_dice"),
                    specialSerializer(WoolDiceRecipe::new, WoolDiceRecipe::category));

    /**
     * The displayItems lambda runs when the tab contents are built, not at registration. That is
     * why it can use the registry holders from displayContext to resolve enchantments.
     */
    public static final CreativeModeTab DICE_GROUP = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB,
            Dice.id("dice"),
            CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                    .icon(() -> new ItemStack(DICE))
                    .title(Component.translatable("itemgroup.dice"))
                    .displayItems((displayContext, entries) -> {
                        entries.accept(DICE);
                        entries.accept(BIG_DICE);
                        entries.accept(createBundleOfDicePreview());
                        entries.accept(SLINGSHOT);

                        // Slingshot enchants. Soul Bound only appears when the Souls add-on is present.
                        entries.accept(enchantedBook(displayContext, SlingshotItem.LUCK, 1));
                        entries.accept(enchantedBook(displayContext, SlingshotItem.LUCK, 2));
                        entries.accept(enchantedBook(displayContext, SlingshotItem.LUCK, 3));
                        entries.accept(enchantedBook(displayContext, SlingshotItem.RICOCHET, 1));
                        entries.accept(enchantedBook(displayContext, SlingshotItem.RICOCHET, 2));
                        if (SoulColorCompat.soulsLoaded()) {
                            entries.accept(enchantedBook(displayContext, SlingshotItem.SOUL_BOUND, 1));
                        }
                    })
                    .build());

    private DiceItems() {
    }

    public static void init() {
        // A single behaviour instance serves all three items, so any state it keeps would be
        // shared between them.
        DispenseItemBehavior dispenseBehavior = new DiceDispenserBehavior();
        DispenserBlock.registerBehavior(DICE, dispenseBehavior);
        DispenserBlock.registerBehavior(BIG_DICE, dispenseBehavior);
        DispenserBlock.registerBehavior(BUNDLE_OF_DICE, dispenseBehavior);
    }

    /**
     * Builds a display-only bundle. It holds five colours as an int array under "Colors" in custom
     * data. Its custom model data has empty float, flag and string lists and 0xFFFFFF as the only
     * colour entry.
     */
    public static ItemStack createBundleOfDicePreview() {
        ItemStack bundle = new ItemStack(BUNDLE_OF_DICE);
        CompoundTag nbt = new CompoundTag();
        nbt.putIntArray("Colors", new int[]{0xFFFFFF, 0xFF5555, 0x55FF55, 0x5599FF, 0xFFCC33});
        bundle.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
        bundle.set(DataComponents.CUSTOM_MODEL_DATA,
                new CustomModelData(List.of(), List.of(), List.of(), List.of(0xFFFFFF)));
        return bundle;
    }

    /**
     * In data files the "category" field is optional and defaults to MISC, while the network codec
     * always writes it. factory must rebuild a recipe from its category alone, and categoryGetter
     * must return that same category.
     */
    private static <T extends CraftingRecipe> RecipeSerializer<T> specialSerializer(
            Function<CraftingBookCategory, T> factory,
            Function<T, CraftingBookCategory> categoryGetter) {
        return new RecipeSerializer<>(
                RecordCodecBuilder.mapCodec(instance -> instance.group(
                        CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC)
                                .forGetter(categoryGetter)
                ).apply(instance, factory)),
                StreamCodec.composite(
                        CraftingBookCategory.STREAM_CODEC, categoryGetter,
                        factory));
    }

    /**
     * lookupOrThrow and getOrThrow throw if the enchantment is missing from the registry.
     * DiceLootInjection takes the opposite approach: it skips its pool silently when Ricochet is
     * absent.
     */
    private static ItemStack enchantedBook(CreativeModeTab.ItemDisplayParameters context, ResourceKey<Enchantment> key, int level) {
        Holder<Enchantment> enchant = context.holders().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
        ItemEnchantments.Mutable builder = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        builder.set(enchant, level);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        // Books carry enchantments in STORED_ENCHANTMENTS rather than ENCHANTMENTS, so the level
        // is applied to another item through an anvil.
        book.set(DataComponents.STORED_ENCHANTMENTS, builder.toImmutable());
        return book;
    }
}
