/*
 * Follows the creative enchantment cell from its item through to the storage a drive gets:
 * configuration kept on the stack, the tooltip, and the endless books it lists, takes and gives.
 * Each test builds its cells with configure(), which puts one ExampleHost.book per leading config
 * slot, after @BeforeAll has loaded the mod once.
 */
package dev.elmerex.appliedapothicenchanting;

import static appeng.api.config.Actionable.MODULATE;
import static appeng.api.config.Actionable.SIMULATE;
import static dev.elmerex.appliedapothicenchanting.example.ExampleHost.book;
import static dev.elmerex.appliedapothicenchanting.example.ExampleHost.enchantment;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.FuzzyMode;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.StorageCell;
import appeng.util.ConfigInventory;

import dev.elmerex.appliedapothicenchanting.example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

final class CreativeCellTest {
    private static final IActionSource SOURCE = IActionSource.empty();

    @BeforeAll
    static void load() {
        ExampleHost.load();
    }

    @Test
    void workbenchConfiguresTheCellOnItsStack() {
        ItemStack cell = configure();
        ConfigInventory config = item().getConfigInventory(cell);
        // There are 63 config slots, so 62 is the last index; reading a fresh config inventory
        // from the stack afterwards shows that the write is kept on the stack itself.
        assertEquals(63, config.size());
        config.setStack(62, new GenericStack(key("sharpness=5"), 1));
        assertEquals(config.getStack(62), item().getConfigInventory(cell).getStack(62));
        // Fuzzy mode is fixed: asking for PERCENT_25 still reads back IGNORE_ALL.
        item().setFuzzyMode(cell, FuzzyMode.PERCENT_25);
        assertEquals(FuzzyMode.IGNORE_ALL, item().getFuzzyMode(cell));
    }

    @Test
    void tooltipCountsDistinctConfiguredEnchantments() {
        assertEquals(List.of("Put enchanted books in its config slots in a Cell Workbench", "Endless books of levels 1 to 31"),
                tooltip(configure()));
        // Sharpness sits in two slots at different levels but counts once, so three books give 2.
        assertEquals(List.of("Enchantments: 2", "Endless books of levels 1 to 31"),
                tooltip(configure("sharpness=5", "smite=1", "sharpness=2")));
    }

    @Test
    void driveGetsEndlessConfiguredBooks() {
        // No handler claims an enchanted book, so it has no cell inventory; an unconfigured cell,
        // by contrast, still fits inside another cell.
        assertNull(StorageCells.getCellInventory(book("sharpness=1"), null));
        assertTrue(StorageCells.getCellInventory(configure(), null).canFitInsideCell());
        StorageCell inventory = StorageCells.getCellInventory(configure("sharpness=5", "smite=1"), null);
        KeyCounter listed = new KeyCounter();
        inventory.getAvailableStacks(listed);
        // Two configured enchantments times levels 1 to 31 give 62 listed keys, each at
        // Integer.MAX_VALUE.
        assertEquals(62, listed.size());
        assertEquals(Integer.MAX_VALUE, listed.get(key("smite=31")));

        // Any level in 1 to 31 of a configured enchantment is taken in full, even Long.MAX_VALUE,
        // and extraction gives the full request; smite 2 counts although no slot names it. An
        // unconfigured enchantment or level 32 gets 0.
        assertEquals(7, inventory.insert(key("sharpness=31"), 7, SIMULATE, SOURCE));
        assertEquals(Long.MAX_VALUE, inventory.insert(key("smite=1"), Long.MAX_VALUE, MODULATE, SOURCE));
        assertEquals(Long.MAX_VALUE, inventory.extract(key("smite=2"), Long.MAX_VALUE, MODULATE, SOURCE));
        assertEquals(0, inventory.insert(key("looting=1"), 1, MODULATE, SOURCE));
        assertEquals(0, inventory.extract(key("sharpness=32"), 1, MODULATE, SOURCE));
        assertEquals(CellState.TYPES_FULL, inventory.getStatus());
        assertEquals(0, inventory.getIdleDrain());
        assertEquals("Creative Enchantment Storage Cell", inventory.getDescription().getString());
        // Once configured, the cell no longer fits inside another cell, while the empty one above
        // did.
        assertFalse(inventory.canFitInsideCell());
    }

    @Test
    void configReadingSkipsEmptyInvalidAndDuplicateSlotsInOrder() {
        // The slots end up as 0 smite 3, 1 a two-enchantment book, 2 sharpness 32, 3 smite 1, 5
        // bane 2. Slot 1 holds two enchantments and slot 2 is above 31, so sharpness drops out;
        // slot 3 repeats smite and slot 4 is empty, leaving smite then bane, in slot order.
        ItemStack cell = configure("smite=3", "sharpness=1", "sharpness=32", "smite=1");
        item().getConfigInventory(cell).setStack(1, new GenericStack(key("sharpness=1", "smite=1"), 1));
        item().getConfigInventory(cell).setStack(5, new GenericStack(key("bane_of_arthropods=2"), 1));
        assertEquals(List.of(enchantment("smite"), enchantment("bane_of_arthropods")),
                List.copyOf(CreativeEnchantmentCellInventory.readConfiguredEnchantments(cell).values()));
    }

    private static CreativeEnchantmentCellItem item() {
        return AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL.get();
    }

    private static AEItemKey key(String... enchantments) {
        return AEItemKey.of(book(enchantments));
    }

    /** A cell with one book in each of the first slots, as the cell workbench puts them. */
    private static ItemStack configure(String... books) {
        ItemStack cell = new ItemStack(AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL);
        ConfigInventory config = item().getConfigInventory(cell);
        for (int slot = 0; slot < books.length; slot++) {
            config.setStack(slot, new GenericStack(key(books[slot]), 1));
        }
        return cell;
    }

    private static List<String> tooltip(ItemStack cell) {
        List<Component> lines = new ArrayList<>();
        item().appendHoverText(cell, null, lines, null);
        return lines.stream().map(Component::getString).toList();
    }
}
