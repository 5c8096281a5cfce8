package unnamed;

/**
 * Entry 11324: the server's page of the entry, asked with 1 when opened from a menu, 0
 * otherwise.
 */
public final class NoticePanel {
	public static final int PAGE = 11324;

	/** parent is the screen it was opened from, closed once the page is shown. */
	public static void open(boolean fromMenu, Screen parent) {
		if (Game.showPage(PAGE, fromMenu ? 1 : 0) && parent != null) {
			parent.setDirty();
		}
	}
}
