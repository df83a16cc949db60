// Stand-in for Apothic Enchanting's Ench: its library block entity types and its creative tab.
package dev.shadowsoffire.apothic_enchanting;

import dev.shadowsoffire.apothic_enchanting.library.EnchLibraryTile;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class Ench {
    private Ench() {
    }

    public static final class Tiles {
        /**
         * Built directly and never registered, unlike Apothic Enchanting, which registers its
         * library block entity types.
         */
        private static final BlockEntityType<EnchLibraryTile> LIBRARY_TYPE = BlockEntityType.Builder.<EnchLibraryTile>of(
                (pos, state) -> new EnchLibraryTile(Tiles.LIBRARY_TYPE, pos, state, 16)).build(null);
        private static final BlockEntityType<EnchLibraryTile.EnderLibraryTile> ENDER_LIBRARY_TYPE
                = BlockEntityType.Builder.of(EnchLibraryTile.EnderLibraryTile::new).build(null);

        public static final Supplier<BlockEntityType<EnchLibraryTile>> LIBRARY = () -> LIBRARY_TYPE;
        public static final Supplier<BlockEntityType<EnchLibraryTile.EnderLibraryTile>> ENDER_LIBRARY = () -> ENDER_LIBRARY_TYPE;

        private Tiles() {
        }
    }

    public static final class Tabs {
        public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ENCH = DeferredHolder.create(
                Registries.CREATIVE_MODE_TAB, new ResourceLocation("apothic_enchanting", "ench"));

        private Tabs() {
        }
    }
}
