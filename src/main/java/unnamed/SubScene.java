package unnamed;

/**
 * A team scene (screen 112): a Scene whose screen keeps the size of its parts in bounds:
 * row 0 the origin, row 1 the unit badge (width, height), row 2 the panel (width, height).
 */
public final class SubScene extends Scene
{
	static final int LIST = 11200;

	public final int[][] bounds = new int[3][2];

	public static Object[] fetchSubScenes(int pageSize, int page)
	{
		return fetch(LIST, pageSize, page, true);
	}

	public final void setOrigin(int x, int y)
	{
		super.setOrigin(x, y);
		bounds[0][0] = x;
		bounds[0][1] = y;
	}

	final int screenId()
	{
		return 112;
	}
}
