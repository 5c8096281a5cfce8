package unnamed;

/**
 * Something that paints itself on MainCanvas.graphics at its own position (Unit).
 */
public interface Renderable {
	void draw();
}
