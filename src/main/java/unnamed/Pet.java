/*
 * A companion creature tied to an owning character, filled from server packets in more than one
 * wire layout and enriched on demand. Summary pets come from inventory items (collectPets), and
 * fetchData or fetchDataWith later reads the full record with readInto, then sets flag 32 so later
 * calls skip the network. getStat derives combat values from the pet's own fields plus percentage
 * bonuses taken from the owner, and the describe methods turn the fields and the set stateFlags
 * bits into display text.
 */
package unnamed;

import java.util.Vector;

public final class Pet extends Character2 {
	public int stateFlags;
	public Character2 owner;
	public short slot;
	public long expireTime;
	public byte growth;
	public byte comprehension;
	public byte quality;
	private byte attackType;
	private String innateSkill;
	private String innateSkillNote;
	public byte bond;

	private short stage;
	private byte grade;

	public byte kind;

	public Item2 itemRecord;
	public int growthExp;
	public int growthLevel;
	public String note;
	/**
	 * Entry 0 goes to Member.currencyName and entry 1 is the amount shown; rename prompts for the
	 * cost only while entry 1 is positive, and the whole array is converted by Member.toPrice for
	 * the affordability check.
	 */
	public static int[] renameCost = { 12, 50 };

	/**
	 * Owner may be null; the stat and position code checks for that before using it.
	 */
	public Pet(Character2 owner) {
		setType((byte) 4);
		this.owner = owner;
	}

	public final byte isNormalType() {
		// Returns 1 for attack types 0 and 2, otherwise 0.
		return (byte) (this.attackType == 0 || this.attackType == 2 ? 1 : 0);
	}

	/**
	 * Reads the full record; the field order must match the server's exactly. A null dest returns
	 * -1 without reading, and a negative leading id is returned unchanged with dest untouched,
	 * which callers treat as failure.
	 */
	public static int readInto(Packet reader, Pet dest) {
		if (dest != null) {
			byte id;
			if ((id = reader.readByte()) < 0) {
				return id;
			} else {
				dest.id = id;
				dest.name = reader.readString();
				dest.avatarId = reader.readByte();

				dest.level = reader.readInt();

				dest.hp = reader.readInt();
				dest.maxHp = reader.readInt();
				dest.mp = reader.readInt();
				dest.maxMp = reader.readInt();

				dest.freePoints = reader.readShort();
				dest.strength = reader.readShort();
				dest.vitality = reader.readShort();
				dest.agility = reader.readShort();
				dest.intellect = reader.readShort();
				dest.spirit = reader.readShort();

				dest.growth = reader.readByte();
				dest.comprehension = reader.readByte();
				dest.potential = (short) reader.readByte();
				dest.bond = reader.readByte();
				// The packet holds the remaining lifetime in milliseconds, turned into an absolute
				// time against this device's clock.
				dest.expireTime = (System.currentTimeMillis() + reader.readInt());

				dest.stage = reader.readShort();

				dest.attackType = reader.readByte();
				dest.attackMin = reader.readShort();
				dest.attackMax = reader.readShort();
				dest.grade = reader.readByte();

				dest.species = reader.readByte();

				dest.quality = reader.readByte();

				byte count;
				dest.skillIds = new short[count = reader.readByte()];

				for (int i = 0; i < count; ++i) {
					dest.skillIds[i] = reader.readShort();
				}

				dest.appearance = reader.readShort();

				dest.effects = Character2.readEffects(reader, false);

				dest.status = reader.readByte();
				dest.stateFlags = reader.readInt();

				// Places the pet on its owner's position.
				if (dest.owner != null) {
					dest.setPosition(dest.owner.posX, dest.owner.posY);
				}

				return 0;
			}
		} else {
			return -1;
		}
	}

