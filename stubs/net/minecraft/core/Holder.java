// Stand-in for Minecraft's Holder: a registry entry, known by its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    Optional<ResourceKey<T>> unwrapKey();

    /** The host makes one per registered id; equality is identity, as in the game. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;

        public Reference(ResourceKey<T> key) {
            this.key = key;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }
    }
}
