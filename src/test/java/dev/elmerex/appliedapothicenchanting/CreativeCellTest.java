package dev.elmerex.appliedapothicenchanting;

import static appeng.api.config.Actionable.MODULATE;
import static appeng.api.config.Actionable.SIMULATE;
import static dev.elmerex.appliedapothicenchanting.example.ExampleHost.book;
import static dev.elmerex.appliedapothicenchanting.example.ExampleHost.enchantment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
        ItemStack cell = cell();
        ConfigInventory config = item().getConfigInventory(cell);
        assertEquals(63, config.size());
        config.setStack(62, new GenericStack(AEItemKey.of(book("minecraft:sharpness=5")), 1));
        assertEquals(config.getStack(62), item().getConfigInventory(cell).getStack(62));
        assertNull(item().getConfigInventory(cell).getStack(0));

        item().setFuzzyMode(cell, FuzzyMode.PERCENT_25);
        assertEquals(FuzzyMode.IGNORE_ALL, item().getFuzzyMode(cell));
    }

    @Test
    void tooltipCountsDistinctConfiguredEnchantments() {
        ItemStack cell = cell();
        assertEquals(List.of("Put enchanted books in its config slots in a Cell Workbench", "Endless books of levels 1 to 31"), tooltip(cell));
        configure(cell, "minecraft:sharpness=5", "minecraft:smite=1", "minecraft:sharpness=2");
        assertEquals(List.of("Enchantments: 2", "Endless books of levels 1 to 31"), tooltip(cell));
    }

    @Test
    void driveGetsEndlessConfiguredBooks() {
        assertNull(StorageCells.getCellInventory(book("minecraft:sharpness=1"), null));
        ItemStack cell = cell();
        assertTrue(StorageCells.getCellInventory(cell, null).canFitInsideCell());
        configure(cell, "minecraft:sharpness=5", "minecraft:smite=1");
        StorageCell inventory = StorageCells.getCellInventory(cell, null);

        KeyCounter listed = new KeyCounter();
        inventory.getAvailableStacks(listed);
        assertEquals(62, listed.size());
        assertEquals(Integer.MAX_VALUE, listed.get(key("minecraft:smite=31")));

        assertEquals(7, inventory.insert(key("minecraft:sharpness=31"), 7, SIMULATE, SOURCE));
        assertEquals(Long.MAX_VALUE, inventory.insert(key("minecraft:smite=1"), Long.MAX_VALUE, MODULATE, SOURCE));
        assertEquals(Long.MAX_VALUE, inventory.extract(key("minecraft:smite=2"), Long.MAX_VALUE, MODULATE, SOURCE));
        assertEquals(3, inventory.extract(key("minecraft:smite=2"), 3, MODULATE, SOURCE));
        assertEquals(0, inventory.insert(key("minecraft:looting=1"), 1, MODULATE, SOURCE));
        assertEquals(0, inventory.extract(key("minecraft:sharpness=32"), 1, MODULATE, SOURCE));
        assertTrue(inventory.isPreferredStorageFor(key("minecraft:smite=4"), SOURCE));

        assertEquals(CellState.TYPES_FULL, inventory.getStatus());
        assertEquals(0, inventory.getIdleDrain());
        assertEquals("Creative Enchantment Storage Cell", inventory.getDescription().getString());
        assertFalse(inventory.canFitInsideCell());
    }

    @Test
    void configReadingSkipsEmptyInvalidAndDuplicateSlotsInOrder() {
        ItemStack cell = cell();
        ConfigInventory config = item().getConfigInventory(cell);
        config.setStack(1, new GenericStack(key("minecraft:smite=3"), 1));
        config.setStack(2, new GenericStack(key("minecraft:sharpness=1", "minecraft:smite=1"), 1));
        config.setStack(3, new GenericStack(AEItemKey.of(cell()), 1));
        config.setStack(4, new GenericStack(key("minecraft:sharpness=32"), 1));
        config.setStack(5, new GenericStack(key("minecraft:bane_of_arthropods=2"), 1));
        config.setStack(6, new GenericStack(key("minecraft:smite=1"), 1));
        assertEquals(List.of(enchantment("minecraft:smite"), enchantment("minecraft:bane_of_arthropods")),
                List.copyOf(CreativeEnchantmentCellInventory.readConfiguredEnchantments(cell).values()));
    }

    private static CreativeEnchantmentCellItem item() {
        return AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL.get();
    }

    private static ItemStack cell() {
        return new ItemStack(AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL);
    }

    private static AEItemKey key(String... enchantments) {
        return AEItemKey.of(book(enchantments));
    }

    private static void configure(ItemStack cell, String... books) {
        ConfigInventory config = item().getConfigInventory(cell);
        for (int slot = 0; slot < books.length; slot++) {
            config.setStack(slot, new GenericStack(key(books[slot]), 1));
        }
    }

    private static List<String> tooltip(ItemStack cell) {
        List<Component> lines = new ArrayList<>();
        item().appendHoverText(cell, null, lines, null);
        return lines.stream().map(Component::getString).toList();
    }
}
