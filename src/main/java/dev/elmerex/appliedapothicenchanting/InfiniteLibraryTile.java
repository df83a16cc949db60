/*
 * Extends the enchantment library so that each enchantment's points are held as a long instead of
 * in the inherited int map, which lets totals grow to Long.MAX_VALUE. Books come in through
 * depositBook, fed by a one-slot item handler that only accepts, or through insertBooks. They
 * leave through extractEnchant or extractBooks. Each path that changes points updates
 * storedPoints, keeps the inherited maxLevels in step, mirrors a clamped int copy into the
 * inherited points map for display, then marks the tile changed and syncs it to nearby players on
 * the server. saveEnchData and loadEnchData persist storedPoints and maxLevels under "points" and
 * "levels", keyed by enchantment id.
 */
package dev.elmerex.appliedapothicenchanting;

import dev.shadowsoffire.apothic_enchanting.library.EnchLibraryTile;
import dev.shadowsoffire.placebo.network.VanillaPacketDispatcher;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

public final class InfiniteLibraryTile extends EnchLibraryTile {

    /**
     * Highest level the library unlocks or hands out. It is passed to the parent constructor and
     * caps maxLevels on deposit and load.
     */
    public static final int MAX_LEVEL = 31;

    /**
     * Authoritative point totals per enchantment; the inherited points map only holds a display
     * copy clamped to maxPoints. A missing key reads as 0.
     */
    private final Object2LongMap<Holder<Enchantment>> storedPoints = new Object2LongOpenHashMap<>();
    /**
     * A single handler instance serves every side.
     */
    private final IItemHandler itemHandler = new InfiniteLibraryItemHandler();

    public InfiniteLibraryTile(BlockPos pos, BlockState state) {
        super(AppliedApothicEnchanting.INFINITE_LIBRARY_TILE.get(), pos, state, MAX_LEVEL);
    }

    /**
     * Adds every enchantment on an enchanted book and ignores any other item. A level L
     * enchantment is worth 2^(L-1) points, so a level 5 enchantment adds 16.
     */
    public void depositBook(ItemStack book) {
        if (!book.is(Items.ENCHANTED_BOOK)) {
            return;
        }

        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(book);
        long capacity = getPointCapacity();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            long pointValue = PointDistribution.pointValue(entry.getIntValue());
            // With current = Long.MAX_VALUE - 3 and pointValue 8, the test 8 > 3 picks capacity,
            // so the total stops at Long.MAX_VALUE instead of wrapping negative.
            long current = this.storedPoints.getLong(enchantment);
            // Saturate at capacity instead of overflowing
            long updated = current >= capacity ? current : (pointValue > capacity - current ? capacity : current + pointValue);
            this.storedPoints.put(enchantment, updated);
            // Keeps the highest level ever seen, capped at MAX_LEVEL, because it bounds which
            // levels can later be extracted.
            this.maxLevels.put(enchantment, Math.min(MAX_LEVEL, Math.max(this.maxLevels.getInt(enchantment), entry.getIntValue())));
            updateDisplayPoints(enchantment);
        }

