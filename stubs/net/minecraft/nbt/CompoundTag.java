// Stand-in for Minecraft's CompoundTag: named values, numbers read back as any number type.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void put(String key, CompoundTag value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    /** 0 when absent or not a number. */
    public long getLong(String key) {
        return tags.get(key) instanceof Number number ? number.longValue() : 0;
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Number number ? number.intValue() : 0;
    }

    /** Empty when absent or not a compound. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }
}
