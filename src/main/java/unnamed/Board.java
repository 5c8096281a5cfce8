package unnamed;

import java.util.Vector;

/**
 * The world screen: the HUD screen of the map (mainScreen, 211), the HUD screen that takes the
 * world's input now (activeScreen: mainScreen, a scene's screen or a battle window), the battle
 * board and the input of the world while no window is open.
 */
public final class Board
{
	// Pixels the player walks per frame with a direction key held
	private static final int STEP = 4;

	public static Screen mainScreen;
	public static Screen activeScreen;
	// The battle board BattleHud opens when auto-fight is switched on or off; null until a battle
	// sets it
	public static Screen battleBoard;
	// Keys pressed in the world, handled one a frame; dropped while the game is blocked
	public static final Vector pendingActions = new Vector();

	/**
	 * One frame of world input. key is this frame's new key (0 for none), heldKey the key still
	 * held. A tap on the HUD goes to the widget under it; a direction key (pressed or held) walks
	 * the player; of the other keys, queued one a frame, the left soft key opens the game menu and
	 * the rest go to the HUD screen.
	 */
	public static void handleInput(int key, int heldKey)
	{
		if (key != 0 && !isDirection(key))
			pendingActions.addElement(new Integer(key));

		Screen hud = activeScreen;
		int x = MainCanvas.decodeX(MainCanvas.releasePos);
		int y = MainCanvas.decodeY(MainCanvas.releasePos);
		if (hud != null && x != -1 && y != -1)
		{
			Container panel = hud.getContent();
			Control widget = panel != null ? panel.releaseTarget(x, y) : null;
			if (widget != null)
			{
				Screen.dispatchEvent(widget);
				hud.handleKey(widget.getId() == 998 ? -7 : 53);
			}
		}

		if (!pendingActions.isEmpty())
		{
			int next = ((Integer) pendingActions.elementAt(0)).intValue();
			pendingActions.removeElementAt(0);
			if (next == -6)
				MenuFactory.showGameMenu();
			else if (hud != null)
				hud.handleKey(next);
		}

		if (isDirection(key))
			walk(key);
		else if (isDirection(heldKey) && MainCanvas.isKeyHeld())
			walk(heldKey);
	}

	private static boolean isDirection(int key)
	{
		return key == '2' || key == '8' || key == '4' || key == '6';
	}

	/**
	 * Moves the player one step for a direction key ('2' up, '8' down, '4' left, '6' right),
	 * kept inside the map.
	 */
	private static void walk(int direction)
	{
		int dx = 0;
		int dy = 0;
		switch (direction)
		{
		case '2': dy = -STEP; break;
		case '8': dy = STEP; break;
		case '4': dx = -STEP; break;
		case '6': dx = STEP; break;
		}
		Field map = Game.gameMap;
		Character2 player = Game.player;
		if (map == null || player == null)
			return;
		player.moveBy(map.clampX(player.getX() + dx) - player.getX(), map.clampY(player.getY() + dy) - player.getY());
	}
}
