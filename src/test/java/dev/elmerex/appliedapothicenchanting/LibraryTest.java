/*
 * Checks that Apothic's libraries and the Infinite Library act as ME storage, that the Infinite
 * Library takes books from a hopper and from its screen, and that it saves, loads and shows its
 * totals. Books come from ExampleHost.book and each library from place(), so every test starts
 * from an empty one; storage() fetches the ME capability and listed() turns a listing into a map.
 */
package dev.elmerex.appliedapothicenchanting;

import static appeng.api.config.Actionable.MODULATE;
import static appeng.api.config.Actionable.SIMULATE;
import static dev.elmerex.appliedapothicenchanting.example.ExampleHost.book;
import static dev.elmerex.appliedapothicenchanting.example.ExampleHost.enchantment;
import static dev.elmerex.appliedapothicenchanting.example.ExampleHost.place;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.AECapabilities;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import dev.elmerex.appliedapothicenchanting.example.ExampleHost;
import dev.shadowsoffire.apothic_enchanting.Ench;
import dev.shadowsoffire.apothic_enchanting.library.EnchLibraryTile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

final class LibraryTest {
    private static final IActionSource SOURCE = IActionSource.empty();

    @BeforeAll
    static void load() {
        ExampleHost.load();
    }

    @Test
    void apothicLibrariesAreMEStorage() {
        EnchLibraryTile basic = place(Ench.Tiles.LIBRARY.get());
        MEStorage storage = storage(basic);
        // The capability hands back the same storage object on each request for one library.
        assertSame(storage, storage(basic));
        // A level L book is worth 2^(L-1) points: sharpness 3 gives 4, and two books of sharpness
        // 1 and smite 2 give 2 and 4, so sharpness holds 6 and smite 4.
        assertEquals(1, storage.insert(key("sharpness=3"), 1, MODULATE, SOURCE));
        assertEquals(2, storage.insert(key("sharpness=1", "smite=2"), 2, MODULATE, SOURCE));
        // Each level lists its points divided by its value, rounded down, up to the highest level
        // deposited: sharpness gives 6/1, 6/2 and 6/4, that is 6, 3 and 1, and smite stops at 2
        // even though 4 points would pay for one smite 3.
        assertEquals(Map.of(key("sharpness=1"), 6L, key("sharpness=2"), 3L, key("sharpness=3"), 1L,
                key("smite=1"), 4L, key("smite=2"), 2L), listed(storage));
        // Level 17 is above what the basic library holds, as the level-16 checks further down
        // show, so nothing is taken.
        assertEquals(0, storage.insert(key("sharpness=17"), 1, MODULATE, SOURCE));
        // Only one sharpness 3 book is affordable; the simulated extraction leaves the points
        // alone, so the real one still gets 1 and leaves 6 - 4 = 2.
        assertEquals(1, storage.extract(key("sharpness=3"), 5, SIMULATE, SOURCE));
        assertEquals(1, storage.extract(key("sharpness=3"), 5, MODULATE, SOURCE));
        assertEquals(2, basic.getPointsMap().getInt(enchantment("sharpness")));

        MEStorage ender = storage(place(Ench.Tiles.ENDER_LIBRARY.get()));
        // A sharpness 31 book is worth 2^30 points; a second one would bring the total to 2^31,
        // past the int range, so the ender library takes one.
        assertEquals(1, ender.insert(key("sharpness=31"), 2, MODULATE, SOURCE));
    }

    @Test
    void infiniteLibraryIsMEStorageBeyondIntCounts() {
        InfiniteLibraryTile library = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        MEStorage storage = storage(library);
        // Ten mending 31 books are 10 × 2^30 points, beyond the int range; after 3 are taken out,
        // 7 × 2^30 remains as a long.
        assertEquals(10, storage.insert(key("mending=31"), 10, MODULATE, SOURCE));
        assertEquals(10, listed(storage).get(key("mending=31")));
        assertEquals(3, storage.extract(key("mending=31"), 3, MODULATE, SOURCE));
        assertEquals(7L << 30, library.getStoredPoints(enchantment("mending")));
    }

