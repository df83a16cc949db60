/*
 * Builds the common config spec, whose one setting caps how many books are reported for each
 * enchantment and level, placed under the infiniteLibrary section.
 */
package dev.elmerex.appliedapothicenchanting;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AddonConfig {
    public static final ModConfigSpec COMMON_SPEC;

    public static final ModConfigSpec.LongValue MAX_VISIBLE_BOOKS_PER_KEY;

    static {
        final ModConfigSpec.Builder common = new ModConfigSpec.Builder();

        common.push("infiniteLibrary");
        MAX_VISIBLE_BOOKS_PER_KEY = common
                .comment("Maximum books reported for one enchantment and level to protect AE2 long counters.")
                .defineInRange("maxVisibleBooksPerKey", 1_000_000_000L, 1L, Long.MAX_VALUE);
        common.pop();

        COMMON_SPEC = common.build();
    }

    private AddonConfig() {
    }
}
