package unnamed;

/**
 * Something a screen point can hit (Unit).
 */
public interface Collidable {
	boolean hitTest(int x, int y);
}
