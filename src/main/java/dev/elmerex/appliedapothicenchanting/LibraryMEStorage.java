/*
 * Exposes an enchantment library as ME storage in which each enchantment appears as enchanted-book
 * keys, one per level up to its unlocked level, with counts derived from its points. For an
 * InfiniteLibraryTile every operation delegates to that tile's long-based methods. For other
 * libraries this class edits the int points and levels maps directly, checks each entry with
 * validState, and then marks the tile changed and syncs it. Level and point limits are fixed at
 * construction from the library's type.
 */
package dev.elmerex.appliedapothicenchanting;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import dev.shadowsoffire.apothic_enchanting.library.EnchLibraryTile;
import dev.shadowsoffire.placebo.network.VanillaPacketDispatcher;

import java.util.List;

import net.minecraft.network.chat.Component;

final class LibraryMEStorage implements MEStorage {

    private static final int BASIC_MAX_LEVEL = 16;
    private static final int ENDER_MAX_LEVEL = 31;

    private final EnchLibraryTile library;
    private final int maxLevel;
    private final long maxPoints;

    LibraryMEStorage(EnchLibraryTile library) {
        this.library = library;
        // Ender and infinite libraries allow levels up to 31 and others up to 16; the value also
        // bounds key decoding.
        this.maxLevel = library instanceof EnchLibraryTile.EnderLibraryTile || library instanceof InfiniteLibraryTile
                ? ENDER_MAX_LEVEL
                : BASIC_MAX_LEVEL;
        // Infinite libraries keep long totals, so their ceiling is Long.MAX_VALUE; others take
        // theirs from EnchLibraryTile.levelToPoints.
        this.maxPoints = library instanceof InfiniteLibraryTile ? Long.MAX_VALUE : EnchLibraryTile.levelToPoints(maxLevel);
    }

