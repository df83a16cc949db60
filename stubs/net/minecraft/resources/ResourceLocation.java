// Stand-in for Minecraft's ResourceLocation: a namespace:path id.
package net.minecraft.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record ResourceLocation(String namespace, String path) {
    private static final Pattern ID = Pattern.compile("(?:([a-z0-9_.-]+):)?([a-z0-9_./-]+)");

    /** Null when the text is not a valid id; without a namespace the id is Minecraft's. */
    public static ResourceLocation tryParse(String text) {
        Matcher matcher = ID.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        return new ResourceLocation(matcher.group(1) == null ? "minecraft" : matcher.group(1), matcher.group(2));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
