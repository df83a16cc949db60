// Stand-in for Apothic Enchanting's library tile: points and unlocked levels per enchantment.
package dev.shadowsoffire.apothic_enchanting.library;

import dev.shadowsoffire.apothic_enchanting.Ench;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/** Apothic's own screen, item handler and saving are left out; a subclass brings its own. */
public class EnchLibraryTile extends BlockEntity {
    protected final Object2IntMap<Holder<Enchantment>> points = new Object2IntOpenHashMap<>();
    protected final Object2IntMap<Holder<Enchantment>> maxLevels = new Object2IntOpenHashMap<>();
    protected final int maxPoints;

    public EnchLibraryTile(BlockEntityType<?> type, BlockPos pos, BlockState state, int maxLevel) {
        super(type, pos, state);
        this.maxPoints = levelToPoints(maxLevel);
    }

    /** Each level is worth twice the level below it; level 1 is 1 point. */
    public static int levelToPoints(int level) {
        return 1 << (level - 1);
    }

    public Object2IntMap<Holder<Enchantment>> getPointsMap() {
        return points;
    }

    public Object2IntMap<Holder<Enchantment>> getLevelsMap() {
        return maxLevels;
    }

    /**
     * This and every method below throw UnsupportedOperationException, unlike Apothic Enchanting,
     * where they deposit books, extract enchantments, save and load the points, and give the item
     * handler.
     */
    public void depositBook(ItemStack book) {
        throw new UnsupportedOperationException();
    }

    public void extractEnchant(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        throw new UnsupportedOperationException();
    }

    public boolean canExtract(Holder<Enchantment> enchantment, int level, int currentLevel) {
        throw new UnsupportedOperationException();
    }

    public void saveEnchData(CompoundTag tag) {
        throw new UnsupportedOperationException();
    }

    public void loadEnchData(CompoundTag tag, HolderLookup.RegistryLookup<Enchantment> lookup) {
        throw new UnsupportedOperationException();
    }

    public IItemHandler getItemHandler(Direction side) {
        throw new UnsupportedOperationException();
    }

    public static class EnderLibraryTile extends EnchLibraryTile {
        public EnderLibraryTile(BlockPos pos, BlockState state) {
            super(Ench.Tiles.ENDER_LIBRARY.get(), pos, state, 31);
        }
    }
}
