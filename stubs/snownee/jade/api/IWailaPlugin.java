// Stand-in for Jade's IWailaPlugin: what a plug-in registers with Jade, on both sides and on the client.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
