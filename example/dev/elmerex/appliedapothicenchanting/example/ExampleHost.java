// The host's part: does for the mod what NeoForge, Minecraft and AE2 would, then uses it as a player does.
package dev.elmerex.appliedapothicenchanting.example;

import appeng.api.AECapabilities;
import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.util.ConfigInventory;

import dev.elmerex.appliedapothicenchanting.AppliedApothicEnchanting;
import dev.elmerex.appliedapothicenchanting.InfiniteLibraryTile;
import dev.shadowsoffire.apothic_enchanting.Ench;
import dev.shadowsoffire.apothic_enchanting.library.EnchLibraryTile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The arguments of main are enchanted books, each as namespace:name=level. */
public final class ExampleHost {
    /**
     * The single bus that load() posts every registration and setup event to; main and
     * ModLoadingTest later post tab-building events on it, so the mod's listeners are subscribed
     * here once.
     */
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    /**
     * Handed to the mod's constructor; ModLoadingTest reads the COMMON config back from it, so
     * whatever config the mod registers lands here.
     */
    public static final ModContainer CONTAINER = new ModContainer();

    /**
     * Keyed by resource key, so enchantment("sharpness") called twice returns the very same
     * holder; the tests compare holders made by separate calls and depend on that.
     */
    private static final Map<ResourceKey<Enchantment>, Holder.Reference<Enchantment>> ENCHANTMENTS = new ConcurrentHashMap<>();
    /** The game's enchantment registry, which knows only the ids that enchantment() has made. */
    public static final HolderLookup.RegistryLookup<Enchantment> ENCHANTMENT_LOOKUP
            = key -> Optional.ofNullable(ENCHANTMENTS.get(key));
    /**
     * Read and written only inside the synchronized load(), so two threads cannot both see false.
     */
    private static boolean loaded;

    private ExampleHost() {
    }

    /** Loads the mod as the loader does, once; tests start from here too. */
    public static synchronized void load() {
        // Every test class calls load() from @BeforeAll against the same static bus, so later
        // calls must return here before the mod is built and the events are posted again.
        if (loaded) {
            return;
        }
        loaded = true;
        // The constructor subscribes the mod's listeners to MOD_BUS; it has to run before the
        // posts below, or they would reach no listener.
        new AppliedApothicEnchanting(MOD_BUS, CONTAINER);
        // Registries are filled in the game's order (blocks, then items, then block-entity types,
        // then tabs), so a later registration can use what an earlier one made.
        MOD_BUS.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        MOD_BUS.post(new RegisterEvent(BuiltInRegistries.ITEM));
        MOD_BUS.post(new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        MOD_BUS.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        // Capabilities are registered only after the block-entity types exist, since providers are
        // attached to those types.
        MOD_BUS.post(new RegisterCapabilitiesEvent());
        // FMLCommonSetupEvent takes a sink for work meant for the main thread; that work is
        // collected here and run only after the event has reached every listener.
        List<Runnable> mainThreadWork = new ArrayList<>();
        MOD_BUS.post(new FMLCommonSetupEvent(mainThreadWork::add));
        mainThreadWork.forEach(Runnable::run);
    }

    /** The holder of an enchantment id, registered on first use as a data pack would. */
    public static Holder.Reference<Enchantment> enchantment(String id) {
        // ResourceLocation.tryParse puts a bare path in the minecraft namespace, so "sharpness"
        // and "minecraft:sharpness" give one key and one holder.
        return ENCHANTMENTS.computeIfAbsent(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.tryParse(id)),
                Holder.Reference::new);
    }

    /** One enchanted book carrying every given namespace:name=level. */
    public static ItemStack book(String... enchantments) {
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (String enchantment : enchantments) {
            // "smite=2" splits into id and level; an argument without = or with a non-numeric
            // level throws here.
            String[] idAndLevel = enchantment.split("=");
            levels.set(enchantment(idAndLevel[0]), Integer.parseInt(idAndLevel[1]));
        }
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        // Written with setEnchantments and read back everywhere with getEnchantmentsForCrafting;
        // for an enchanted book both use the same stored-enchantments list.
        EnchantmentHelper.setEnchantments(book, levels.toImmutable());
        return book;
    }

    /** Places the block entity in a server world. */
    public static <T extends BlockEntity> T place(BlockEntityType<T> type) {
        // Each call makes a fresh block entity at one fixed position, so every library in main and
        // in the tests starts on its own and shares nothing.
        T blockEntity = type.create(new BlockPos(0, 64, 0), new BlockState());
        blockEntity.setLevel(new Level(false));
        return blockEntity;
    }

