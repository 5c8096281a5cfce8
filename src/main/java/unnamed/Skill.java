package unnamed;

import java.util.Vector;

/**
 * A battle skill: its costs, the area it hits (rangeType, see Battle.getTargetSlots), its
 * attack style, up to three effects and a table of extra effect values read by getEffect.
 */
public final class Skill {
	/** Uses a skill book: int item id, boolean confirm; answers a status byte (negative: error text). */
	public static final int USE_BOOK = 23040;
	/** Makes a skill the unit's automatic skill: short skill id; answers a status byte. */
	public static final int SET_AUTO = 23041;
	/** Stands in for a basic attack: no effects, no cost. */
	public static final Skill DEFAULT = new Skill();

	public short id;
	public String name;
	public String description;
	public byte level;
	/** 2 marks a support skill that the AI casts first when it can pay for it. */
	public int type;
	public int kind;
	public int job;
	public byte rangeType;
	/** 1: never cast in battle; 2: dropped when a status forces a basic attack; 3: self cast. */
	public int targetMode;
	public byte attackType;
	public byte motion;
	public int castType;
	public int castEffect;
	public int castParam;
	public short effect1Type;
	public byte effect1Value;
	public int effect1Param;
	public short effect2Type;
	public byte effect2Value;
	public int effect2Param;
	public short effect3Type;
	public byte effect3Value;
	public int effect3Param;
	public byte effectKind;
	public int mpCost;
	public int hpCost;
	/** What a cast costs in its cost stat (mana, or hp for hp-cost skills). */
	public int cost;
	public int hitCount;
	public int requiredLevel;
	public int requiredPoints;
	public int iconId;
	private short[] effectCodes;
	private int[] effectValues;

	/**
	 * Reads a skill: id, level, name, description, type, kind, job, rangeType, targetMode,
	 * attackType, motion, castType, castEffect, castParam, the three effects (short type, byte
	 * value, int param), effectKind, mpCost, hpCost, hitCount, requiredLevel, requiredPoints,
	 * iconId, then a count byte of (short code, int value) extra effects.
	 */
	public static Skill read(Packet p) {
		Skill s = new Skill();
		s.id = p.readShort();
		s.level = p.readByte();
		s.name = p.readString();
		s.description = p.readString();
		s.type = p.readByte();
		s.kind = p.readByte();
		s.job = p.readByte();
		s.rangeType = p.readByte();
		s.targetMode = p.readByte();
		s.attackType = p.readByte();
		s.motion = p.readByte();
		s.castType = p.readByte();
		s.castEffect = p.readShort();
		s.castParam = p.readInt();
		s.effect1Type = p.readShort();
		s.effect1Value = p.readByte();
		s.effect1Param = p.readInt();
		s.effect2Type = p.readShort();
		s.effect2Value = p.readByte();
		s.effect2Param = p.readInt();
		s.effect3Type = p.readShort();
		s.effect3Value = p.readByte();
		s.effect3Param = p.readInt();
		s.effectKind = p.readByte();
		s.mpCost = p.readInt();
		s.hpCost = p.readInt();
		s.cost = s.mpCost > 0 ? s.mpCost : s.hpCost;
		s.hitCount = p.readByte();
		s.requiredLevel = p.readShort();
		s.requiredPoints = p.readShort();
		s.iconId = p.readShort();
		int n = p.readByte();
		s.effectCodes = new short[n];
		s.effectValues = new int[n];
		for (int i = 0; i < n; i++) {
			s.effectCodes[i] = p.readShort();
			s.effectValues[i] = p.readInt();
		}
		return s;
	}

	/** The extra effect with this code, 0 when the skill has none. */
	public final int getEffect(int code) {
		if (effectCodes != null) {
			for (int i = 0; i < effectCodes.length; i++) {
				if (effectCodes[i] == code) {
					return effectValues[i];
				}
			}
		}
		return 0;
	}

	/** Area skills (whole side, rangeType 9, 19, 29, 36, 37) also land on knocked-out units. */
	public final boolean isAreaSkill() {
		return SocialCodec.kindOf(rangeType) == -1;
	}

	/** An AI unit can cast the skill when it is not barred from skills by status 8 or 6. */
	public final boolean isUsableBy(Summon actor) {
		return actor != null && !actor.hasStatus(SocialCodec.statusId(8))
				&& !actor.hasStatus(SocialCodec.statusId(6));
	}

	public final String getName() {
		return name;
	}

	public final int getCost() {
		return cost;
	}

	/** The stat a cast is paid from: 2 (hp) for hp-cost skills, else 3 (mana). */
	public final int getCostStat() {
		return mpCost <= 0 && hpCost > 0 ? 2 : 3;
	}