	/**
	 * A shorter layout from readInto's: an int id, a short type narrowed to a byte, then the
	 * innate skill strings, with no hp, mp or skills.
	 */
	public static Pet read(Packet reader, Character2 owner) {
		Pet dest = new Pet(owner);

		dest.id = reader.readInt();

		dest.setType((byte) reader.readShort());

		dest.name = reader.readString();
		dest.species = reader.readByte();

		dest.quality = reader.readByte();
		dest.attackType = reader.readByte();
		dest.strength = reader.readShort();
		dest.vitality = reader.readShort();
		dest.agility = reader.readShort();
		dest.intellect = reader.readShort();
		dest.spirit = reader.readShort();

		dest.growth = reader.readByte();
		dest.comprehension = reader.readByte();

		dest.innateSkill = reader.readString();
		dest.innateSkillNote = reader.readString();
		dest.level = reader.readInt();
		dest.stateFlags = reader.readInt();
		int status = 0;

		if (status < 0) {
			return null;
		} else {
			return dest;
		}
	}

	/**
	 * Returns null when readInto reports no pet.
	 */
	public static Pet readNew(Packet reader, Character2 owner) {
		Pet dest;
		if ((readInto(reader, dest = new Pet(owner))) < 0) {
			return null;
		}
		return dest;
	}

	/**
	 * Builds a map Member of type 4, not a Pet; the tile is the owner's pixel position divided by
	 * 24, so posX 100 gives tile column 4. Owner must not be null.
	 */
	public static Member readMapObject(Packet reader, Member owner) {
		byte id;
		Member dest;
		if ((id = reader.readByte()) < 0) {
			return null;
		} else {
			dest = new Member((byte) 4);
			dest.id = id;
			dest.name = reader.readString();

			dest.level = reader.readInt();

			dest.setTilePosition(owner.posX / 24, owner.posY / 24);

			return dest;
		}
	}

	/**
	 * True when any bit of flag is set in stateFlags.
	 */
	public final boolean hasFlag(int flag) {
		return (byte) ((this.stateFlags & flag) != 0 ? 1 : 0) != 0;
	}

	@Override
	public final boolean isBlocked(int statIndex) {
		// For a set flag other than 1 whose effect type is 26, blocking is denied outright instead
		// of asking the superclass.
		if (statIndex != 1 && this.hasFlag(statIndex) && Numbers.getEffectType(statIndex, true) == 26) {
			return false;
		}
		return super.isBlocked(statIndex);
	}

	@Override
	public final boolean isAllowed(int statIndex) {
		// A set flag other than 1 with effect type 25, or the flag for index 30, is allowed;
		// anything else falls back to the superclass.
		return statIndex != 1 && this.hasFlag(statIndex)
				&& (Numbers.getEffectType(statIndex, true) == 25 || statIndex == Numbers.flagOf(30))
				|| super.isAllowed(statIndex);
	}

	@Override
	public final void setAttribute(int attr, int value) {
		switch (attr) {
			case 0x00000053:
				// Only attribute 0x53 (bond) is handled here, with the range 0 to 120; every other
				// attribute goes to Character2.
				this.bond = (byte) MathUtil.addClamped(this.bond, value, 0, 120);
				break;

			default:
				super.setAttribute(attr, value);
				break;
		}
	}

