// Stand-in for Jade's IServerDataProvider: on the server, writes what the client's tooltip needs of the looked-at thing.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

public interface IServerDataProvider<T> extends IJadeProvider {
    void appendServerData(CompoundTag data, T accessor);
}
