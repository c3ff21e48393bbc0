// Stand-in for Minecraft's Component: literal or translated text, resolved through every
// assets/*/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class Component {
    private static Map<String, String> translations;

    private final String text;
    private final boolean literal;
    private final Object[] args;

    private Component(String text, boolean literal, Object... args) {
        this.text = text;
        this.literal = literal;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, true);
    }

    public static Component m_237115_(String key) {
        return new Component(key, false);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, false, args);
    }

    /**
     * The format is ignored here, where Minecraft applies it to the component's style.
     */
    public Component m_130940_(ChatFormatting format) {
        return this;
    }

    /** The text as the player reads it: a key with no translation reads as the key. */
    public String getString() {
        if (literal) return text;
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        return String.format(translations().getOrDefault(text, text), values);
    }

    /**
     * Only en_us.json files from class-path assets folders are read, once, where Minecraft loads
     * the selected language from resource packs.
     */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    List<Path> files;
                    try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                        files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
                    }
                    for (Path file : files) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("cannot read the lang files", e);
            }
        }
        return translations;
    }
}
