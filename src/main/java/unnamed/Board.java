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
	// The NPC a tap on the map sent the player to: it is talked to once the player stands by it
	private static Npc talkTo;
	// Set while the player walks by the keys or a tap, until the server is told where it stopped
	private static boolean walked;

	/**
	 * One frame of world input. key is this frame's new key (0 for none), heldKey the key still
	 * held. A tap on a widget of the HUD goes to it; a direction key (pressed or held) walks
	 * the player; of the other keys, queued one a frame, the left soft key opens the game menu, 5
	 * talks to an NPC the player stands by, and the rest go to the HUD screen. A tap on the map
	 * off the HUD walks the player there by itself, and to an NPC tapped on, which it then talks
	 * to. Once the player stops, the server is told where (MOVE_TO).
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
			// the HUD's panel spans the screen: a tap on none of its widgets is a tap on the map
			if (widget != null && widget != panel)
			{
				Screen.dispatchEvent(widget);
				hud.setComponent(widget);
				hud.handleKey(widget.getId() == 998 ? -7 : 53);
			}
			else if (!Screen.hasScreen())
				walkTo(x, y);
		}
		else if (x != -1 && y != -1 && !Screen.hasScreen())
			walkTo(x, y);

		if (!pendingActions.isEmpty())
		{
			int next = ((Integer) pendingActions.elementAt(0)).intValue();
			pendingActions.removeElementAt(0);
			if (next == -6)
				MenuFactory.showGameMenu();
			else if (next == 53 && npcBeside() != null)
				talk(npcBeside());
			else if (hud != null)
				hud.handleKey(next);
		}

		if (isDirection(key))
			walk(key);
		else if (isDirection(heldKey) && MainCanvas.isKeyHeld())
			walk(heldKey);
		else
			stopped();
	}

	/**
	 * Each frame the player does not walk by a key: by the NPC it was sent to, it stops and talks
	 * to it; once it stands still after walking, the server is told where.
	 */
	private static void stopped()
	{
		Character2 player = Game.player;
		if (player == null)
			return;
		if (talkTo != null && near(talkTo, player.getColumn(), player.getRow(), 1))
		{
			player.stopMoving();
			Npc npc = talkTo;
			talkTo = null;
			talk(npc);
		}
		if (walked && !player.isAutoPathing() && Network.send(Network.createRequest(player.getX(), player.getY())))
			walked = false;
	}

	/**
	 * Sends the player by itself to the spot (x, y) of the screen on the map; to the NPC standing
	 * there, if one does.
	 */
	private static void walkTo(int x, int y)
	{
		Field map = Game.gameMap;
		Character2 player = Game.player;
		if (map == null || player == null)
			return;
		x = map.clampX(map.getViewX() + x);
		y = map.clampY(map.getViewY() + y);
		talkTo = npcAt(x / Field.TILE, y / Field.TILE, 0);
		player.clearWaypoints();
		player.addWaypoint((short) x, (short) y);
		player.commitWaypoints();
		walked = true;
	}

	/** The NPC the player stands by (on its tile or one next to it), or null. */
	private static Npc npcBeside()
	{
		Character2 player = Game.player;
		return player == null ? null : npcAt(player.getColumn(), player.getRow(), 1);
	}

	/** A shown NPC within reach tiles of tile (column, row), or null. */
	private static Npc npcAt(int column, int row, int reach)
	{
		Npc[] npcs = Game.getNpcs();
		for (int i = 0; npcs != null && i < npcs.length; i++)
		{
			if (npcs[i] != null && npcs[i].isActive() && near(npcs[i], column, row, reach))
				return npcs[i];
		}
		return null;
	}

	private static boolean near(Npc npc, int column, int row, int reach)
	{
		return Math.abs(npc.getColumn() - column) <= reach && Math.abs(npc.getRow() - row) <= reach;
	}

	/** Talks to npc: the server's answer (Game, NPC_ACTION) opens what the NPC leads to. */
	private static void talk(Npc npc)
	{
		Network.sendAndWait(Network.buildRequest(npc.getId()));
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
		player.stopMoving();
		talkTo = null;
		walked = true;
		player.moveBy(map.clampX(player.getX() + dx) - player.getX(), map.clampY(player.getY() + dy) - player.getY());
	}
}
