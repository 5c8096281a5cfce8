package unnamed;

import java.util.Vector;

/**
 * A fighting character: the local player, other players, and the base of Pet, Hireling and
 * Summon. Callers also say GameScreen and BattleSession.
 *
 * Stats are read by index through getStat. The indices the program uses: 0 experience, 1
 * experience for the next level, 2 hp, 3 mp, 4 free points, 6 to 10 strength, vitality,
 * agility, intellect and spirit, 11 KNB, 12 leaf, 13 silver, 29 max hp, 30 max mp, 33 and 34
 * attack min and max, 106 level, 118 job. Any other index is a plain attribute slot that the
 * server sets and setAttribute changes.
 */
public class Character2 extends Member {
	public static final int ATTRIBUTE_COUNT = 256;
	/** State bit: the character is in a battle, a trade or an event. */
	public static final int BUSY = 1 << 30;

	protected int[] attributes = new int[ATTRIBUTE_COUNT];

	public int hp;
	public int maxHp;
	public int mp;
	public int maxMp;
	public int freePoints;
	public short strength;
	public short vitality;
	public short agility;
	public short intellect;
	public short spirit;
	public int potential;
	public byte avatarId;
	public int attackMin;
	public int attackMax;
	public byte species;
	public short appearance;
	/** The character's skills (Skill objects). */
	public Vector skills;
	public int vipLevel;
	public int power;
	public int battlePower;
	public int arenaPoints;
	public int joinState;
	public int bonus;
	public int extraA;
	public int extraB;

	/** Bonus entries, each an int[] {kind, stat, value}; see getBonus. */
	public Vector effects;

	/** Bases added after the percentage bonus by the pet's capped stats. */
	protected int hpBase;
	protected int mpBase;
	protected int hitBase;
	protected int dodgeBase;
	protected int gradeBase;

	public Inventory inventory = new Inventory();
	/** The storage lives in the inventory's storage part and crate: the same object. */
	public Inventory storage = this.inventory;
	/** The pet out with the character (a Pet). */
	public Character2 pet;


	// Battle presentation and state, used by Battle, BattleHud and BattleScreen2.
	public byte slot = -1;
	public byte position;
	public byte slotIndex;
	public Sprite marker;
	public Vector actionQueue;
	public Vector effectSprites;
	public Popup bubble;
	public int startX;
	public int startY;
	public int barrier;
	public int prevHp;
	public int prevMp;
	public short[] skillIds;
	public Vector statuses;
	public int statusMask;
	public int autoSkillId;
	public byte slotOverride = -1;
	public boolean dirty;
	public int activationCount;
	public int healPower;
	public byte elementMask;
	public byte attributeMask;

	/** The records the character has hired (BaseItem, in practice Mercenary). */
	public Vector hired = new Vector();
	/** The hired records as an array for list views; null until built, dropped on change. */
	public BaseItem[] cachedItems;

	public int iconId;
	public int sessionId;
	public int buffLevel;
	public int ammo;
	public int guildRole;
	public boolean admin;
	public boolean alternate;
	public int techLevel;
	public int percent;
	public int secondaryStat;
	public int tertiaryStat;
	// Profile lines (AttributeAllocator's character panel).
	public int challengePoints;
	public int pkWinRate;
	public String spouseName;
	/** 1 the character has a mentor role as master, 2 as apprentice, 0 none. */
	public int mentorRole;
	public String allyName;
	public String crushName;
	public String specialty;
	public String extraSkill;
	/** The character's attack is its weapon's damage (shown instead of attack power). */
	public boolean weaponAttack;
	/** The local player's name card (Config2.fromPlayer), null until it is first opened. */
	public Config2 card;
	/** Two stat bonuses of the title, {stat, value} each (shown when the stat is positive). */
	public int bonusStatA;
	public int bonusValueA;
	public int bonusStatB;
	public int bonusValueB;
	/** The items that the bag's pages and an item's compare read: the player's are its inventory. */
	public Inventory equipment;
	/** The main quest chain shown on the profile. */
	public Card2[] mainQuests;
	/** Ids (Integer) of the quests done and of the quest cards held. */
	public Vector completedQuests = new Vector();
	public Vector ownedCards = new Vector();
	/** Name of the player this one last confessed to. */
	public String confessTarget;
	/** What drives the unit in battle (its AI rule), null for a player-driven unit. */
	public Object controller;
	// Battle scene objects MainCanvas drops when the battle ends.
	public Sprite battleSprite;
	public Sprite battleShadow;
	public Sprite battleEffect;
	public Object battleTarget;
	public Object battleLabel;
	public Object battleAction;


