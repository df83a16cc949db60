// Stand-in for AE2's ICellWorkbenchItem: a cell that the cell workbench configures.
package appeng.api.storage.cells;

import appeng.api.config.FuzzyMode;
import appeng.util.ConfigInventory;

import net.minecraft.world.item.ItemStack;

public interface ICellWorkbenchItem {
    ConfigInventory getConfigInventory(ItemStack stack);

    FuzzyMode getFuzzyMode(ItemStack stack);

    void setFuzzyMode(ItemStack stack, FuzzyMode fuzzyMode);
}
