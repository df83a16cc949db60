/*
 * Checks what loading the mod leaves behind: its COMMON config on the container, its block, its
 * block entity, its items with their names, its tab, the entries it adds to Apothic's enchanting
 * tab, and the cell handler that StorageCells finds. It relies on ExampleHost.load() having posted
 * every registration and setup event once.
 */
package dev.elmerex.appliedapothicenchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.storage.StorageCells;

import dev.elmerex.appliedapothicenchanting.example.ExampleHost;
import dev.shadowsoffire.apothic_enchanting.Ench;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

final class ModLoadingTest {
    @BeforeAll
    static void load() {
        ExampleHost.load();
    }

    @Test
    void loadingRegistersTheModsPartsAndFillsTheTabs() {
        assertSame(AddonConfig.COMMON_SPEC, ExampleHost.CONTAINER.getConfig(ModConfig.Type.COMMON));
        assertInstanceOf(InfiniteLibraryBlock.class, AppliedApothicEnchanting.INFINITE_LIBRARY.get());
        assertInstanceOf(InfiniteLibraryTile.class, ExampleHost.place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get()));
        Item library = AppliedApothicEnchanting.INFINITE_LIBRARY_ITEM.get();
        Item cell = AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL.get();
        assertEquals("Infinite Library", library.getDefaultInstance().getHoverName().getString());
        assertEquals("Creative Enchantment Storage Cell", cell.getDefaultInstance().getHoverName().getString());

        CreativeModeTab tab = AppliedApothicEnchanting.CREATIVE_TAB.get();
        // The addon tab lists the library and then the cell, and uses the library as its icon.
        assertEquals(List.of(library, cell), items(tab.getDisplayItems()));
        assertTrue(tab.getIconItem().is(library));
        // Building Apothic's enchanting tab adds the same two items, while building the addon's
        // own tab through the event adds nothing; its items are listed only by the tab itself.
        assertEquals(List.of(library, cell), items(tabContents(Ench.Tabs.ENCH.getKey())));
        assertEquals(List.of(), tabContents(AppliedApothicEnchanting.CREATIVE_TAB.getKey()));

        // The registered handler must be the one that claims the cell item, since a drive asks
        // StorageCells for it.
        assertSame(CreativeEnchantmentCellHandler.INSTANCE, StorageCells.getHandler(new ItemStack(cell)));
    }

    private static List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) {
        return ExampleHost.MOD_BUS.post(new BuildCreativeModeTabContentsEvent(tab)).getParentEntries();
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getItem).toList();
    }
}
