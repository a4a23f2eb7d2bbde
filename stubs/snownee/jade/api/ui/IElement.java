// Stand-in for Jade's IElement: a piece of a tooltip line; the stand-in keeps its message (its narration), not a picture.
package snownee.jade.api.ui;

public interface IElement {
    String getMessage();
}
