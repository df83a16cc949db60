// Stand-in for Minecraft's HolderLookup: finds a registry's entry by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface RegistryLookup<T> {
        Optional<Holder.Reference<T>> get(ResourceKey<T> key);
    }
}
