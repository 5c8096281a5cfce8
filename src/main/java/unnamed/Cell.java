package unnamed;

/**
 * A node of a BattleScreen board: its id, icon frame and position in the server's 320x480 board
 * space, whether the army has been there, and the ids of the nodes it links to.
 */
public final class Cell {
	public int id;
	public byte icon;
	public short x;
	public short y;
	public boolean visited;
	public byte[] neighbors;

	/** x on screen, shifted by col (the board's left margin). */
	public int screenX(int col) {
		return x + col;
	}

	/** y on screen, shifted by row (the board's top margin). */
	public int screenY(int row) {
		return y + row;
	}
}
