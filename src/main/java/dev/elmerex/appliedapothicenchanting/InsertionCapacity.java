/*
 * Limits a requested count to the whole books of pointValue that fit in capacity - current: 10
 * requested, with 90 of 100 used and a value of 4, gives 2.
 */
package dev.elmerex.appliedapothicenchanting;

final class InsertionCapacity {
    private InsertionCapacity() {}

    static long limit(long requested, long current, long capacity, long pointValue) {
        if (requested <= 0 || current < 0 || current > capacity || pointValue <= 0) {
            return 0;
        }
        return Math.min(requested, (capacity - current) / pointValue);
    }
}
