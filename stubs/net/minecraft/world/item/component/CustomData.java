// Stand-in for Minecraft's CustomData: a compound tag kept on an item stack.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public record CustomData(CompoundTag tag) {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag);
    }

    public boolean isEmpty() {
        return tag.size() == 0;
    }

    public boolean contains(String key) {
        return tag.contains(key);
    }

    public CompoundTag getUnsafe() {
        return tag;
    }
}
