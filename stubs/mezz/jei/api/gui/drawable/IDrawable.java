// Stand-in for JEI's IDrawable: a picture JEI draws (a texture region or an item); the stand-in draws nothing.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
