package unnamed;

/**
 * Entry 11245, the "take a photo" tab of the character menu (MenuFactory.tabCodes): needs the
 * phone's camera (Photo.checkCameraAvailable tells the player when there is none), then opens the
 * server's page of the entry.
 */
public final class NewsBoard {
	public static final int PAGE = 11245;

	public static void show() {
		if (Photo.checkCameraAvailable()) {
			Game.showPage(PAGE, 0);
		}
	}
}
