// Stand-in for Minecraft's CreativeModeTab: the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/**
 * Lists Items, not ItemStacks as in Minecraft, by running the generator anew on each
 * getDisplayItems call, and builder ignores its row and column.
 */
public final class CreativeModeTab {
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(DisplayItemsGenerator generator) {
        this.generator = generator;
    }

    public static Builder builder(Row row, int column) {
        return new Builder();
    }

    public List<Item> getDisplayItems() {
        List<Item> items = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), items::add);
        return items;
    }

    public enum Row {
        TOP
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(Item item);
    }

    public static final class ItemDisplayParameters {
    }

    /** The title and the icon are only drawn, so they are not kept. */
    public static final class Builder {
        private DisplayItemsGenerator generator;

        public Builder title(Component title) { return this; }
        public Builder icon(Supplier<ItemStack> icon) { return this; }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(generator); }
    }
}