	public Character2() {
		this.type = 2;
	}

	public int getLevel() {
		return this.level;
	}

	/** Busy: taken up by a battle, a trade or an event (state bit BUSY). */
	public boolean isBusy() {
		return this.isFlagSet(BUSY);
	}

	/** Pages of storage the character has opened (1 without extra pages). */
	public byte maxPages = 1;
	public int nationId;
	public int guildId;
	/** The unit (pet or hireling) fighting beside the character on the map. */
	public Member activeUnit;

	/** The character's quest log (Quest2). */
	public Vector quests = new Vector();
	public int state;
	/** The faction the character acts in (its nation or guild). */
	public Quest context;

	public Member findMember(Character2 c) {
		return c == null ? null : this.findMember(c.getId());
	}

	/** The id of the character's country (ActionHandler 11211 and 11214 open it). */
	public int getQuestData() {
		return this.nationId;
	}

	/** The id achievements are loaded for: the character's own. */
	public int getAchievements() {
		return this.id;
	}

	public int getState() {
		return this.state;
	}

	public Quest getContext() {
		return this.context;
	}

	/** The dialog target with this id (Item3.fromId). */
	public Item3 getDialog(short id) {
		return Item3.fromId(id);
	}

	public byte getMaxPages() {
		return this.maxPages;
	}

	public int getNation() {
		return this.nationId;
	}

	/** MenuFactory's and InputDialog's name of getNation(). */
	public int getCountryId() {
		return this.getNation();
	}

	/** MenuFactory's name of getSkillPoints. */
	public int getSkillLevel(short skillId) {
		return this.getSkillPoints(skillId);
	}

	/** MenuFactory's name of isSeller(): the character keeps a stall. */
	public boolean hasStall() {
		return this.isSeller();
	}

	public int getGuildId() {
		return this.guildId;
	}

	public Member getActiveUnit() {
		return this.activeUnit;
	}

	public boolean hasTeam() {
		return this.teamId > 0;
	}

	/** The character's figure as it would look wearing item: its sprite with the item's appearance. */
	public static Sprite previewWith(Character2 c, Item2 item) {
		if (c == null) {
			return null;
		}
		if (item == null || !item.hasAppearance()) {
			return c.createSprite(false);
		}
		return Sprite.createSpriteOf(item.appearanceId, false);
	}

	/**
	 * Applies a move reply: after the status byte the new x and y (shorts); the character
	 * stops walking there. A negative status leaves it where it is.
	 */
	public void applyPacket(Packet reply) {
		if (reply.readByte() < 0) {
			return;
		}
		short x = reply.readShort();
		this.setPosition(x, reply.readShort());
		this.stopMoving();
	}

	public int getPower() {
		return this.power;
	}

	/**
	 * A copy of c wearing item: c's stats with the item's attribute bonuses added (kind 1), to
	 * show what the item would change.
	 */
	public static Character2 buildInfo(Character2 c, Item2 item) {
		if (c == null) {
			return null;
		}
		Character2 copy = c.copy();
		Vector bonuses = new Vector();
		for (int i = 0; c.effects != null && i < c.effects.size(); ++i) {
			bonuses.addElement(c.effects.elementAt(i));
		}
		for (int i = 0; item != null && item.attributes != null && i < item.attributes.length; ++i) {
			bonuses.addElement(new int[] { 1, item.attributes[i][0], item.attributes[i][1] });
		}
		copy.effects = bonuses;
		return copy;
	}

	public int getIconId() {
		return this.iconId;
	}

	public int getJob() {
		return this.job;
	}

	public int getCode() {
		return this.id;
	}

	public int getSessionId() {
		return this.sessionId;
	}

	public int getBuffLevel() {
		return this.buffLevel;
	}

	/** The character's owner; a player has none (Pet and Hireling have one). */
	public Member getOwner() {
		return null;
	}

	public Inventory getStorageInfo() {
		return this.storage;
	}

	/** How many items the character's bag holds. */
	public int getSummary() {
		return this.inventory == null ? 0 : this.inventory.getItems(-1).size();
	}

	public boolean hasAmmo() {
		return this.ammo > 0;
	}

