// Stand-in for JEI's IRecipeSlotsView: the slots of a recipe as JEI shows it.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
