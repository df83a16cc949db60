// Stand-in for AE2's ConfigInventory: a row of config slots, saved on every change.
package appeng.util;

import appeng.api.stacks.GenericStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class ConfigInventory {
    private final List<GenericStack> slots;
    private final Consumer<List<GenericStack>> saver;

    public ConfigInventory(List<GenericStack> slots, Consumer<List<GenericStack>> saver) {
        this.slots = slots;
        this.saver = saver;
    }

    public int size() {
        return slots.size();
    }

    public GenericStack getStack(int slot) {
        return slots.get(slot);
    }

    /** Null empties the slot. */
    public void setStack(int slot, GenericStack stack) {
        slots.set(slot, stack);
        saver.accept(Collections.unmodifiableList(new ArrayList<>(slots)));
    }
}
