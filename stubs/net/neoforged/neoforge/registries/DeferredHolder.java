// Stand-in for NeoForge's DeferredHolder: a registry entry that is there once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation name) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, name));
    }

    /** Fails until the registry's registration event has made the entry. */
    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Trying to access unbound value: " + key);
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    R bind(R value) {
        this.value = (T) value;
        return value;
    }
}
