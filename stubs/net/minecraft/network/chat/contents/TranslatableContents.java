// Stand-in for Minecraft's TranslatableContents: a component's translation key and arguments, read through the language
// files on the class path (assets/<namespace>/lang/en_us.json) as vanilla's language formats them.
package net.minecraft.network.chat.contents;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private static final Map<String, String> LANGUAGE = load();
    /** %s, %1$s and %% as vanilla reads them; any other conversion makes the template show as it is. */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() {
        return key;
    }

    public Object[] m_237523_() {
        return args;
    }

    /** The key's text, the arguments in place of its %s; a key with no entry reads as the key, arguments dropped. */
    public String text() {
        String template = LANGUAGE.getOrDefault(key, key);
        StringBuilder text = new StringBuilder();
        Matcher matcher = FORMAT.matcher(template);
        int end = 0;
        int next = 0;
        try {
            while (matcher.find()) {
                text.append(template, end, matcher.start());
                end = matcher.end();
                if (matcher.group().equals("%%")) {
                    text.append('%');
                } else if (matcher.group(2).equals("s")) {
                    Object arg = args[matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++];
                    // A component argument is flattened to its plain string, dropping the style
                    // the real class keeps when it inserts the component.
                    text.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
                } else {
                    return template;
                }
            }
        } catch (IndexOutOfBoundsException exception) {
            return template;
        }
        return text.append(template.substring(end)).toString();
    }

    private static Map<String, String> load() {
        Map<String, String> language = new HashMap<>();
        try {
            Enumeration<URL> roots = TranslatableContents.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Resources inside jars are skipped and only en_us is read, later files
                // overwriting earlier keys; the real client takes its language from resource
                // packs, with the chosen language over en_us.
                if (!root.getProtocol().equals("file")) {
                    continue;
                }
                List<Path> files;
                try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                    files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json"))
                            .filter(Files::isRegularFile).toList();
                }
                for (Path file : files) {
                    JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                            .forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return language;
    }
}
