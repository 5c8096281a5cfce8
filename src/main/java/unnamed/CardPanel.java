package unnamed;

/**
 * The player's card screen (155). When a child window closes it sends the screen event 50, and
 * the card is filled again so a changed title, background or style shows.
 */
public final class CardPanel {
	public static void open(Screen screen) {
		AttributeAllocator.refreshRankInfo(screen);
	}
}
