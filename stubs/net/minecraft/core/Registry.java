// Stand-in for Minecraft's Registry: values by id, filled by the registration events.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        registry.values.put(id, value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Null for a value that was never registered. */
    public ResourceLocation getKey(T value) {
        return values.entrySet().stream().filter(entry -> entry.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
