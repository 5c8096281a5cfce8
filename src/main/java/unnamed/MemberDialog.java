package unnamed;

/**
 * The member window of command 11007: the server's page about the member (Game.showPage, as
 * Game.showMember does for 11248).
 */
public final class MemberDialog {
	public static final int PAGE = 11007;

	public static void open(Member member) {
		if (member != null) {
			Game.showPage(PAGE, member.getId());
		}
	}
}
