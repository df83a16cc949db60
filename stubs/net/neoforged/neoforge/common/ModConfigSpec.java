// Stand-in for NeoForge's ModConfigSpec: the mod's settings, read at their defaults until set.
package net.neoforged.neoforge.common;

public final class ModConfigSpec {
    private ModConfigSpec() {
    }

    public static final class Builder {
        public Builder push(String path) {
            return this;
        }

        public Builder comment(String comment) {
            return this;
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return new LongValue(defaultValue);
        }

        public Builder pop() {
            return this;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }

    public static final class LongValue {
        private long value;

        LongValue(long value) {
            this.value = value;
        }

        public long getAsLong() {
            return value;
        }

        /** What the config file holds, as the loader sets it. */
        public void set(long value) {
            this.value = value;
        }
    }
}