    @Override
    public boolean isPreferredStorageFor(AEKey what, IActionSource source) {
        // A null list means the key is not a book this storage can hold. The storage is preferred
        // only when at least one copy fits now.
        List<EnchantedBookKey.Decoded> books = EnchantedBookKey.decodeAll(what, maxLevel);
        if (books == null) {
            return false;
        }
        if (library instanceof InfiniteLibraryTile infinite) {
            return infinite.getInsertCapacity(books, 1) > 0;
        }
        return getInsertCapacity(books, 1) > 0;
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        MEStorage.checkPreconditions(what, amount, mode, source);

        List<EnchantedBookKey.Decoded> books = EnchantedBookKey.decodeAll(what, maxLevel);
        if (books == null || amount == 0) {
            return 0;
        }

        if (library instanceof InfiniteLibraryTile infinite) {
            return infinite.insertBooks(books, amount, mode.isSimulate());
        }

        // Every entry of the key must take the same count, so accepted becomes the smallest count
        // that any entry allows.
        long accepted = getInsertCapacity(books, amount);
        if (accepted == 0 || mode.isSimulate()) {
            return accepted;
        }

        var pointsMap = library.getPointsMap();
        var levelsMap = library.getLevelsMap();
        for (EnchantedBookKey.Decoded book : books) {
            int currentPoints = pointsMap.getInt(book.enchantment());
            int currentMaxLevel = levelsMap.getInt(book.enchantment());
            // toIntExact throws ArithmeticException instead of wrapping if the product leaves int
            // range.
            int addedPoints = Math.toIntExact(accepted * book.pointValue());
            pointsMap.put(book.enchantment(), currentPoints + addedPoints);
            // The unlocked level only rises here, and extraction never touches it.
            levelsMap.put(book.enchantment(), Math.max(currentMaxLevel, book.level()));
        }

        commitChange();
        return accepted;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        MEStorage.checkPreconditions(what, amount, mode, source);

        // Extraction works on single books, so the key must decode to one enchantment and level.
        EnchantedBookKey.Decoded book = decode(what);
        if (book == null || amount == 0) {
            return 0;
        }

        if (library instanceof InfiniteLibraryTile infinite) {
            return infinite.extractBooks(book.enchantment(), book.level(), amount, mode.isSimulate());
        }

        var pointsMap = library.getPointsMap();
        int currentPoints = pointsMap.getInt(book.enchantment());
        int currentMaxLevel = library.getLevelsMap().getInt(book.enchantment());
        // An out-of-range entry yields nothing instead of odd counts.
        if (!validState(currentPoints, currentMaxLevel)) {
            return 0;
        }

        // Counts at different levels are alternatives drawn from one pool: 40 points give 10 level
        // 3 books, or the same 40 as level 1 books. A level above the unlocked one gives 0.
        long available = PointDistribution.countAtLevel(currentPoints, currentMaxLevel, book.level());
        available = Math.min(available, AddonConfig.MAX_VISIBLE_BOOKS_PER_KEY.getAsLong());
        long extracted = Math.min(amount, available);
        if (extracted == 0 || mode.isSimulate()) {
            return extracted;
        }

        // Only the value of the books taken is removed; the unlocked level stays as it is.
        int removedPoints = Math.toIntExact(extracted * book.pointValue());
        pointsMap.put(book.enchantment(), currentPoints - removedPoints);
        commitChange();
        return extracted;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        // Lists each enchantment once per level from 1 to its unlocked level, with each count
        // computed from the full total and capped for display.
        if (library instanceof InfiniteLibraryTile infinite) {
            infinite.getStoredPointsMap().object2LongEntrySet().forEach(entry -> {
                var enchantment = entry.getKey();
                long points = entry.getLongValue();
                int unlockedLevel = infinite.getLevelsMap().getInt(enchantment);
                // Entries that fail validState, hold no points or have a holder without a registry
                // key are left out of the listing.
                if (!validState(points, unlockedLevel) || points <= 0 || enchantment.unwrapKey().isEmpty()) {
                    return;
                }
                PointDistribution.forEach(points, unlockedLevel, (level, count) ->
                        out.add(EnchantedBookKey.create(enchantment, level), visibleCount(count)));
            });
            return;
        }

        for (var entry : library.getPointsMap().object2IntEntrySet()) {
            var enchantment = entry.getKey();
            int points = entry.getIntValue();
            int unlockedLevel = library.getLevelsMap().getInt(enchantment);
            if (!validState(points, unlockedLevel) || points == 0 || enchantment.unwrapKey().isEmpty()) {
                continue;
            }

            PointDistribution.forEach(points, unlockedLevel, (level, count) ->
                    out.add(EnchantedBookKey.create(enchantment, level), visibleCount(count)));
        }
    }

    @Override
    public Component getDescription() {
        return Component.translatable("gui.applied_apothic_enchanting.library_storage");
    }

    /**
     * Points must lie in 0..maxPoints and the level in 0..maxLevel, and a positive total needs an
     * unlocked level: 5 points with level 0 is rejected, while 0 points with level 0 passes.
     */
    private boolean validState(long points, int unlockedLevel) {
        return points >= 0 && points <= maxPoints && unlockedLevel >= 0 && unlockedLevel <= maxLevel && (points == 0 || unlockedLevel > 0);
    }

    private static long visibleCount(long count) {
        return Math.min(count, AddonConfig.MAX_VISIBLE_BOOKS_PER_KEY.getAsLong());
    }

    private EnchantedBookKey.Decoded decode(AEKey what) {
        return EnchantedBookKey.decode(what, maxLevel);
    }

    private long getInsertCapacity(List<EnchantedBookKey.Decoded> books, long requested) {
        long accepted = requested;
        var pointsMap = library.getPointsMap();
        var levelsMap = library.getLevelsMap();

        for (EnchantedBookKey.Decoded book : books) {
            int currentPoints = pointsMap.getInt(book.enchantment());
            int currentMaxLevel = levelsMap.getInt(book.enchantment());
            if (!validState(currentPoints, currentMaxLevel)) {
                return 0;
            }

            accepted = InsertionCapacity.limit(accepted, currentPoints, maxPoints, book.pointValue());
        }

        return accepted;
    }

    /**
     * Saves the library and, on the server only, syncs it to nearby players.
     */
    private void commitChange() {
        library.setChanged();
        if (library.getLevel() != null && !library.getLevel().isClientSide()) {
            VanillaPacketDispatcher.dispatchTEToNearbyPlayers(library);
        }
    }
}
