// Stand-in for Minecraft's ItemEnchantments: enchantments with their levels, equal by value.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
        this.levels = levels;
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int size() {
        return levels.size();
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    /** 0 when the enchantment is absent. */
    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getInt(enchantment);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments that && levels.equals(that.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    public static final class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments enchantments) {
            this.levels = new Object2IntLinkedOpenHashMap<>(enchantments.levels);
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            // Stores any level as given; the game removes the enchantment at level 0 or below and
            // caps levels at 255.
            levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(levels));
        }
    }
}
