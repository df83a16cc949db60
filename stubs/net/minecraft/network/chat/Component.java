// Stand-in for Minecraft's Component: text shown to a player.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text, new Object[0]);
    }

    /** The text in English, as the game's language files give it. */
    String getString();
}