	/**
	 * Pet-specific indices are computed here and the rest go to Character2. The five primary stats
	 * use calcStat with owner skill ids 92 to 96.
	 */
	@Override
	public final int getStat(int statIndex) {
		switch (statIndex) {
			case 0x06:
				return this.calcStat(this.strength, 1, 2, (byte) 1, 0, 32767, 92);
			case 0x07:
				return this.calcStat(this.vitality, 3, 4, (byte) 1, 0, 32767, 93);
			case 0x08:
				return this.calcStat(this.agility, 5, 6, (byte) 1, 0, 32767, 94);
			case 0x09:
				return this.calcStat(this.intellect, 7, 8, (byte) 1, 0, 32767, 95);
			case 0x0A:
				return this.calcStat(this.spirit, 9, 10, (byte) 1, 0, 32767, 96);
			case 0x1D:
				// Example: stat 6 at 10, stat 7 at 20 and stat 106 at 1 give 30 + 100 + 0 + 130 =
				// 260 before bonuses.
				return this.calcStatCapped(3 * this.getStat(6) + 100 + 20 * (this.getStat(106) - 1)
						+ 65 * this.getStat(7) / 10, this.hpBase, 11, 12, (byte) 1, 1, 9999999, 90);
			case 0x1E:
				// Example: stat 9 at 10, stat 10 at 5 and stat 106 at 1 give 40 + 50 + 10 = 100
				// before bonuses.
				return this.calcStatCapped(40 + 5 * this.getStat(9) + 2 * this.getStat(10) + 5
						* (this.getStat(106) - 1), this.mpBase, 13, 14, (byte) 1, 1, 9999999, 91);
			case 0x20:
				return this.attackType;
			case 0x4D:
			case 0x23:
				// Indices 0x4D and 0x23 share one value built from grade plus gradeBase, with the
				// range 1 to 99.
				return this.getBonus(1, 130) + MathUtil.addClamped(1 + this.grade, this.gradeBase, 1, 99);
			case 0x2B:
				return this.calcStatCapped(this.stage, this.hitBase, 54, 24, (byte) 1, 0, 32767, 0);
			case 0x2C:
				// Same as 0x2B but with the lower bound 20 instead of 0.
				return this.calcStatCapped(this.stage, this.dodgeBase, 56, 26, (byte) 1, 0x00000014, 32767, 0);
			case 0x49:
				// Minimum and maximum attack share owner skill id 89.
				return MathUtil.addClamped(this.calcStatCapped(this.attackMin, 0, 0, 0, (byte) 1, 0, 1000000, 89), 0, 0,
						99999999);
			case 0x4A:
				return MathUtil.addClamped(this.calcStatCapped(this.attackMax, 0, 0, 0, (byte) 1, 0, 1000000, 89), 0, 0,
						99999999);
			// These indices are fixed at 0 for pets.
			case 0x4B:
				return 0;
			case 0x4C:
				return 0;
			case 0x4E:
				return 0;
			case 0x51:
				return 0;
			case 0x52:
				return this.quality;
			case 0x53:
				return this.bond;
		}
		return super.getStat(statIndex);
	}

	/**
	 * Adds the flat bonus for baseStat to value, then raises it by a percentage from bonusStat
	 * plus the owner's skill and bonus for skillId. Example: value 50 with flat bonus 10 gives 60,
	 * and a 20 percent bonus adds 12 for 72. A zero or negative percentage is ignored.
	 */
	private int calcStat(int value, int baseStat, int bonusStat, byte multiplier, int minBonus, int maxBonus, int skillId) {
		int total = value + this.getBonus(1, baseStat);

		int bonus = this.getBonus(1, bonusStat);

		// The switch always takes case 1, so the owner's bonus is added whenever an owner is set.
		switch (1) {
			case 1: // '\001'
				if (this.owner != null) {
					bonus += this.owner.getSkillBonus(skillId, false);
					bonus += this.owner.getBonus(1, skillId);
				}
				break;
		}
		if (bonus > 0) {
			total += bonus * total / 100;
		}
		return MathUtil.addClamped(total, 0, 0, 32767);
	}

	/**
	 * Like calcStat, but the flat bonus comes from bonusStat, the percentage from extraStat, the
	 * owner is asked only for a positive skillId, and the result goes to addClamped with baseStat
	 * and the given bounds.
	 */
	private int calcStatCapped(int value, int baseStat, int bonusStat, int extraStat, byte multiplier, int minBonus,
			int maxBonus, int skillId) {
		int total = value + this.getBonus(1, bonusStat);

		int bonus = this.getBonus(1, extraStat);

		switch (1) {
			case 1: // '\001'
				if (this.owner != null && skillId > 0) {
					bonus += this.owner.getSkillBonus(skillId, false);
					bonus += this.owner.getBonus(1, skillId);
				}
				break;
		}
		if (bonus > 0) {
			total += bonus * total / 100;
		}
		return MathUtil.addClamped(total, baseStat, minBonus, maxBonus);
	}

	private static void appendLine(String label, int value, StringBuffer buffer) {
		// Zero or negative values are left out of the description entirely.
		if (value <= 0) {
			return;
		}
		buffer.append(new StringBuffer().append(label).append(value).append("\n").toString());
	}

