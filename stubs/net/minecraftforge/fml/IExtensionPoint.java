// Stand-in for FML's IExtensionPoint: the kind of a record a mod hands FML for another part of the host to use.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
