// Stand-in for AE2's CellConfig: the workbench's config slots of a cell, kept on the cell stack.
package appeng.items.contents;

import appeng.api.ids.AEComponents;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import appeng.util.ConfigInventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

public final class CellConfig {
    private CellConfig() {
    }

    /** Only item keys exist here, so the allowed types are not checked. */
    public static ConfigInventory create(Set<AEKeyType> types, ItemStack stack, int size) {
        List<GenericStack> slots = new ArrayList<>(Collections.nCopies(size, null));
        List<GenericStack> saved = stack.getOrDefault(AEComponents.STORAGE_CELL_CONFIG_INV, List.of());
        for (int slot = 0; slot < Math.min(size, saved.size()); slot++) {
            slots.set(slot, saved.get(slot));
        }
        return new ConfigInventory(slots, config -> stack.set(AEComponents.STORAGE_CELL_CONFIG_INV, config));
    }
}