    @Test
    void itemHandlerTakesSingleEnchantedBooksOnly() {
        InfiniteLibraryTile library = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        IItemHandler handler = Capabilities.ItemHandler.BLOCK.getCapability(library, Direction.UP);
        // The single book is consumed, while the slot always reads empty and cannot be drained, so
        // the handler only takes books in.
        assertTrue(handler.insertItem(0, book("protection=2"), false).isEmpty());
        assertTrue(handler.getStackInSlot(0).isEmpty());
        assertTrue(handler.extractItem(0, 1, false).isEmpty());
        ItemStack two = book("protection=2").copyWithCount(2);
        // A stack of two and an enchanted non-book come back as the same objects, untouched; only
        // the first book's 2 points of protection 2 were stored.
        assertSame(two, handler.insertItem(0, two, false));
        ItemStack sword = enchantedSword();
        assertSame(sword, handler.insertItem(0, sword, false));
        assertEquals(2, library.getStoredPoints(enchantment("protection")));
    }

    @Test
    void depositAndExtractAsTheLibraryScreenDoes() {
        EnchLibraryTile library = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        library.depositBook(book("looting=40"));
        // Level 40 is recorded as level 31 in the levels map.
        assertEquals(31, library.getLevelsMap().getInt(enchantment("looting")));
        library.depositBook(book("power=4"));
        // Power 4 puts in 8 points and caps power at level 4, so level 5 is refused.
        assertFalse(library.canExtract(enchantment("power"), 5, 2));
        ItemStack target = book("power=2");
        // Raising a power 2 book to power 4 costs 8 - 2 = 6 of the 8 points, leaving 2, too few
        // for a level 3 book (4 points) afterwards.
        library.extractEnchant(target, enchantment("power"), 4);
        assertEquals(4, EnchantmentHelper.getEnchantmentsForCrafting(target).getLevel(enchantment("power")));
        assertEquals(2, library.getPointsMap().getInt(enchantment("power")));
        assertFalse(library.canExtract(enchantment("power"), 3, 0));
    }

    @Test
    void saveAndLoadKeepTotalsAndDropBadEntries() {
        InfiniteLibraryTile library = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        library.depositBook(book("feather_falling=40", "thorns=1"));
        CompoundTag tag = new CompoundTag();
        library.saveEnchData(tag);
        // The saved tag is spoiled with an unregistered id, an unparsable id, thorns at 0 points
        // and a level of 40; loading drops the first three and caps the level.
        tag.getCompound("points").putLong("minecraft:never_registered", 5);
        tag.getCompound("points").putLong("Not An Id", 5);
        tag.getCompound("points").putLong("minecraft:thorns", 0);
        tag.getCompound("levels").putInt("minecraft:feather_falling", 40);

        InfiniteLibraryTile loaded = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        loaded.loadEnchData(tag, ExampleHost.ENCHANTMENT_LOOKUP);
        // Feather falling keeps its full long total, 2^39 from a level 40 book, while the int
        // points map reads only 1 << 30, the value of one level 31 book.
        assertEquals(Map.of(enchantment("feather_falling"), 1L << 39), loaded.getStoredPointsMap());
        assertEquals(1 << 30, loaded.getPointsMap().getInt(enchantment("feather_falling")));
        assertEquals(31, loaded.getLevelsMap().getInt(enchantment("feather_falling")));
    }

