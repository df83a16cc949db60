/*
 * Converts between AE2 item keys and enchanted-book contents. decodeAll reads an enchanted book's
 * stored enchantments and rejects the book if any entry has an unregistered holder or an
 * out-of-range level. It then rebuilds the key from the decoded entries and requires it to equal
 * the input, so books carrying any other data are refused. decode narrows this to
 * single-enchantment books, while create builds the canonical key that decodeAll accepts.
 */
package dev.elmerex.appliedapothicenchanting;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

final class EnchantedBookKey {
    private EnchantedBookKey() {
    }

    /**
     * Returns null for non-books, empty or rejected books, and books holding more than one
     * enchantment.
     */
    static Decoded decode(AEKey what, int maxLevel) {
        List<Decoded> books = decodeAll(what, maxLevel);
        return books != null && books.size() == 1 ? books.getFirst() : null;
    }

    static List<Decoded> decodeAll(AEKey what, int maxLevel) {
        if (what instanceof AEItemKey itemKey && itemKey.is(Items.ENCHANTED_BOOK)) {
            // For enchanted books this reads the stored enchantments, not applied ones.
            ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(itemKey.getReadOnlyStack());
            if (enchantments.isEmpty()) {
                return null;
            }

            List<Decoded> decoded = new ArrayList<>(enchantments.size());
            for (var entry : enchantments.entrySet()) {
                int level = entry.getIntValue();
                ResourceKey<Enchantment> enchantmentKey = entry.getKey().unwrapKey().orElse(null);
                // One bad entry rejects the whole book. With maxLevel 10, a book holding one
                // enchantment at level 11 returns null.
                if (enchantmentKey != null && level >= 1 && level <= maxLevel) {
                    decoded.add(new Decoded(enchantmentKey, entry.getKey(), level, PointDistribution.pointValue(level)));
                } else {
                    return null;
                }
            }

            // Only accept books that exactly match the key we would build ourselves
            AEItemKey canonicalKey = create(decoded);
            // Key equality covers all item components, so a renamed book or one with extra data
            // fails here even when its enchantments are valid.
            if (!canonicalKey.equals(itemKey)) {
                return null;
            }
            return List.copyOf(decoded);
        }
        return null;
    }

    /**
     * Throws if the holder has no registry key.
     */
    static AEItemKey create(Holder<Enchantment> enchantment, int level) {
        return create(List.of(new Decoded(
                enchantment.unwrapKey().orElseThrow(),
                enchantment,
                level,
                PointDistribution.pointValue(level))));
    }

    private static AEItemKey create(List<Decoded> decoded) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        // Starts from a fresh book's enchantments and then sets each decoded entry on top.
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(book));
        for (Decoded entry : decoded) {
            enchantments.set(entry.enchantment(), entry.level());
        }
        EnchantmentHelper.setEnchantments(book, enchantments.toImmutable());
        // The book stack is never empty, so AEItemKey.of yields a key here.
        return Objects.requireNonNull(AEItemKey.of(book));
    }

    /**
     * pointValue is taken from PointDistribution for the level at construction.
     */
    record Decoded(ResourceKey<Enchantment> key, Holder<Enchantment> enchantment, int level, long pointValue) {
    }
}
