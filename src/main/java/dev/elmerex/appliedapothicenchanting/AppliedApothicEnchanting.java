/*
 * Mod entry point: registers the infinite library block, its item and block entity, the creative
 * enchantment cell item and a creative tab, then hooks three listeners onto the mod bus and
 * registers the common config. At capability registration, Apothic Enchanting's library and ender
 * library and the infinite library each expose an AE2 ME storage view, and the infinite library
 * also exposes an item handler. Common setup adds the creative cell handler to AE2. Storage views
 * are cached per library so that repeated capability lookups on one block share a view while it is
 * still in use.
 */
package dev.elmerex.appliedapothicenchanting;

import appeng.api.AECapabilities;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;

import dev.shadowsoffire.apothic_enchanting.Ench;
import dev.shadowsoffire.apothic_enchanting.library.EnchLibraryTile;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(AppliedApothicEnchanting.MOD_ID)
public final class AppliedApothicEnchanting {
    public static final String MOD_ID = "applied_apothic_enchanting";

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES
            = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS
            = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * The item and block-entity suppliers below call INFINITE_LIBRARY.get(), which works only
     * because NeoForge registers blocks before items and block entities.
     */
    public static final DeferredBlock<InfiniteLibraryBlock> INFINITE_LIBRARY
            = BLOCKS.register("infinite_library", InfiniteLibraryBlock::new);

    public static final DeferredItem<BlockItem> INFINITE_LIBRARY_ITEM
            = ITEMS.register("infinite_library",
            () -> new BlockItem(INFINITE_LIBRARY.get(), new Item.Properties()));

    public static final DeferredItem<CreativeEnchantmentCellItem> CREATIVE_ENCHANTMENT_CELL
            = ITEMS.register("creative_enchantment_storage_cell",
            () -> new CreativeEnchantmentCellItem(new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.EPIC)));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InfiniteLibraryTile>> INFINITE_LIBRARY_TILE
            = BLOCK_ENTITY_TYPES.register("infinite_library", () -> BlockEntityType.Builder
            .of(InfiniteLibraryTile::new, INFINITE_LIBRARY.get())
            .build(null));

    /**
     * The tab lists only the library item and the creative cell. The icon is a supplier, so the
     * item is resolved only when the tab is drawn, after registration.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATIVE_TAB
            = CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.applied_apothic_enchanting"))
            .icon(() -> INFINITE_LIBRARY_ITEM.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                output.accept(INFINITE_LIBRARY_ITEM);
                output.accept(CREATIVE_ENCHANTMENT_CELL);
            })
            .build());

    // One shared ME storage view per library, released together with the library
    private static final Map<EnchLibraryTile, WeakReference<LibraryMEStorage>> STORAGES = new WeakHashMap<>();

    /**
     * Each deferred register must be attached to the mod bus here, or none of its entries are ever
     * registered and every get() on them fails.
     */
    public AppliedApothicEnchanting(IEventBus modBus, ModContainer modContainer) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        CREATIVE_TABS.register(modBus);

        modBus.addListener(AppliedApothicEnchanting::registerCapabilities);
        modBus.addListener(AppliedApothicEnchanting::addCreativeTabContent);
        modBus.addListener(AppliedApothicEnchanting::commonSetup);
        // COMMON config, so AddonConfig values exist on both client and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, AddonConfig.COMMON_SPEC);
    }

    /**
     * Each lookup goes through getStorage, so all sides of one library return the same view.
     */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The side argument is ignored, so AE2 sees identical contents from every face.
        event.registerBlockEntity(AECapabilities.ME_STORAGE, Ench.Tiles.LIBRARY.get(), (library, side) -> getStorage(library));
        event.registerBlockEntity(AECapabilities.ME_STORAGE, Ench.Tiles.ENDER_LIBRARY.get(), (library, side) -> getStorage(library));
        event.registerBlockEntity(AECapabilities.ME_STORAGE, INFINITE_LIBRARY_TILE.get(), (library, side) -> getStorage(library));
        // Item access is available only on the infinite library, and it is delegated to the tile's
        // own per-side handler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, INFINITE_LIBRARY_TILE.get(), (library, side) -> library.getItemHandler(side));
    }

    /**
     * Also puts both items into Apothic Enchanting's tab, alongside the addon's own tab.
     */
    private static void addCreativeTabContent(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(Ench.Tabs.ENCH.getKey())) {
            event.accept(INFINITE_LIBRARY_ITEM);
            event.accept(CREATIVE_ENCHANTMENT_CELL);
        }
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the registration to the main thread after the parallel setup phase,
        // because AE2's cell handler list is shared state.
        event.enqueueWork(() -> StorageCells.addCellHandler(CreativeEnchantmentCellHandler.INSTANCE));
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe and capability lookups can come from
     * more than one thread. Values are weak, so the map never keeps a view alive. Once no caller
     * holds the view it can be collected, and the next call builds a fresh one for the same
     * library. Entries disappear once the library itself is unreachable.
     */
    private static synchronized MEStorage getStorage(EnchLibraryTile library) {
        WeakReference<LibraryMEStorage> reference = STORAGES.get(library);
        LibraryMEStorage storage = reference == null ? null : reference.get();
        if (storage == null) {
            storage = new LibraryMEStorage(library);
            STORAGES.put(library, new WeakReference<>(storage));
        }
        return storage;
    }
}