        // A book without enchantments changes no totals, so it is only marked dirty and no sync
        // packet is sent.
        if (!enchantments.isEmpty()) {
            commitChange();
        } else {
            setChanged();
        }
    }

    /**
     * Raises one enchantment on the stack to level and charges only the difference between the two
     * levels' point values: going from 2 to 4 costs 8 - 2 = 6 points. A request at or below the
     * current level, or one that canExtract refuses, leaves both stack and library untouched.
     */
    public void extractEnchant(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        int currentLevel = EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment);
        if (stack.isEmpty() || level <= currentLevel || !canExtract(enchantment, level, currentLevel)) {
            return;
        }

        // Copies the stack's enchantments so the others on it are kept and only this one is
        // replaced.
        ItemEnchantments.Mutable builder = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(stack));
        builder.set(enchantment, level);
        EnchantmentHelper.setEnchantments(stack, builder.toImmutable());

        long cost = PointDistribution.pointValue(level) - PointDistribution.pointValue(currentLevel);
        this.storedPoints.put(enchantment, this.storedPoints.getLong(enchantment) - cost);
        updateDisplayPoints(enchantment);
        commitChange();
    }

    /**
     * Level must be above currentLevel, within 1..MAX_LEVEL and no higher than the unlocked level,
     * and the stored total must cover the cost. For example, 2 stored points cannot move an
     * enchantment from level 1 to 3, which costs 4 - 1 = 3.
     */
    public boolean canExtract(Holder<Enchantment> enchantment, int level, int currentLevel) {
        if (level <= currentLevel || level < 1 || level > MAX_LEVEL || this.maxLevels.getInt(enchantment) < level) {
            return false;
        }

        long cost = PointDistribution.pointValue(level) - PointDistribution.pointValue(currentLevel);
        return this.storedPoints.getLong(enchantment) >= cost;
    }

    /**
     * Writes only positive entries whose holder has a registry key, using the enchantment id
     * string as the tag key; holders without a key are dropped.
     */
    public void saveEnchData(CompoundTag tag) {
        CompoundTag points = new CompoundTag();
        for (var entry : this.storedPoints.object2LongEntrySet()) {
            if (entry.getLongValue() > 0) {
                entry.getKey().unwrapKey().ifPresent(key -> points.putLong(key.location().toString(), entry.getLongValue()));
            }
        }
        tag.put("points", points);

        CompoundTag levels = new CompoundTag();
        for (var entry : this.maxLevels.object2IntEntrySet()) {
            if (entry.getIntValue() > 0) {
                entry.getKey().unwrapKey().ifPresent(key -> levels.putInt(key.location().toString(), entry.getIntValue()));
            }
        }
        tag.put("levels", levels);
    }

    /**
     * Replaces all state from the tag. The three maps are cleared first so entries absent from the
     * tag do not survive. Ids that fail to parse or resolve are skipped, as are non-positive
     * values, and levels are capped at MAX_LEVEL.
     */
    public void loadEnchData(CompoundTag tag, HolderLookup.RegistryLookup<Enchantment> lookup) {
        this.storedPoints.clear();
        this.points.clear();
        this.maxLevels.clear();

        CompoundTag storedPointsTag = tag.getCompound("points");
        for (String key : storedPointsTag.getAllKeys()) {
            Holder.Reference<Enchantment> enchantment = resolve(lookup, key);
            long storedPoint = storedPointsTag.getLong(key);
            if (enchantment != null && storedPoint > 0) {
                this.storedPoints.put(enchantment, storedPoint);
            }
        }

        CompoundTag levelTag = tag.getCompound("levels");
        for (String key : levelTag.getAllKeys()) {
            Holder.Reference<Enchantment> enchantment = resolve(lookup, key);
            int maxLevel = levelTag.getInt(key);
            if (enchantment != null && maxLevel > 0) {
                this.maxLevels.put(enchantment, Math.min(MAX_LEVEL, maxLevel));
            }
        }

        // Rebuilds the display map, cleared above and not part of the saved data, from the loaded
        // totals.
        this.storedPoints.keySet().forEach(this::updateDisplayPoints);
    }

    long getStoredPoints(Holder<Enchantment> enchantment) {
        return this.storedPoints.getLong(enchantment);
    }

    /**
     * Returns the live map itself, so callers see later changes.
     */
    Object2LongMap<Holder<Enchantment>> getStoredPointsMap() {
        return this.storedPoints;
    }

    /**
     * Saturation limit used by depositBook, canFullyDeposit and getInsertCapacity.
     */
    long getPointCapacity() {
        return Long.MAX_VALUE;
    }

    /**
     * Adds accepted copies of a decoded book key, where each decoded entry receives accepted times
     * its point value. The amount is first narrowed by getInsertCapacity so every entry fits. With
     * simulate set, only that count is returned.
     */
    long insertBooks(List<EnchantedBookKey.Decoded> books, long amount, boolean simulate) {
        long accepted = getInsertCapacity(books, amount);
        if (accepted <= 0) {
            return 0;
        }
        if (!simulate) {
            for (EnchantedBookKey.Decoded book : books) {
                Holder<Enchantment> enchantment = book.enchantment();
                this.storedPoints.put(enchantment, this.storedPoints.getLong(enchantment) + accepted * book.pointValue());
                this.maxLevels.put(enchantment, Math.max(this.maxLevels.getInt(enchantment), book.level()));
                updateDisplayPoints(enchantment);
            }
            commitChange();
        }
        return accepted;
    }

    /**
     * Returns 0 for a non-positive request or an empty list. Otherwise the request is narrowed
     * entry by entry through InsertionCapacity.limit against each enchantment's current total, so
     * the result is a count that every entry can take.
     */
    long getInsertCapacity(List<EnchantedBookKey.Decoded> books, long requested) {
        if (requested <= 0 || books.isEmpty()) {
            return 0;
        }

        long accepted = requested;
        long capacity = getPointCapacity();
        for (EnchantedBookKey.Decoded book : books) {
            long current = this.storedPoints.getLong(book.enchantment());
            accepted = InsertionCapacity.limit(accepted, current, capacity, book.pointValue());
        }
        return accepted;
    }

    /**
     * Removes whole books of one level from an enchantment's total, and any level from 1 to the
     * unlocked level draws on the same points. With 40 points, level 3 books are worth 4 each, so
     * 10 are available before the MAX_VISIBLE_BOOKS_PER_KEY cap.
     */
    long extractBooks(Holder<Enchantment> enchantment, int level, long amount, boolean simulate) {
        if (amount <= 0 || level < 1 || level > this.maxLevels.getInt(enchantment)) {
            return 0;
        }

        long current = this.storedPoints.getLong(enchantment);
        long available = PointDistribution.countAtLevel(current, this.maxLevels.getInt(enchantment), level);
        available = Math.min(available, AddonConfig.MAX_VISIBLE_BOOKS_PER_KEY.getAsLong());
        long extracted = Math.min(amount, available);
        if (extracted <= 0) {
            return extracted;
        }
        if (!simulate) {
            // Subtracts exactly the value of the books taken; any remainder stays available for
            // other levels.
            this.storedPoints.put(enchantment, current - extracted * PointDistribution.pointValue(level));
            updateDisplayPoints(enchantment);
            commitChange();
        }
        return extracted;
    }

    /**
     * Keeps the value at or below the inherited maxPoints before the int cast.
     */
    private void updateDisplayPoints(Holder<Enchantment> enchantment) {
        this.points.put(enchantment, (int) Math.min(this.maxPoints, this.storedPoints.getLong(enchantment)));
    }

    /**
     * Marks the tile for saving and, only on the server, sends its data to nearby players so
     * clients see the new totals.
     */
    private void commitChange() {
        setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            VanillaPacketDispatcher.dispatchTEToNearbyPlayers(this);
        }
    }

    @Override
    public IItemHandler getItemHandler(Direction side) {
        return this.itemHandler;
    }

    /**
     * Returns null when the string is not a valid id or when lookup has no enchantment registered
     * with that id.
     */
    private static Holder.Reference<Enchantment> resolve(HolderLookup.RegistryLookup<Enchantment> lookup, String key) {
        ResourceLocation id = ResourceLocation.tryParse(key);
        if (id == null) {
            return null;
        }
        return lookup.get(ResourceKey.create(Registries.ENCHANTMENT, id)).orElse(null);
    }

    /**
     * True only if every enchantment on the book can be added in full without reaching capacity. A
     * book with no enchantments is refused, so the item handler never accepts a book that
     * depositBook would treat as empty.
     */
    private boolean canFullyDeposit(ItemStack book) {
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(book);
        if (enchantments.isEmpty()) {
            return false;
        }

        long capacity = getPointCapacity();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            long current = this.storedPoints.getLong(entry.getKey());
            long pointValue = PointDistribution.pointValue(entry.getIntValue());
            if (current >= capacity || pointValue > capacity - current) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exposes the library to item transport as one write-only slot. It always looks empty,
     * extraction always yields nothing, and insertion takes one valid book at a time.
     */
    private final class InfiniteLibraryItemHandler implements IItemHandler {
        @Override public int getSlots() { return 1; }
        @Override public ItemStack getStackInSlot(int slot) { return ItemStack.EMPTY; }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // A stack of more than one, or anything but an enchanted book that fully fits, is
            // refused whole. Returning the stack means nothing was taken.
            if (stack.getCount() != 1 || !isItemValid(slot, stack)) {
                return stack;
            }
            if (!simulate) {
                depositBook(stack);
            }
            return ItemStack.EMPTY;
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.EMPTY; }
        @Override public int getSlotLimit(int slot) { return 1; }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return slot == 0 && stack.is(Items.ENCHANTED_BOOK) && canFullyDeposit(stack); }
    }
}
