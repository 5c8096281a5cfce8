package unnamed;

/**
 * One layer of a map (Field); type is the layer's number (3 sprites, 4 tiles), which the layer
 * classes name in their constructors.
 */
public abstract class Layer {
	protected final Field map;

	protected Layer(int type, Field map) {
		this.map = map;
	}
}
