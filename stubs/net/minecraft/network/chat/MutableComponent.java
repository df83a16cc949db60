// Stand-in for Minecraft's MutableComponent: a literal or a translation key with arguments, and a style.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private static final Pattern ENTRY = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"");
    // English lines by namespace, read from assets/<namespace>/lang/en_us.json on the class path
    private static final Map<String, Map<String, String>> LANGUAGE = new ConcurrentHashMap<>();

    private final String key;
    private final String text;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        // Keeps only the last formatting set, unlike the game, which merges each formatting into
        // the component's style.
        this.style = style;
        return this;
    }

    /** A key no language file has reads as the key itself, as in the game. */
    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        String[] parts = key.split("\\.");
        // The language file is chosen by the key's second dot-separated part, so
        // item.minecraft.enchanted_book reads minecraft's file; the game merges every namespace's
        // lines into one table.
        String format = parts.length < 2 ? null : LANGUAGE.computeIfAbsent(parts[1], MutableComponent::load).get(key);
        if (format == null) {
            return key;
        }
        return String.format(format, Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                .toArray());
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> lines = new HashMap<>();
        try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                Matcher matcher = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    lines.put(matcher.group(1), matcher.group(2));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && Objects.equals(key, that.key) && Objects.equals(text, that.text)
                && Arrays.equals(args, that.args) && style == that.style;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, text, Arrays.hashCode(args), style);
    }
}
