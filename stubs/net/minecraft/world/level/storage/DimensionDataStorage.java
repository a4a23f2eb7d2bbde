// Stand-in for Minecraft's DimensionDataStorage: SavedData by name, read from and saved to <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            File file = new File(dataFolder, key + ".dat");
            if (!file.exists()) {
                return create.get();
            }
            try {
                return load.apply(NbtIo.m_128937_(file).m_128469_("data"));
            } catch (IOException exception) {
                // A file that fails to read throws here, while Minecraft logs the error and
                // creates fresh data instead.
                throw new UncheckedIOException(exception);
            }
        });
    }

    public void m_78151_() {
        cache.forEach((name, data) -> data.m_77757_(new File(dataFolder, name + ".dat")));
    }
}
