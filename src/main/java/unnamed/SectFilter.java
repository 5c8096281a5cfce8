package unnamed;

/**
 * The sect menu of the master board (MenuFactory kind 122): the sect filter on the board's
 * filter Commander, and the formal request to the master selected in list 20809.
 */
final class SectFilter {
	/** Asks the master (his id) to take the player as a disciple. */
	static final int CMD_REQUEST = 30122;

	private SectFilter() {
	}

	static void filterSect(Screen owner, Commander filter, Control cell) {
		FilterPicker.open(owner, filter, FilterPicker.SECT, Strings.list("sectNames"));
	}

	/** Sends the request for the master selected on the board; the board is then reloaded. */
	static boolean requestOfficial(Screen owner, Commander filter, Control cell) {
		ItemList list;
		Commander master;
		if (owner == null || (list = owner.getButton(20809)) == null || list.selected == null
				|| !(list.selected.getData() instanceof Commander)) {
			return false;
		}
		master = (Commander) list.selected.getData();
		if (Commander.call(CMD_REQUEST, new Object[] { new Integer(master.getId()) }) == null) {
			return false;
		}
		Screen.reloadPage(owner);
		return true;
	}
}
