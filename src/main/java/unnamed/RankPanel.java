package unnamed;

/**
 * The ranking screen's menu (MenuFactory kind 99) on the screen's ranking data: "other
 * rankings" and "view the choice" are the screen's own buttons 20202 and 20204 (Skill2.apply and
 * Skill2.remove, ActionHandler.dispatchWarAction), run from the menu's cell.
 */
final class RankPanel {
	private RankPanel() {
	}

	static boolean showOtherRanks(Screen owner, Skill2 data, Control cell) {
		return Skill2.apply(owner, data, cell);
	}

	static boolean showOptions(Screen owner, Skill2 data, Control cell) {
		return Skill2.remove(owner, data, cell);
	}
}