    @Test
    void libraryItemTooltipShowsCapacityAndStoredEnchantments() {
        Component capacity = Component.translatable("tooltip.enchlib.capacity", Component.literal("∞")).withStyle(ChatFormatting.GOLD);
        ItemStack stack = new ItemStack(AppliedApothicEnchanting.INFINITE_LIBRARY_ITEM);
        // The capacity line shows even without saved data; with data, a second line counts the 2
        // enchantments stored.
        assertEquals(List.of(capacity), tooltip(stack));
        CompoundTag saved = new CompoundTag();
        InfiniteLibraryTile library = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        library.depositBook(book("sharpness=1", "smite=1"));
        library.saveEnchData(saved);
        stack.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.of(saved));
        assertEquals(List.of(capacity, Component.translatable("tooltip.enchlib.item", 2).withStyle(ChatFormatting.GRAY)), tooltip(stack));
    }

    @Test
    void rulesThatStorageRestsOn() {
        // 2^63 does not fit in a long, so the value of level 64 saturates at Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, PointDistribution.pointValue(64));
        assertEquals(0, PointDistribution.countAtLevel(100, 3, 4));
        // With 90 of 100 used and 4 needed per book, the 10 left fit 2 of the 5 asked; once past
        // the limit, nothing fits.
        assertEquals(2, InsertionCapacity.limit(5, 90, 100, 4));
        assertEquals(0, InsertionCapacity.limit(5, 101, 100, 4));
        ItemStack marked = book("sharpness=1");
        // Each of these fails to decode: a book carrying block-entity data, a non-book, a book
        // with a level above the limit passed (smite 20 against 16) and, for decode, a book with
        // two enchantments.
        marked.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.EMPTY);
        assertNull(EnchantedBookKey.decodeAll(AEItemKey.of(marked), 31));
        assertNull(EnchantedBookKey.decodeAll(AEItemKey.of(enchantedSword()), 31));
        assertNull(EnchantedBookKey.decodeAll(key("sharpness=1", "smite=20"), 16));
        assertNull(EnchantedBookKey.decode(key("sharpness=1", "smite=1"), 31));

        EnchLibraryTile basic = place(Ench.Tiles.LIBRARY.get());
        MEStorage storage = storage(basic);
        // One sharpness 16 book is 2^15 = 32768 points, which fills the basic library, so the
        // second copy and even a sharpness 1 book are refused.
        assertEquals(1, storage.insert(key("sharpness=16"), 2, MODULATE, SOURCE));
        assertEquals(0, storage.insert(key("sharpness=1"), 1, MODULATE, SOURCE));
        // Smite points set directly, with no smite level recorded, are neither added to, taken
        // from nor listed.
        basic.getPointsMap().put(enchantment("smite"), 8);
        assertEquals(0, storage.insert(key("smite=1"), 1, MODULATE, SOURCE));
        assertEquals(0, storage.extract(key("smite=1"), 1, MODULATE, SOURCE));
        assertFalse(listed(storage).containsKey(key("smite=1")));

        // The cap is a static config value shared by all tests, so it is restored in finally; at
        // 2, both the listing and an extraction of 5 stop at 2.
        AddonConfig.MAX_VISIBLE_BOOKS_PER_KEY.set(2);
        try {
            assertEquals(2, listed(storage).get(key("sharpness=1")));
            assertEquals(2, storage.extract(key("sharpness=1"), 5, MODULATE, SOURCE));
        } finally {
            AddonConfig.MAX_VISIBLE_BOOKS_PER_KEY.set(1_000_000_000L);
        }
    }

    private static MEStorage storage(BlockEntity library) {
        return AECapabilities.ME_STORAGE.getCapability(library, null);
    }

    private static AEKey key(String... enchantments) {
        return AEItemKey.of(book(enchantments));
    }

    /**
     * Copied into a HashMap, so comparisons ignore listing order.
     */
    private static Map<AEKey, Long> listed(MEStorage storage) {
        KeyCounter counter = new KeyCounter();
        storage.getAvailableStacks(counter);
        Map<AEKey, Long> listed = new HashMap<>();
        counter.forEach(entry -> listed.put(entry.getKey(), entry.getLongValue()));
        return listed;
    }

    private static ItemStack enchantedSword() {
        // A plain new Item, so the result carries sharpness but is not an enchanted book.
        ItemStack sword = new ItemStack(new Item(new Item.Properties()));
        EnchantmentHelper.setEnchantments(sword, EnchantmentHelper.getEnchantmentsForCrafting(book("sharpness=1")));
        return sword;
    }

    private static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, null, lines, null);
        return lines;
    }
}
