/*
 * Checks the loot pools the mod adds to vanilla chests, the contents of its creative tab, and that
 * Soul Bound features stay off when that enchantment is not registered. name() reduces a stack to
 * a string, an enchanted book to its first stored enchantment id and level and any other item to
 * its item id, and rolls() counts how often a vanilla table yields a stack whose string starts
 * with the given prefix.
 */
package nl.jalneria.dice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootTable;

import nl.jalneria.dice.compat.SoulColorCompat;
import nl.jalneria.dice.item.SlingshotItem;

import org.junit.jupiter.api.Test;

/** Books injected into chest loot, the creative tab, and Soul Bound while souls is absent. */
class DiceLootInjectionTest {
    private static String name(ItemStack stack) {
        ItemEnchantments books = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        return books.keySet().stream().map(b -> ((Holder.Reference<?>) b).key().location() + " " + books.getLevel(b)).findFirst().orElse(stack.getItem().toString());
    }

    private static long rolls(String table, String book) {
        LootTable loot = TestGame.SERVER.registryAccess().lookupOrThrow(Registries.LOOT_TABLE)
                .getOrThrow(ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(table))).value();
        // 5000 draws from the table using the overworld's random source; each draw counts once
        // however many matching stacks it holds.
        return IntStream.range(0, 5000).filter(i -> loot.getRandomItems(TestGame.level().getRandom()).stream().anyMatch(s -> name(s).startsWith(book))).count();
    }

    @Test
    void booksGoIntoTheirOwnChestsInAFifthOfRolls() {
        // At a 20% chance, 5000 draws expect 1000 hits; the standard deviation is about 28 (square
        // root of 5000 × 0.2 × 0.8), so the 150 tolerance is over five deviations wide.
        assertEquals(1000, rolls("chests/end_city_treasure", "dice:ricochet 1"), 150);
        assertEquals(1000, rolls("chests/simple_dungeon", "dice:luck 1"), 150);
        // A mob loot table gets nothing from the mod.
        assertEquals(0, rolls("entities/skeleton", "dice:"));
    }

    @Test
    void creativeTabHasNoSoulBoundWithoutSouls() {
        List<ItemStack> tab = DiceItems.DICE_GROUP.buildContents(new CreativeModeTab.ItemDisplayParameters(TestGame.SERVER.registryAccess()));
        assertEquals("itemgroup.dice", DiceItems.DICE_GROUP.getDisplayName().getString());
        // Luck books at levels 1 to 3 and Ricochet at 1 and 2 appear in this order, and no Soul
        // Bound book is listed.
        assertEquals(List.of("dice:dice", "dice:big_dice", "dice:bundle_of_dice", "dice:slingshot", "dice:luck 1", "dice:luck 2", "dice:luck 3",
                "dice:ricochet 1", "dice:ricochet 2"), tab.stream().map(DiceLootInjectionTest::name).toList());
        // The bundle shown in the tab carries five colours, so it spawns five dice.
        assertEquals(5, tab.get(2).get(DataComponents.CUSTOM_DATA).copyTag().getIntArray("Colors").orElseThrow().length);
        assertTrue(TestGame.SERVER.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(SlingshotItem.SOUL_BOUND).isEmpty());
        // Without the enchantment registered, the roller's name colour is just the fallback passed
        // in.
        assertEquals(0xFFFFFF, SoulColorCompat.rollerNameColor(TestGame.SERVER, TestGame.join("W", 3900, 0).getUUID(), 0xFFFFFF));
    }
}
