// Stand-in for JEI's IDrawableStatic: a picture that stays the same (a texture region).
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
