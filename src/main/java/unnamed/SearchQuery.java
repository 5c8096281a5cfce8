package unnamed;

/**
 * A keyword search on the trading screens (68, 207 and 150). The search dialog (type 17) opens
 * with the current keyword and is bound to the screen; confirming it sends the screen event 16,
 * where ActionHandler.updateName puts the keyword into the search field and reloads the list.
 */
public final class SearchQuery {
	private final String text;

	private SearchQuery(String text) {
		this.text = text;
	}

	public static SearchQuery create(String text) {
		return new SearchQuery(text);
	}

	public void apply(Screen screen) {
		InputDialog.createSearchItem(this.text).bindScreen(screen);
	}
}
