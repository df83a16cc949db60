/*
 * Converts enchantment levels to points, with each level worth double the one below, and counts
 * how many books of a level a point total can pay for.
 */
package dev.elmerex.appliedapothicenchanting;

import java.util.function.BiConsumer;

final class PointDistribution {
    private PointDistribution() {}

    static void forEach(long points, int maxLevel, BiConsumer<Integer, Long> consumer) {
        // Stops at maxLevel. Every count uses the full total, so the reported counts overlap
        // rather than partition the points.
        for (int level = 1; level <= maxLevel && points > 0; level++) {
            long count = countAtLevel(points, maxLevel, level);
            if (count > 0) {
                consumer.accept(level, count);
            }
        }
    }

    static long countAtLevel(long points, int maxLevel, int requestedLevel) {
        if (points <= 0 || requestedLevel < 1 || requestedLevel > maxLevel) {
            return 0;
        }
        return points / pointValue(requestedLevel);
    }

    // Each level is worth twice the points of the level below it
    static long pointValue(int level) {
        if (level <= 0) {
            return 0;
        }
        // Levels of 64 and above saturate at Long.MAX_VALUE, because 1L << 63 would be negative.
        return level >= 64 ? Long.MAX_VALUE : 1L << (level - 1);
    }
}
