// Stand-in for AE2's AEComponents: the cell's config slots, kept on its stack.
package appeng.api.ids;

import appeng.api.stacks.GenericStack;

import java.util.List;

import net.minecraft.core.component.DataComponentType;

public final class AEComponents {
    /** One entry per slot; an empty slot is null. */
    public static final DataComponentType<List<GenericStack>> STORAGE_CELL_CONFIG_INV = new DataComponentType<>();

    private AEComponents() {
    }
}
