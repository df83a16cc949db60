/*
 * Storage cell that acts as an endless source and sink for enchanted books. Its config slots name
 * enchantments, and for each one it reports every level from 1 to the library cap. It accepts any
 * insert of a matching book by voiding it and satisfies any extract in full. Configuration is read
 * once at construction, and since nothing is ever stored, persisting has nothing to write.
 */
package dev.elmerex.appliedapothicenchanting;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.StorageCell;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

final class CreativeEnchantmentCellInventory implements StorageCell {
    private static final int MAX_LEVEL = InfiniteLibraryTile.MAX_LEVEL;
    /**
     * Count reported per listed book. It does not limit insert or extract, which always return the
     * full requested amount.
     */
    private static final long INFINITE_COUNT = Integer.MAX_VALUE;

    private final ItemStack cellStack;
    /**
     * Keyed by enchantment, so one config entry enables all levels. LinkedHashMap keeps
     * config-slot order for listing.
     */
    private final Map<ResourceKey<Enchantment>, Holder<Enchantment>> configuredEnchantments;

    CreativeEnchantmentCellInventory(ItemStack cellStack) {
        this.cellStack = cellStack;
        this.configuredEnchantments = readConfiguredEnchantments(cellStack);
    }

    /**
     * Shared with the item tooltip, so both count enchantments the same way.
     */
    static Map<ResourceKey<Enchantment>, Holder<Enchantment>> readConfiguredEnchantments(ItemStack cellStack) {
        Map<ResourceKey<Enchantment>, Holder<Enchantment>> configured = new LinkedHashMap<>();
        // A stack with no config component reads as an empty list, giving an unconfigured cell.
        var entries = cellStack.getOrDefault(AEComponents.STORAGE_CELL_CONFIG_INV, List.<GenericStack>of());
        for (GenericStack entry : entries) {
            if (entry == null) {
                continue;
            }

            // Only canonical single-enchantment books within the cap count. A book with two
            // enchantments, or a renamed one, decodes to null and is ignored.
            EnchantedBookKey.Decoded book = EnchantedBookKey.decode(entry.what(), MAX_LEVEL);
            if (book != null) {
                configured.putIfAbsent(book.key(), book.enchantment());
            }
        }
        return configured;
    }

    @Override
    public boolean isPreferredStorageFor(AEKey what, IActionSource source) {
        return isConfigured(what);
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        MEStorage.checkPreconditions(what, amount, mode, source);
        // Simulate and modulate behave alike, and an accepted amount is simply discarded.
        return isConfigured(what) ? amount : 0;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        MEStorage.checkPreconditions(what, amount, mode, source);
        // Returns the full amount even past INFINITE_COUNT, since nothing is tracked.
        return isConfigured(what) ? amount : 0;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        for (var enchantment : configuredEnchantments.values()) {
            // Emits one key per level, so n configured enchantments produce n × MAX_LEVEL entries.
            for (int level = 1; level <= MAX_LEVEL; level++) {
                out.add(EnchantedBookKey.create(enchantment, level), INFINITE_COUNT);
            }
        }
    }

    @Override
    public Component getDescription() {
        return cellStack.getHoverName();
    }

    @Override
    public CellState getStatus() {
        // Always reports full types, so the cell never looks partially filled.
        return CellState.TYPES_FULL;
    }

    @Override
    public double getIdleDrain() {
        return 0;
    }

    @Override
    public boolean canFitInsideCell() {
        // Only an unconfigured cell can be placed inside another cell.
        return configuredEnchantments.isEmpty();
    }

    @Override
    public void persist() {
    }

    private boolean isConfigured(AEKey what) {
        EnchantedBookKey.Decoded book = EnchantedBookKey.decode(what, MAX_LEVEL);
        // Matching is by enchantment alone, so any level up to the cap is accepted once its
        // enchantment is configured.
        return book != null && configuredEnchantments.containsKey(book.key());
    }
}