	/** The description, with the cost line first when withCost is set. */
	public final String getDescription(boolean withCost) {
		String text = description == null ? "" : description;
		if (withCost && cost > 0) {
			return Format.format(Strings.get(177), String.valueOf(cost)) + "\n" + text;
		}
		return text;
	}

	/**
	 * Whether unit can cast skill now: it must be alive, at the skill's level and able to pay the
	 * cost. When it cannot pay, the cost line is appended to why.
	 */
	public static boolean canUse(Character2 unit, Skill skill, StringBuffer why) {
		if (unit == null || skill == null || skill.targetMode == 1) {
			return false;
		}
		if (unit.isDead() || unit.getLevel() < skill.requiredLevel) {
			return false;
		}
		if (unit.getStat(3) < skill.mpCost || (skill.hpCost > 0 && unit.getStat(2) <= skill.hpCost)) {
			if (why != null) {
				why.append(Format.format(Strings.get(177), String.valueOf(skill.cost)));
			}
			return false;
		}
		return true;
	}

	/** Skills of kind 9 are passives kept off the skill lists. */
	public final boolean isHidden() {
		return kind == 9;
	}

	public final int getIcon() {
		return iconId;
	}

	/** Whether a unit with hp and mp to spare can pay for the skill. */
	public static boolean isUsable(int hp, int mp, Skill skill) {
		return skill != null && mp >= skill.mpCost && (skill.hpCost <= 0 || hp > skill.hpCost);
	}

	/** The skill's level line, shown after its name. */
	public final String getLevelText() {
		return Format.format(Strings.get(177), String.valueOf(level));
	}

	/**
	 * Uses a skill book (item subtype 31): confirm repeats the use for the book shown in a
	 * dialog. The learned skill comes back with the answer and joins the player's skills.
	 */
	public static boolean use(Screen screen, Item2 book, boolean confirm, Object extra, Item2 other) {
		if (book == null) {
			return false;
		}
		Packet p = new Packet(USE_BOOK);
		p.writeInt(book.id);
		p.writeBoolean(confirm);
		Packet r;
		if (!Network.send(p) || (r = Network.receive()) == null) {
			return false;
		}
		if (r.readByte() < 0) {
			Screen.openError(r.readString());
			return false;
		}
		Skill learned = read(r);
		Character2 player = Game.player;
		if (player != null) {
			if (player.skills == null) {
				player.skills = new Vector();
			}
			Skill old = findSkill(player.skills, learned.id, 0);
			if (old != null) {
				player.skills.removeElement(old);
			}
			player.skills.addElement(learned);
		}
		if (screen != null) {
			screen.setDirty();
		}
		return true;
	}

	/** A skill book picked in a list: used at once. */
	public static void openSkillItem(Screen screen, Item2 book, boolean confirm, Object extra, Item2 other) {
		use(screen, book, confirm, extra, other);
	}

	/**
	 * The menu of a skill in the skill list (kind 44): make it the automatic skill, or cancel.
	 * The choice comes back to handleCommand with {owner, skill}.
	 */
	public static void openMenu(Character2 owner, Skill skill, Screen parent, boolean fromBattle) {
		if (owner == null || skill == null) {
			return;
		}
		String[] labels = { Strings.get(158), Strings.get(4) };
		Screen.createNamedDefault(skill.name, labels, new Object[] { owner, skill }, ActionHandler.getInstance(), (byte) 44,
				parent);
	}

	/** The choice of openMenu: Strings.get(158) makes the skill the owner's automatic skill. */
	public static void handleCommand(Character2 owner, Skill skill, Screen screen, String command) {
		if (owner == null || skill == null || command == null || !command.equals(Strings.get(158))) {
			return;
		}
		Packet p = new Packet(SET_AUTO);
		p.writeShort(skill.id);
		Packet r;
		if (!Network.send(p) || (r = Network.receive()) == null) {
			return;
		}
		if (r.readByte() < 0) {
			Screen.openError(r.readString());
			return;
		}
		owner.autoSkillId = skill.id;
		if (screen != null) {
			screen.setDirty();
		}
	}

	/** The skill with this id in list; with level above 0, only at that level. */
	public static Skill findSkill(Vector list, int id, int level) {
		if (list == null || id < 0) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			Skill s = (Skill) list.elementAt(i);
			if (s != null && s.id == id && (level <= 0 || s.level == level)) {
				return s;
			}
		}
		return null;
	}

	/** The description with its cost line (the skill detail alert, MenuFactory code 30067). */
	public final String getDescription() {
		return getDescription(true);
	}
}
