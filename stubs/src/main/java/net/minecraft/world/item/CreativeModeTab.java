// Stand-in for Minecraft's CreativeModeTab (not the real game).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Component title, DisplayItemsGenerator generator) {
        this.title = title;
        this.generator = generator;
    }

    /**
     * Row and column are ignored, unlike the game, which places the tab by them.
     */
    public static Builder builder(Row row, int column) {
        return new Builder();
    }

    public Component getDisplayName() { return title; }

    /** What the tab shows, as the creative screen asks for it. */
    public List<ItemStack> buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Stacks are added as given; the game rejects duplicate stacks and stacks whose count is
        // not one.
        generator.accept(parameters, items::add);
        return items;
    }

    public enum Row { TOP, BOTTOM }

    public record ItemDisplayParameters(HolderLookup.Provider holders) {
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title = Component.empty();
        private DisplayItemsGenerator generator = (parameters, output) -> {};

        /**
         * The icon supplier is dropped, unlike the game's builder, which keeps it.
         */
        public Builder icon(Supplier<ItemStack> newIcon) {
            return this;
        }

        public Builder title(Component newTitle) {
            this.title = newTitle;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator newGenerator) {
            this.generator = newGenerator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(title, generator);
        }
    }
}
