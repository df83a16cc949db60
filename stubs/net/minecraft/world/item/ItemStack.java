// Stand-in for Minecraft's ItemStack: an item, a count and the components set on it.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new HashMap<>());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.item == second.item && first.components.equals(second.components);
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return Objects.hash(stack.item, stack.components);
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        return (T) components.getOrDefault(type, defaultValue);
    }

    public <T> void set(DataComponentType<? super T> type, T value) {
        // Null is stored as a value, so getOrDefault then gives null; the game removes the
        // component instead.
        components.put(type, value);
    }

    public ItemStack copyWithCount(int count) {
        return new ItemStack(item, count, new HashMap<>(components));
    }

    public Component getHoverName() {
        // Always the translated item name, unlike the game, which shows a custom name first when
        // one is set.
        return Component.translatable(item.getDescriptionId());
    }
}
