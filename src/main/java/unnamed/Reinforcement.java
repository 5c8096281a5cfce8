package unnamed;

/**
 * Reinforcements sent to a territory: how many and from where.
 */
public final class Reinforcement {
	public int sourceId;
	public int count;
	public String detail;
	/** The kind of troop sent (its name and id; openTarget's title). */
	public Item3 template;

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

	/** The row text of the task's reinforcement list (screen 136): how many are sent. */
	public String getRole() {
		return String.valueOf(this.count);
	}

	/** Whether the row offers its detail button (13905, which shows the detail). */
	public boolean isReady() {
		return this.hasDetail();
	}
}
