// Stand-in for AE2's StorageCells: the registered cell handlers, which a drive asks for a cell's storage.
package appeng.api.storage;

import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

public final class StorageCells {
    private static final List<ICellHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private StorageCells() {
    }

    public static void addCellHandler(ICellHandler handler) {
        HANDLERS.add(handler);
    }

    /** The first handler that claims the stack, or null. */
    public static ICellHandler getHandler(ItemStack stack) {
        return HANDLERS.stream().filter(handler -> handler.isCell(stack)).findFirst().orElse(null);
    }

    public static StorageCell getCellInventory(ItemStack stack, ISaveProvider host) {
        ICellHandler handler = getHandler(stack);
        return handler == null ? null : handler.getCellInventory(stack, host);
    }
}