	public boolean isAlternate() {
		return this.alternate;
	}

	/** Guild role 1 is the leader, 2 a deputy. */
	public boolean isGuildLeader() {
		return this.guildRole == 1;
	}

	public boolean isGuildDeputy() {
		return this.guildRole == 2;
	}

	public boolean canUseEvents() {
		return this.admin;
	}

	public void setAvatar(byte avatar) {
		this.avatarId = avatar;
	}

	public void setProfession(byte profession) {
		this.job = profession;
	}

	/** Skill points put into a skill: the kind-2 bonus entry of that skill. */
	public int getSkillPoints(short skillId) {
		return this.getBonus(2, skillId);
	}

	/** Leaves the battle: drops the battle state and the busy bit. */
	public void leaveBattle() {
		this.resetForBattle();
		this.slot = -1;
		this.setFlag(false, BUSY);
	}

	/** The skills of the given type out of a list of Skill. */
	public static Vector filterSkills(Vector skills, byte type) {
		if (skills == null) {
			return null;
		}
		Vector out = new Vector();
		for (int i = 0; i < skills.size(); ++i) {
			Skill s = (Skill) skills.elementAt(i);
			if (s != null && s.type == type) {
				out.addElement(s);
			}
		}
		return out;
	}

	/** Colour to compare item against the character: red when its level is too high, else white. */
	public static int styleFor(Character2 c, Item2 item) {
		return item != null && c != null && item.level > c.getLevel() ? 0xFF0000 : 0xFFFFFF;
	}

	/** The sprite of an item worn by the character (mount, costume): the item's icon sprite. */
	public static Sprite getItemSprite(Character2 c, Item2 item) {
		return item == null ? null : Sprite.createSpriteOf(item.iconId, false);
	}

	public int getVipLevel() {
		return this.vipLevel;
	}

	public int getJobType() {
		return this.job;
	}

	/**
	 * The value of stat index; see the class comment for the indices. Attribute bonuses (kind 1)
	 * are added to the five base stats and to the plain attribute slots.
	 */
	public int getStat(int index) {
		switch (index) {
			case 2:
				return this.hp;
			case 3:
				return this.mp;
			case 4:
				return this.freePoints;
			case 6:
				return this.strength + this.getBonus(1, index);
			case 7:
				return this.vitality + this.getBonus(1, index);
			case 8:
				return this.agility + this.getBonus(1, index);
			case 9:
				return this.intellect + this.getBonus(1, index);
			case 10:
				return this.spirit + this.getBonus(1, index);
			case 29:
				return this.maxHp + this.getBonus(1, index);
			case 30:
				return this.maxMp + this.getBonus(1, index);
			case 33:
				return this.attackMin;
			case 34:
				return this.attackMax;
			case 106:
				return this.level;
			case 118:
				return this.job;
		}
		if (index < 0 || index >= ATTRIBUTE_COUNT) {
			return 0;
		}
		return this.attributes[index] + this.getBonus(1, index);
	}

	/** The stat without its attribute bonuses (kind 1). */
	public int getBaseStat(int index) {
		switch (index) {
			case 6:
				return this.strength;
			case 7:
				return this.vitality;
			case 8:
				return this.agility;
			case 9:
				return this.intellect;
			case 10:
				return this.spirit;
			case 29:
				return this.maxHp;
			case 30:
				return this.maxMp;
			case 2:
			case 3:
			case 4:
			case 33:
			case 34:
			case 106:
			case 118:
				return this.getStat(index);
		}
		return index >= 0 && index < ATTRIBUTE_COUNT ? this.attributes[index] : 0;
	}

	/** A copy of the stats, bonuses and skills, to compare or restore the character against. */
	public Character2 copy() {
		Character2 c = new Character2();
		this.copyTo(c);
		return c;
	}

	protected void copyTo(Character2 c) {
		c.id = this.id;
		c.name = this.name;
		c.level = this.level;
		c.type = this.type;
		c.hp = this.hp;
		c.maxHp = this.maxHp;
		c.mp = this.mp;
		c.maxMp = this.maxMp;
		c.freePoints = this.freePoints;
		c.strength = this.strength;
		c.vitality = this.vitality;
		c.agility = this.agility;
		c.intellect = this.intellect;
		c.spirit = this.spirit;
		c.potential = this.potential;
		c.attackMin = this.attackMin;
		c.attackMax = this.attackMax;
		c.job = this.job;
		c.attributes = (int[]) this.attributes.clone();
		c.effects = this.effects;
		c.skills = this.skills;
		c.skillIds = this.skillIds;
		c.pet = this.pet;
		c.inventory = this.inventory;
	}

