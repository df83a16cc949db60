// Stand-in for AE2's KeyCounter: amounts by key, added up.
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.Iterator;

public final class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
    /**
     * A linked map, so iteration follows the order in which keys were first added, which decides
     * what ExampleHost prints as first; AE2's KeyCounter groups keys in hash maps by item and
     * promises no such order.
     */
    private final Object2LongLinkedOpenHashMap<AEKey> amounts = new Object2LongLinkedOpenHashMap<>();

    public void add(AEKey key, long amount) {
        amounts.addTo(key, amount);
    }

    /** 0 for a key never added. */
    public long get(AEKey key) {
        return amounts.getLong(key);
    }

    public int size() {
        return amounts.size();
    }

    @Override
    public Iterator<Object2LongMap.Entry<AEKey>> iterator() {
        return amounts.object2LongEntrySet().iterator();
    }
}