	/**
	 * Whole days left, truncated toward zero and never negative; 36 hours left gives 1.
	 */
	public final int getDaysLeft() {
		int days;
		if ((days = (int) ((this.expireTime - System.currentTimeMillis()) / 86400000)) < 0) {
			days = 0;
		}
		return days;
	}

	public final boolean isActive() {
		// A pet with a positive status is inactive while its owner is busy; otherwise it is active
		// only until expireTime.
		return (this.status > 0 && this.owner != null && this.owner.isBusy()) ? false
				: (this.expireTime > System.currentTimeMillis()) ? true : false;
	}

	/**
	 * Needs itemRecord for the request slot. The player's current pet and pets already fetched
	 * (flag 32) return true without network traffic; otherwise one blocking request and reply load
	 * the full record.
	 */
	public static boolean fetchData(Pet pet) {
		if (pet != null && pet.itemRecord != null) {
			if (pet == Game.player.getPet()) {
				return true;
			} else if (pet.isFlagSet(32)) {
				return true;
			} else {
				Packet reqPkt;
				if (!Network.send(reqPkt = Network.infoRequest(pet.itemRecord.slot))) {
					return false;
				} else {
					Packet resPkt;
					if ((resPkt = Network.receive()) == null) {
						return false;
					} else {
						// A no-pet reply leaves flag 32 unset and the call reports failure.
						if (readInto(resPkt, pet) < 0) {
							return false;
						}
						// Flag 32 is set only after a successful read and refresh, so a failed
						// fetch is retried on the next call.
						pet.refresh();

						pet.setFlag(true, 32);
						return true;
					}
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Same fetch as fetchData but with a caller-built request, so no itemRecord is needed and the
	 * player's own pet is not short-circuited.
	 */
	public static boolean fetchDataWith(Pet pet, int command, Object[] params) {
		if (pet == null) {
			return false;
		}
		if (pet.isFlagSet(32)) {
			return true;
		}
		Packet reqPkt;
		if ((reqPkt = Network.request(command, params)) == null) {
			return false;
		}
		if (!Network.send(reqPkt)) {
			return false;
		}
		Packet resPkt;
		if ((resPkt = Network.receive()) == null) {
			return false;
		}
		if (readInto(resPkt, pet) < 0) {
			return false;
		}
		pet.refresh();
		pet.setFlag(true, 32);

		return true;
	}

	/**
	 * Blocking flow: registration check, refusal for listed items, optional cost confirmation and
	 * affordability check, name input, then the rename request by item slot.
	 */
	public static boolean rename(Pet pet) {
		if (!StartupCheck.ensureRegistered()) {
			return false;
		}
		if (pet == null) {
			return false;
		}
		if (pet != null && pet.itemRecord != null) {
			if (pet.itemRecord != null && pet.itemRecord.isListed()) {
				Screen.openError("Tr\u00e2n th\u00fa b\u00e0y b\u00e1n kh\u00f4ng th\u1ec3 s\u1eeda t\u00ean!");
				return false;
			}

			int renSubtype;
			String renDesc;
			if (!MathUtil.isEmpty(renDesc = (renSubtype = renameCost[1]) <= 0 ? ""
							: new StringBuffer().append(
									Format.format("S\u1eeda t\u00ean tr\u00e2n th\u00fa c\u1ea7n %U",
											RichText.colorTag(new StringBuffer().append(
													Member.currencyName(renameCost[0]))
													.append(renSubtype)
													.toString(), 16711680)))
									.append("\n").toString())) {
				byte cfmRes;
				String cfmText = new StringBuffer().append(renDesc).append(
						"Ti\u1ebfp t\u1ee5c kh\u00f4ng? ").toString();

				if ((cfmRes = Screen.runDialogWithPriority("S\u1eeda t\u00ean tr\u00e2n th\u00fa ",
						cfmText, 3)) == 20) {
					return false;
				}
				int[] price;
				int idD, idM, idY;

				if (!Member.canAfford((idD = (price = Member.toPrice(renameCost))[0]), (idM = price[1]),
						(idY = price[2]), false)) {
					return false;
				}
			}

			InputDialog inpScr;
			Packet inpPkt;
			if ((inpPkt = InputDialog.waitForPacket((inpScr = InputDialog.createRenameCharacter(pet.name)))) == null) {
				return false;
			} else {
				String newName;
				// An empty name aborts before anything is sent.
				if (MathUtil.isEmpty((newName = inpPkt.readString()))) {
					return false;
				}
				if (!Network.send(Network.renameRequest(pet.itemRecord.slot, newName))) {
					return false;
				} else {
					Packet resPkt;
					if ((resPkt = Network.receive()) == null) {
						return false;
					} else {
						// The reply starts with three ints handed to Member.applyMoney.
						Member.applyMoney(resPkt.readInt(), resPkt.readInt(), resPkt.readInt(), null);
						// Both names are updated so the pet and its inventory item stay in step.
						pet.name = (pet.itemRecord.name = newName);
						return true;
					}
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Scans inventory indices 0 through lastIndex inclusive and turns every category-32 item into
	 * a pet with itemRecord set, which fetchData and rename later need. Returns null without a
	 * holder or inventory, and an empty Vector when no item matches.
	 */
	public static Vector collectPets(Character2 holder) {
		if (holder == null) {
			return null;
		} else {
			Inventory invTab;
			if ((invTab = holder.inventory) == null) {
				return null;
			} else {
				Vector result = new Vector();

				for (int i = 0; i <= invTab.lastIndex; ++i) {
					Item2 itmObj;
					if ((itmObj = invTab.get(i)) != null && itmObj.category == 32) {
						Pet pet;
						// the player's own summoned pet is reused instead of being rebuilt from the item
						if (itmObj.slot == 1 && holder == Game.player) {
							pet = (Pet) holder.getPet();
						} else {
							pet = fromItem(itmObj, holder);
						}
						pet.itemRecord = itmObj;
						result.addElement(pet);
					}
				}
				return result;
			}
		}
	}

	/**
	 * Only the summary fields held by the item are copied; stats and skills stay unset until a
	 * fetch.
	 */
	private static Pet fromItem(Item2 itmObj, Character2 holder) {
		Pet dest = new Pet(holder);
		dest.name = itmObj.name;

		dest.avatarId = itmObj.avatarId;

		dest.level = itmObj.level;
		dest.quality = itmObj.quality;

		dest.sprite = dest.createSprite(false);
		return dest;
	}

	/**
	 * Lists the names of the set flags for indices 1 to 30. The limit applies only in CSV mode,
	 * where "..." is appended with no separator once limit names are written, so limit 3 with five
	 * set flags gives "A, B, C...". A stateFlags of zero or below yields an empty string.
	 */
	public final String describeSkills(boolean csvFormat, int limit, boolean showWhat) {
		String sep = "\n";
		if (csvFormat) {
			sep = ", ";
		}
		StringBuffer buf = new StringBuffer();
		if (this.stateFlags > 0) {
			int count = 0;
			for (int sIdx = 1; sIdx <= 30; ++sIdx) {

				boolean hasSkill = this.hasFlag(Numbers.flagOf(sIdx));
				if (hasSkill) {
					if (csvFormat && limit > 0 && count >= limit) {
						buf.append("...");
						break;
					}
					String what = "";
					if (showWhat) {
						what = new StringBuffer().append(": ").append(Numbers.getDescription(sIdx)).toString();
					}
					// Group 30 entries are never colored; other entries are colored only when
					// showWhat is set.
					if (Numbers.getGroup(sIdx) == 30) {
						if (count > 0) {
							buf.append(sep);
						}
						buf.append(new StringBuffer().append(Numbers.getName(sIdx)).append(what).toString());
					} else if (showWhat) {
						if (count > 0) {
							buf.append(sep);
						}
						buf.append(new StringBuffer().append(RichText.colorTag(Numbers.getName(sIdx), 65280))
								.append(what).toString());
					} else {
						if (count > 0) {
							buf.append(sep);
						}
						buf.append(new StringBuffer().append(Numbers.getName(sIdx)).append(what)
								.toString());
					}
					++count;
				}
			}
		}
		return buf.toString();
	}

	public final String describeFull() {
		StringBuffer buffer;
		(buffer = new StringBuffer())
				.append(new StringBuffer().append("Ph\u1EA9m ch\u1EA5t: ")
						.append(RichText.colorTag(Numbers.qualityName(this.quality, true),
								Numbers.qualityColor((int) this.quality))).append("\n").toString());

		buffer.append(new StringBuffer().append("Lo\u1EA1i t\u1EA5n c\u00F4ng: ")
				.append(Numbers.getAttackTypeName(this.attackType)).append("\n").toString());

		buffer.append(new StringBuffer().append("T\u00EAn: ").append(this.name).append("\n")
				.toString());

		buffer.append(new StringBuffer().append("Lo\u1EA1i: ").append(Numbers.getSpeciesName(this.species))
				.append("\n").toString());

		appendLine("S\u1EE9c M\u1EA1nh: ", this.strength, buffer);

		appendLine("Th\u1EC3 L\u1EF1c: ", this.vitality, buffer);

		appendLine("Nhanh Nh\u1EB9n: ", this.agility, buffer);

		appendLine("Tr\u00ED L\u1EF1c: ", this.intellect, buffer);

		appendLine("C\u1EA3m Tr\u00ED: ", this.spirit, buffer);

		buffer.append(new StringBuffer().append("Tr\u01B0\u1EDFng Th\u00E0nh: ")
				.append(Codec.formatRating(this.growth)).append("\n").toString());

		buffer.append(new StringBuffer().append("L\u0129nh Ng\u1ED9: ")
				.append(Codec.formatRating(this.comprehension)).append("\n").toString());

		buffer.append(new StringBuffer().append("K\u0129 n\u0103ng thi\u00EAn ph\u00FA: ")
				.append(this.innateSkill).append(",").append(this.innateSkillNote).append("\n")
				.toString());
		String skills = null;

		// Up to three states with their descriptions get a heading; the string is appended either
		// way.
		if (!MathUtil.isEmpty((skills = this.describeSkills(true, 3, true)))) {
			skills = new StringBuffer()
					.append("Tr\u1EA1ng th\u00E1i b\u1EA9m sinh  : \n").append(skills).toString();
		}
		buffer.append(skills);
		return buffer.toString();
	}

	public final String describeBrief() {
		StringBuffer buffer;
		(buffer = new StringBuffer()).append(new StringBuffer().append("T\u00EAn: ").append(this.name)
				.append("\n").toString());
		buffer.append(new StringBuffer().append("Lo\u1EA1i: ").append(Numbers.getSpeciesName(this.species))
				.append("\n").toString());
		buffer.append(new StringBuffer().append("K\u0129 n\u0103ng thi\u00EAn ph\u00FA: ")
				.append(this.innateSkill).append(",").append(this.innateSkillNote).append("\n")
				.toString());
		String skills = null;
		// Unlike describeFull, there is no count limit and no descriptions.
		if (!MathUtil.isEmpty(skills = this.describeSkills(true, 0, false))) {
			skills = new StringBuffer().append("Tr\u1EA1ng th\u00E1i b\u1EA9m sinh : ")
					.append(skills).toString();
		}
		buffer.append(skills);
		return buffer.toString();
	}

	@Override
	public final boolean hasAura() {
		// The flag for index 30 forces an aura; otherwise the superclass decides.
		return this.hasFlag(Numbers.flagOf(30)) ? true : super.hasAura();
	}

	public final Member getOwner() {
		return this.owner;
	}

	/** A pet can be looked at once its data is there (fetched when needed, see fetchData). */
	public static boolean canView(Pet pet) {
		return fetchData(pet);
	}

	/** A pet is available while it is there and active (see isActive). */
	public static boolean isAvailable(Pet pet) {
		return pet != null && pet.isActive();
	}
}