    public static void main(String[] args) {
        load();
        // Without arguments, two default books are used: sharpness 3 and unbreaking 2.
        List<ItemStack> books = Arrays.stream(args.length > 0 ? args : new String[] {"minecraft:sharpness=3", "minecraft:unbreaking=2"})
                .map(ExampleHost::book).toList();
        // The first list is the addon tab's own items; the second is what the mod's listener adds
        // when Apothic's enchanting tab is built, read from the event that post returns.
        System.out.println("Addon tab: " + names(AppliedApothicEnchanting.CREATIVE_TAB.get().getDisplayItems()) + "; added to the enchanting tab: "
                + names(MOD_BUS.post(new BuildCreativeModeTabContentsEvent(Ench.Tabs.ENCH.getKey())).getParentEntries()));

        InfiniteLibraryTile library = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        for (ItemStack book : books) {
            // A hopper inserts from above through the item handler; an empty remainder means the
            // whole book was taken.
            boolean taken = Capabilities.ItemHandler.BLOCK.getCapability(library, Direction.UP).insertItem(0, book, false).isEmpty();
            System.out.println("A hopper offers the Infinite Library a " + describe(book) + ": " + (taken ? "taken" : "refused"));
        }
        CompoundTag saved = new CompoundTag();
        // The saved tag becomes the item's block-entity data, as a broken library would carry it,
        // so the item's tooltip can count what it holds.
        library.saveEnchData(saved);
        ItemStack libraryItem = new ItemStack(AppliedApothicEnchanting.INFINITE_LIBRARY_ITEM);
        libraryItem.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.of(saved));
        System.out.println(tooltip(libraryItem));

        // The first enchantment of the first book: minecraft:sharpness with the default arguments.
        Holder<Enchantment> first = EnchantmentHelper.getEnchantmentsForCrafting(books.getFirst()).entrySet().iterator().next().getKey();
        ItemStack extracted = new ItemStack(Items.ENCHANTED_BOOK);
        // Level 1 is written onto a blank book and its points come out of the library, so the
        // printed points drop by the value of one level-1 book.
        library.extractEnchant(extracted, first, 1);
        System.out.println("The library screen writes a " + describe(extracted) + ", leaving " + library.getPointsMap().getInt(first) + " points");
        show(library);
        // Loaded from the tag saved before the extraction, so this library holds the totals from
        // before the book was written.
        InfiniteLibraryTile reloaded = place(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get());
        // The lookup turns saved ids back into holders; it knows only ids that enchantment() has
        // made.
        reloaded.loadEnchData(saved, ENCHANTMENT_LOOKUP);
        System.out.print("Loaded from what was saved before, a new library ");
        show(reloaded);

        // Apothic's own library, which the mod exposes as ME storage, so the same insert path
        // works on it.
        EnchLibraryTile basic = place(Ench.Tiles.LIBRARY.get());
        for (ItemStack book : books) {
            // One copy of each book; the printed count is what the library accepted.
            long taken = AECapabilities.ME_STORAGE.getCapability(basic, null).insert(AEItemKey.of(book), 1, Actionable.MODULATE, IActionSource.empty());
            System.out.println("The ME network puts a " + describe(book) + " into Apothic's basic library: " + taken + " taken");
        }
        show(basic);

        ItemStack cell = new ItemStack(AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL);
        ConfigInventory config = AppliedApothicEnchanting.CREATIVE_ENCHANTMENT_CELL.get().getConfigInventory(cell);
        // Each book goes into its own config slot, as a cell workbench would place it; the cell
        // then offers those enchantments without anything being inserted.
        for (int slot = 0; slot < books.size(); slot++) {
            config.setStack(slot, new GenericStack(AEItemKey.of(books.get(slot)), 1));
        }
        System.out.println(tooltip(cell));
        System.out.print("In a drive, it ");
        // StorageCells finds the handler that claims the cell and asks it for a drive's view; null
        // is passed as the save host.
        show(StorageCells.getCellInventory(cell, null));
    }

    private static void show(BlockEntity library) {
        show(AECapabilities.ME_STORAGE.getCapability(library, null));
    }

    /** Lists the storage as the ME terminal does, then takes 5 of the first kind of book. */
    private static void show(MEStorage storage) {
        KeyCounter available = new KeyCounter();
        storage.getAvailableStacks(available);
        System.out.println("shows as \"" + storage.getDescription().getString() + "\" with " + available.size() + " kinds of book, first:");
        // Only the first entry is printed before the loop breaks; which entry comes first is the
        // KeyCounter's iteration order.
        for (var entry : available) {
            System.out.println("  " + entry.getLongValue() + " x " + describe(entry.getKey()) + "; taking 5 gives "
                    + storage.extract(entry.getKey(), 5, Actionable.MODULATE, IActionSource.empty()));
            break;
        }
    }

    private static String describe(AEKey key) {
        // The key is cast to an item key, so a key of any other kind would throw
        // ClassCastException.
        return describe(((AEItemKey) key).getReadOnlyStack());
    }

    private static String describe(ItemStack book) {
        // Yields, for example, "book of minecraft:sharpness 3, minecraft:unbreaking 2";
        // orElseThrow needs holders that carry a key, which those from enchantment() do.
        return EnchantmentHelper.getEnchantmentsForCrafting(book).entrySet().stream()
                .map(entry -> entry.getKey().unwrapKey().orElseThrow().location() + " " + entry.getIntValue())
                .collect(Collectors.joining(", ", "book of ", ""));
    }

    private static String names(List<ItemStack> stacks) {
        return stacks.stream().map(stack -> stack.getHoverName().getString()).collect(Collectors.joining(", "));
    }

    private static String tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Context and flag are passed as null, so the tooltip code must not touch them.
        stack.getItem().appendHoverText(stack, null, lines, null);
        return stack.getHoverName().getString() + " tooltip: " + lines.stream().map(Component::getString).collect(Collectors.joining(" / "));
    }
}
