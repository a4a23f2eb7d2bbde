// Stand-in for Minecraft's ServerAdvancementManager: the advancements loaded at server start from every
// data/<namespace>/advancements/**.json on the classpath (directories only); a file that does not parse is skipped.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        try {
            for (URL data : Collections.list(ServerAdvancementManager.class.getClassLoader().getResources("data"))) {
                if (data.getProtocol().equals("file")) {
                    load(Path.of(data.toURI()));
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Could not scan the advancements", exception);
        }
    }

    private void load(Path data) throws IOException {
        List<Path> folders;
        try (Stream<Path> namespaces = Files.list(data)) {
            folders = namespaces.map(namespace -> namespace.resolve("advancements")).filter(Files::isDirectory).toList();
        }
        for (Path folder : folders) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(folder)) {
                files = walk.filter(file -> file.toString().endsWith(".json")).toList();
            }
            for (Path file : files) {
                String path = folder.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                String id = folder.getParent().getFileName() + ":" + path.substring(0, path.length() - ".json".length());
                try (Reader reader = Files.newBufferedReader(file)) {
                    ResourceLocation location = new ResourceLocation(id);
                    // Only the criteria names are read; the real loader also uses the parent,
                    // display, rewards and requirements in the file, but they are ignored here.
                    List<String> criteria = List.copyOf(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("criteria").keySet());
                    if (criteria.isEmpty()) {
                        throw new IllegalArgumentException("Advancement criteria cannot be empty");
                    }
                    advancements.put(location, new Advancement(location, criteria));
                } catch (RuntimeException exception) {
                    System.err.println("Parsing error loading advancement " + id + ": " + exception);
                }
            }
        }
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
