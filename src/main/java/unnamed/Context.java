package unnamed;

/**
 * What a battle belongs to (a map encounter, a quest fight, an arena match): its id is reported
 * back with the battle state (BattleScreen2.sendBattleState).
 */
public final class Context {
	public int id;

	public Context(int id) {
		this.id = id;
	}
}
