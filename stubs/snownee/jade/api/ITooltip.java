// Stand-in for Jade's ITooltip: the lines of a tooltip; add starts a line, append extends the last one.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(Component component);

    void add(IElement element);

    void append(IElement element);
}