	/**
	 * Changes stat index by delta. Hp and mp stay within 0 and their maximum. A base stat moves
	 * the maxima with it by the program's one stat rule (Pet.getStat's for stats 29 and 30: hp 3
	 * a strength and 6.5 a vitality, mp 5 an intellect and 2 a spirit), so the attribute screen's
	 * preview shows the derived change and AttributeAllocator.saveToPlayer puts the maxima back.
	 */
	public void setAttribute(int index, int delta) {
		switch (index) {
			case 2:
				this.hp = MathUtil.addClamped(this.hp, delta, 0, this.getStat(29));
				return;
			case 3:
				this.mp = MathUtil.addClamped(this.mp, delta, 0, this.getStat(30));
				return;
			case 4:
				this.freePoints += delta;
				return;
			case 6:
				this.maxHp += 3 * delta;
				this.strength += delta;
				return;
			case 7:
				this.maxHp += 65 * (this.vitality + delta) / 10 - 65 * this.vitality / 10;
				this.vitality += delta;
				return;
			case 8:
				this.agility += delta;
				return;
			case 9:
				this.maxMp += 5 * delta;
				this.intellect += delta;
				return;
			case 10:
				this.maxMp += 2 * delta;
				this.spirit += delta;
				return;
			case 29:
				this.maxHp += delta;
				return;
			case 30:
				this.maxMp += delta;
				return;
			case 33:
				this.attackMin += delta;
				return;
			case 34:
				this.attackMax += delta;
				return;
			case 106:
				this.level += delta;
				return;
			case 118:
				this.job += delta;
				return;
		}
		if (index >= 0 && index < ATTRIBUTE_COUNT) {
			this.attributes[index] += delta;
		}
	}

	/** Battle name of setAttribute. */
	public void addStat(int index, int delta) {
		this.setAttribute(index, delta);
	}

	/** Status-effect name of setAttribute. */
	public void adjustStat(short index, int delta) {
		this.setAttribute(index, delta);
	}

	/** Sum of the bonus entries of this kind for this stat. */
	public int getBonus(int kind, int stat) {
		int sum = 0;
		if (this.effects != null) {
			for (int i = 0; i < this.effects.size(); ++i) {
				int[] e = (int[]) this.effects.elementAt(i);
				if (e[0] == kind && e[1] == stat) {
					sum += e[2];
				}
			}
		}
		return sum;
	}

	/**
	 * Bonus a learned skill gives: the kind-2 bonus entries for skillId, counted only when the
	 * character has learned skillId, or always when anySkill is set.
	 */
	public int getSkillBonus(int skillId, boolean anySkill) {
		if (!anySkill && !this.hasSkill(skillId)) {
			return 0;
		}
		return this.getBonus(2, skillId);
	}

