// Stand-in for AE2's ICellHandler: tells a drive which items are cells and opens them.
package appeng.api.storage.cells;

import net.minecraft.world.item.ItemStack;

public interface ICellHandler {
    boolean isCell(ItemStack stack);

    StorageCell getCellInventory(ItemStack stack, ISaveProvider host);
}
