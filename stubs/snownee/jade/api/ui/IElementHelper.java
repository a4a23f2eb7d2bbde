// Stand-in for Jade's IElementHelper: makes tooltip elements; an item reads as its count and id, text as itself.
package snownee.jade.api.ui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IElementHelper {
    IElement item(ItemStack stack);

    IElement text(Component component);

    static IElementHelper get() {
        return new IElementHelper() {
            @Override
            public IElement item(ItemStack stack) {
                return () -> "[" + stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + "]";
            }

            @Override
            public IElement text(Component component) {
                return component::getString;
            }
        };
    }
}
