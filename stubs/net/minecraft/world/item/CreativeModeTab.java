// Stand-in for Minecraft's CreativeModeTab: a titled list of items with an icon.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTab {
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator displayItems;

    private CreativeModeTab(Supplier<ItemStack> icon, DisplayItemsGenerator displayItems) {
        this.icon = icon;
        this.displayItems = displayItems;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ItemStack getIconItem() {
        return icon.get();
    }

    /** Asks the tab for its items, as the game does when the creative screen opens. */
    public List<ItemStack> getDisplayItems() {
        // Builds the list afresh on each call, unlike the game, which fills it once through
        // buildContents and returns that stored list.
        List<ItemStack> items = new ArrayList<>();
        displayItems.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public record ItemDisplayParameters() {
    }

    public interface Output {
        void accept(ItemLike item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static final class Builder {
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator displayItems;

        /**
         * The title is dropped, unlike the game, where the tab keeps and shows it.
         */
        public Builder title(Component title) {
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(icon, displayItems);
        }
    }
}
