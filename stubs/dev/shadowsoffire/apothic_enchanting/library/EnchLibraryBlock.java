// Stand-in for Apothic Enchanting's library block: the host makes its tile through the block entity type.
package dev.shadowsoffire.apothic_enchanting.library;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class EnchLibraryBlock extends Block {
    public EnchLibraryBlock(BlockEntityType.BlockEntitySupplier<? extends EnchLibraryTile> tile, int maxLevel) {
    }
}
