// Stand-in for AE2's AEItemKey: an item together with its components, without a count.
package appeng.api.stacks;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) {
        this.stack = stack;
    }

    /** Null for an empty stack. */
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.copyWithCount(1));
    }

    public boolean is(Item item) {
        return stack.is(item);
    }

    public ItemStack getReadOnlyStack() {
        return stack;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AEItemKey key && ItemStack.isSameItemSameComponents(stack, key.stack);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(stack);
    }
}
