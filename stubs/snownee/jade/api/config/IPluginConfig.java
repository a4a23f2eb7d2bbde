// Stand-in for Jade's IPluginConfig: the player's settings of the plug-ins.
package snownee.jade.api.config;

public interface IPluginConfig {
}
