package unnamed;

/**
 * The buttons of the main menu screen (Screen.updateSlotStates): the caption of each button and
 * the feature id the character needs for it (Character2.hasFeature), both by button position.
 * Like Numbers, the data comes from /strings.txt (list entries mainMenuLabels and
 * mainMenuFeatures); a button past the end of either list has no entry there.
 */
public final class MainMenuData {
	public static final String[] labels = Strings.list("mainMenuLabels");
	public static final int[] featureIds = toInts(Strings.list("mainMenuFeatures"));

	private MainMenuData() {
	}

	private static int[] toInts(String[] items) {
		int[] result = new int[items.length];
		for (int i = 0; i < items.length; ++i) {
			result[i] = MathUtil.parseInt(items[i], 0);
		}
		return result;
	}
}
