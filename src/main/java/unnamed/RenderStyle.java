package unnamed;

/**
 * The skin an ItemRenderer paints a StyledItem with: the skin frames are drawn from the
 * renderer's sheet with this padding around the item, and the text frame's colour comes from the
 * colour set passed to each draw (index 0 the fill, index 1 the border).
 */
public final class RenderStyle {
	public final int padding;
	public final int width;
	public final int height;

	public RenderStyle(int padding, int width, int height) {
		this.padding = padding;
		this.width = width;
		this.height = height;
	}
}
