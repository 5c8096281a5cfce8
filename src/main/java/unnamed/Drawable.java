package unnamed;

/**
 * An overlay that paints itself on MainCanvas.graphics (BlinkFrame, Popup); a Container draws
 * its overlays after its children.
 */
public interface Drawable {
	void draw();
}
