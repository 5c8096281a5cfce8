package unnamed;

import java.util.Vector;

/**
 * The paging state of one tab of a paged screen (Paginator.addCacheEntry, one entry per tab): the
 * tab's page size and the list it pages locally. Paginator.loadCacheEntry makes an entry active;
 * with Paginator flag 8 the active entry keeps the page after every reload.
 */
public final class CacheEntry {
	private final Paginator pager;
	private final int pageSize;
	private Vector items;

	/**
	 * The flags argument is kept for the callers' sake; the entry holds no flags of its own.
	 */
	public CacheEntry(Paginator pager, int pageSize, int flags, Vector items) {
		this.pager = pager;
		this.pageSize = pageSize;
		this.items = items;
	}

	/**
	 * Puts the tab's page size and, when it has one, its local list back on the pager. The page
	 * shown is another tab's, so the pager's flag 1 (first fetch done) is cleared: reloadOrFirst
	 * then fetches this tab's page instead of redrawing the one shown.
	 */
	public final void reset() {
		this.pager.setPageSize(this.pageSize);
		this.pager.setFlags(false, 1);
		if (this.items != null)
			this.pager.setAllItems(this.items);
	}

	/**
	 * Keeps the pager's local list as this tab's list.
	 */
	public final void refresh() {
		this.items = this.pager.getAllItems();
	}

	/**
	 * Fetches the tab's page again with its own page size and list.
	 */
	public final void load() {
		this.reset();
		this.pager.reloadPage();
	}
}
