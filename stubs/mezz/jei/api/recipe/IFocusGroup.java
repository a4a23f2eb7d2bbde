// Stand-in for JEI's IFocusGroup: the ingredients a recipe view was opened for.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
