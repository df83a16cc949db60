/*
 * AE2 cell handler registered at common setup that recognises the creative enchantment cell item
 * and wraps each such stack in a new inventory built from that stack's current configuration.
 */
package dev.elmerex.appliedapothicenchanting;

import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;

import net.minecraft.world.item.ItemStack;

final class CreativeEnchantmentCellHandler implements ICellHandler {
    static final CreativeEnchantmentCellHandler INSTANCE = new CreativeEnchantmentCellHandler();

    private CreativeEnchantmentCellHandler() {
    }

    @Override
    public boolean isCell(ItemStack stack) {
        return stack.is(AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL.get());
    }

    @Override
    public StorageCell getCellInventory(ItemStack stack, ISaveProvider saveProvider) {
        // Builds a new inventory on every call, and the config slots are re-read each time, so
        // workbench edits take effect on the next request.
        return isCell(stack) ? new CreativeEnchantmentCellInventory(stack) : null;
    }
}
