package unnamed;

/**
 * A battle unit the client drives by its AI rule (a monster or a summoned fighter). Each round
 * Battle asks it first for a support skill it can pay (pickSkill loose), then for its action:
 * the rule's first matching step gives the skill and the target code (chooseSlotType); code 100
 * means the unit gives up (getChance).
 */
public class Summon extends Character2 {
	public AiTargetRule rule;
	/** Label of the rule step picked this round, shown over the unit. */
	public String currentLabel;

	public Summon(AiTargetRule rule) {
		this.rule = rule;
	}

	/** loose: a support (type 2) skill the unit can pay for; else the skill of the matching step. */
	public Skill pickSkill(Battle battle, boolean loose) {
		if (rule == null) {
			return null;
		}
		return loose ? rule.selectTargetLoose(battle, this) : rule.selectTarget(battle, this);
	}

	/** The target code of the step picked by pickSkill(battle, false); 100 gives up, -1 none. */
	public int getChance() {
		return rule == null ? -1 : rule.actionCode;
	}

	/** The slot the rule picked, or else the enemy a basic attack would hit. */
	public byte chooseSlotType(Battle battle) {
		if (rule != null && Battle.isValidSlot(rule.actionCode)) {
			return rule.actionCode;
		}
		return (byte) battle.pickSlot(this, (byte) 0, false);
	}
}
