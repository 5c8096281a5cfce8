package unnamed;

/**
 * The recharge-reward views: the detail panel of a reward node (screen 116) and that panel's
 * menu (kind 112, handled by MenuFactory).
 */
public final class ScreenActions {
	/**
	 * Opens the detail panel of the reward node shown on the list screen.
	 */
	public static void showDetail(Screen screen, MenuNode detail) {
		Screen.openDetailPanel(detail);
	}

	/**
	 * Opens the menu of the detail panel: recharge, pet/mount/fashion details, view and claim.
	 */
	public static void open(Screen screen) {
		MenuFactory.showRechargeMenu(screen);
	}
}
