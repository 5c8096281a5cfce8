package unnamed;

/**
 * Reinforcements sent to a territory: how many and from where. Callers also say DetailItem.
 */
public final class Reinforcement {
	public int sourceId;
	public int count;
	public String detail;

	public boolean hasDetail() {
		return this.detail != null && this.detail.length() > 0;
	}

	/** The detail, after the count when withCount is set. */
	public String getDescription(boolean withCount) {
		String text = this.detail == null ? "" : this.detail;
		return withCount ? this.count + " " + text : text;
	}

	public String getText(boolean withCount) {
		return this.getDescription(withCount);
	}
}
