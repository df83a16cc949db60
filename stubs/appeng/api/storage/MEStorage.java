// Stand-in for AE2's MEStorage: storage that the ME network lists, fills and empties.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import java.util.Objects;

import net.minecraft.network.chat.Component;

public interface MEStorage {
    /** Refuses a null argument or a negative amount, as AE2 does before it stores anything. */
    static void checkPreconditions(AEKey what, long amount, Actionable mode, IActionSource source) {
        Objects.requireNonNull(what, "what");
        Objects.requireNonNull(mode, "mode");
        Objects.requireNonNull(source, "source");
        if (amount < 0) {
            throw new IllegalArgumentException("amount must be non-negative: " + amount);
        }
    }

    boolean isPreferredStorageFor(AEKey what, IActionSource source);

    /** Returns the amount taken. */
    long insert(AEKey what, long amount, Actionable mode, IActionSource source);

    /** Returns the amount given out. */
    long extract(AEKey what, long amount, Actionable mode, IActionSource source);

    void getAvailableStacks(KeyCounter out);

    Component getDescription();
}
