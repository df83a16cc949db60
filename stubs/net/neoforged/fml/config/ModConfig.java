// Stand-in for FML's ModConfig: which side loads a config.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        COMMON
    }
}
