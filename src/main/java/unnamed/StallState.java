package unnamed;

/**
 * MenuFactory's name (leaving the stall, screen 67) of Inventory.arrange: the bag (region 0) and
 * the crate (region 3) are packed again, as ActionHandler does when the stall of screen 41 closes.
 */
final class StallState {
	private StallState() {
	}

	static void clear(Character2 holder, int region) {
		Inventory.arrange(holder, region);
	}
}
