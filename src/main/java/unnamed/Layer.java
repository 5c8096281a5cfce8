package unnamed;

/**
 * One layer of a map (Field): its type number (3 sprites, 4 tiles) and the map it belongs to.
 */
public abstract class Layer {
	protected final int type;
	protected final Field map;

	protected Layer(int type, Field map) {
		this.type = type;
		this.map = map;
	}
}