	public boolean hasSkill(int skillId) {
		if (this.skillIds != null) {
			for (int i = 0; i < this.skillIds.length; ++i) {
				if (this.skillIds[i] == skillId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads a bonus list: a count byte, then per entry a kind byte, a stat short and a value int.
	 * With skipZero set, entries whose value is 0 are not kept.
	 */
	public static Vector readEffects(Packet packet, boolean skipZero) {
		Vector list = new Vector();
		int count = packet.readByte();
		for (int i = 0; i < count; ++i) {
			int[] e = { packet.readByte(), packet.readShort(), packet.readInt() };
			if (!skipZero || e[2] != 0) {
				list.addElement(e);
			}
		}
		return list;
	}

	/** A stat is blocked while a status whose bit is the stat index holds. */
	public boolean isBlocked(int statIndex) {
		return statIndex > 0 && this.hasStatus(statIndex);
	}

	/** A stat is allowed when an attribute bonus for it is present. */
	public boolean isAllowed(int statIndex) {
		return this.getBonus(1, statIndex) > 0;
	}

	/** A character has an aura while a kind-3 bonus entry is present. */
	public boolean hasAura() {
		if (this.effects != null) {
			for (int i = 0; i < this.effects.size(); ++i) {
				if (((int[]) this.effects.elementAt(i))[0] == 3) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isFlagSet(int bit) {
		return (this.flags & bit) != 0;
	}


	public void setOption(int bit) {
		this.setting |= bit;
	}

	public void clearOption(int bit) {
		this.setting &= ~bit;
	}

	/** Hp and mp are put back within their maxima after the stats changed. */
	public void refresh() {
		this.hp = MathUtil.addClamped(this.hp, 0, 0, this.getStat(29));
		this.mp = MathUtil.addClamped(this.mp, 0, 0, this.getStat(30));
	}

	public Character2 getPet() {
		return this.pet;
	}

	/** The partner of a character is a character (null otherwise). */
	public Character2 getPartner() {
		return this.partner instanceof Character2 ? (Character2) this.partner : null;
	}

	public int getSpriteId() {
		return this.appearance;
	}

	/**
	 * Builds the character's sprite from its appearance; a player (type 2) without an appearance
	 * gets the default body of its avatar.
	 */
	public Sprite createSprite(boolean flip) {
		if (this.type == 2 && this.appearance <= 0) {
			return Sprite.createDefault(this.avatarId);
		}
		return Sprite.createSpriteOf(this.getSpriteId(), flip);
	}

	// ---- walking on the map ----

	/** Pixels walked per frame. */
	public int speed = 4;
	/** Points {x, y} still to walk to, in order. */
	public Vector path = new Vector();
	private Vector pendingPath;
	/** Set while the character walks a path by itself (auto pathing). */
	public boolean autoPath;

	public void clearWaypoints() {
		this.pendingPath = new Vector();
	}

	public void addWaypoint(short x, short y) {
		if (this.pendingPath == null) {
			this.pendingPath = new Vector();
		}
		this.pendingPath.addElement(new int[] { x, y });
	}

	/** Starts walking the waypoints added since clearWaypoints, by itself. */
	public void commitWaypoints() {
		if (this.pendingPath != null) {
			this.path = this.pendingPath;
			this.pendingPath = null;
			this.autoPath = this.path.size() > 0;
		}
	}

	public boolean isAutoPathing() {
		return this.autoPath && this.path.size() > 0;
	}

	public void stopMoving() {
		this.path.removeAllElements();
		this.autoPath = false;
	}

	/** One frame: walks up to speed pixels toward the next point of the path. */
	public void update() {
		if (this.path.size() == 0) {
			this.autoPath = false;
			return;
		}
		int[] target = (int[]) this.path.elementAt(0);
		int dx = target[0] - this.posX;
		int dy = target[1] - this.posY;
		int stepX = Math.max(-this.speed, Math.min(this.speed, dx));
		int stepY = Math.max(-this.speed, Math.min(this.speed, dy));
		this.moveBy(stepX, stepY);
		if (this.posX == target[0] && this.posY == target[1]) {
			this.path.removeElementAt(0);
		}
	}

	// ---- hired records ----

	public BaseItem findItem(int itemId) {
		for (int i = 0; i < this.hired.size(); ++i) {
			BaseItem item = (BaseItem) this.hired.elementAt(i);
			if (item.getItemId() == itemId) {
				return item;
			}
		}
		return null;
	}

	/** Puts item in place of the hired record with its id, or adds it. */
	public void updateItem(BaseItem item) {
		BaseItem old = this.findItem(item.getItemId());
		int at = old == null ? -1 : this.hired.indexOf(old);
		if (at >= 0) {
			this.hired.setElementAt(item, at);
		} else {
			this.hired.addElement(item);
		}
		this.cachedItems = null;
	}

	public void removeItem(BaseItem item) {
		BaseItem old = this.findItem(item.getItemId());
		if (old != null) {
			this.hired.removeElement(old);
		}
		this.cachedItems = null;
	}

	// ---- battle state ----

	public boolean hasStatus(int bits) {
		return (this.statusMask & bits) != 0;
	}

	public void addStatus(int bits) {
		this.statusMask |= bits;
	}

	public void removeStatus(int bits) {
		this.statusMask &= ~bits;
	}

	/** AiTargetRule's name of hasStatus. */
	public boolean hasCondition(int bits) {
		return this.hasStatus(bits);
	}

	/** A unit an attack may aim at: one still alive. */
	public boolean isTargetable() {
		return !this.isDead();
	}

	public boolean isDead() {
		return this.hp <= 0;
	}

	/** Out of the fight: dead, or marked with status bit 1. */
	public boolean isDefeated() {
		return this.hp <= 0 || this.hasStatus(1);
	}

	/** Statuses of category 27 to 29 keep a unit from acting; 30 counters it. */
	public static final int DISABLING = (1 << 27) | (1 << 28) | (1 << 29);
	public static final int COUNTERED = 1 << 30;

	/** A unit can act while alive and not held by a disabling status (Codec.statusBit(27..29)). */
	public boolean canAct() {
		return !this.isDead() && !this.hasStatus(DISABLING);
	}

	/** Countered: the silencing status (Codec.statusBit(30)) is on the unit. */
	public boolean isCountered() {
		return this.hasStatus(COUNTERED);
	}

	public void clearBarrier() {
		this.barrier = 0;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setSlotOverride(byte slot) {
		this.slotOverride = slot;
	}

	/** The motion of the unit's basic attack: its override slot when set, else its slot. */
	public byte getMotion() {
		return this.slotOverride >= 0 ? this.slotOverride : this.slot;
	}

	/**
	 * Hands over the actions (Action) queued on the unit and empties the queue, which also holds
	 * the battle screen's effects (ResourceLoader, BattleScreen2.addSlotEffect) while a round is
	 * shown; a round read meanwhile (Battle.readRound) takes no effect for an action. With keep
	 * set, the queue object stays and is only cleared; otherwise a new queue replaces it.
	 */
	public Vector flushActions(boolean keep) {
		Vector out = new Vector();
		if (this.actionQueue != null) {
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				if (this.actionQueue.elementAt(i) instanceof Action) {
					out.addElement(this.actionQueue.elementAt(i));
				}
			}
			if (keep) {
				this.actionQueue.removeAllElements();
			} else {
				this.actionQueue = new Vector();
			}
		}
		return out;
	}

	/**
	 * The attack style of an action: the skill's when there is one, else the unit's basic
	 * attack style, stat 32 (0/1 melee, 2/3 ranged, 4 magic, 5 healing, 6 no damage).
	 */
	public byte getAttackType(Skill skill) {
		return skill != null ? skill.attackType : (byte) this.getStat(32);
	}

	/** Index of skill id in skillIds, -1 when absent. */
	public int indexOfSkill(int id) {
		for (int i = 0; this.skillIds != null && i < this.skillIds.length; ++i) {
			if (this.skillIds[i] == id) {
				return i;
			}
		}
		return -1;
	}

	/** A stat as base and bonus, e.g. "20(+5)" for base 20 and total 25; just the base without a bonus. */
	public static String formatStat(short base, int total) {
		return total > base ? base + "(+" + (total - base) + ")" : String.valueOf(base);
	}

	public int getSkillCount() {
		return this.skillIds == null ? 0 : this.skillIds.length;
	}

	/** The skill with this id among the unit's skills, or null. */
	public Skill getSkill(int id) {
		if (this.skills != null) {
			for (int i = 0; i < this.skills.size(); ++i) {
				Skill s = (Skill) this.skills.elementAt(i);
				if (s != null && s.id == id) {
					return s;
				}
			}
		}
		return null;
	}

	public int getActivationCount() {
		return this.activationCount;
	}

	/** Clears the battle state before a fight: statuses, barrier and queued actions. */
	public void resetForBattle() {
		this.statusMask = 0;
		this.barrier = 0;
		this.slotOverride = -1;
		this.dirty = false;
		this.prevHp = this.hp;
		this.prevMp = this.mp;
		if (this.statuses != null) {
			this.statuses.removeAllElements();
		}
		if (this.actionQueue != null) {
			this.actionQueue.removeAllElements();
		}
	}

	// ---- setters the packet readers use ----

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}

	public void setAtk(int atk) {
		this.attackMin = atk;
		this.attackMax = atk;
	}

	public void setHpCap(int maxHp) {
		this.maxHp = maxHp;
	}

	public void setMpCap(int maxMp) {
		this.maxMp = maxMp;
	}

	public void setHealPower(int value) {
		this.healPower = value;
	}

	public void setElementMask(byte mask) {
		this.elementMask = mask;
	}

	public void setAttributeMask(byte mask) {
		this.attributeMask = mask;
	}

	/** Whether the status entry (menu code 11284) applies: the panel Screen shows for guild leaders and deputies. */
	public boolean hasStatus() {
		return this.isGuildLeader() || this.isGuildDeputy();
	}
}
