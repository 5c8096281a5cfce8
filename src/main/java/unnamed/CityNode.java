package unnamed;

/**
 * The option names of the faction list filters (ActionHandler codes 8002, 7714 and 7715). A
 * name's index is the choice its menu (kinds 18, 19 and 20) writes to the filter (Config2
 * firstChoice, secondChoice, thirdChoice). Like Numbers, the names are list entries of
 * /strings.txt; a missing list reads as no names.
 */
public final class CityNode {
	/** The country options (code 8002, menu kind 18). */
	public static final String[] longNames = Strings.list("cityLongNames");
	/** The territory options (code 7714, kind 19); index 3 is offered only with authority. */
	public static final String[] flagNames = Strings.list("cityFlagNames");
	/** The building kinds (code 7715, kind 20). */
	public static final String[] shortNames = Strings.list("cityShortNames");

	private CityNode() {
	}
}
