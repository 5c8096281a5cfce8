/*
 * A pet profile record read from a server reply in a fixed field order, plus the actions a screen
 * can run on it. load sends an info request and parses the reply with read, and handleAction runs
 * one blocking exchange for the given action id and redraws the profile screen only when that
 * action succeeded.
 */
package unnamed;

public final class PetProfile {
	public boolean active = false;
	public String ownerName = "";
	public String guildName = "";
	public int power = 0;
	public int agility = 0;
	public int goldCost = 0;
	public int silverCost = 0;
	public int bondCost = 0;
	public String petName = "";
	public String petTitle = "";

	private int baseHp = 0;

	private int baseAtk = 0;

	private int baseDef = 0;
	public byte petType = 0;
	public String iconName = "";
	public int petId;

	public String extraA = "";
	public String extraB = "";
	/**
	 * Built on first use from the three base values and reused afterwards.
	 */
	private Sprite statsCache;

	public PetProfile() {
	}

	public final Sprite getStatsCache() {
		if (this.statsCache == null) {
			this.statsCache = Sprite.createPacked(this.baseHp, this.baseAtk, this.baseDef, false);
		}
		return this.statsCache;
	}

	/**
	 * Any exception stops reading and returns the partly filled profile, with the remaining fields
	 * at their defaults; the result is never null.
	 */
	public static PetProfile read(Packet reader) {
		PetProfile dest = new PetProfile();
		try {
			dest.petName = reader.readString();
			dest.ownerName = reader.readString();
			dest.guildName = reader.readString();
			dest.petTitle = reader.readString();
			dest.petId = reader.readInt();
			dest.iconName = reader.readString();
			dest.petType = reader.readByte();
			dest.baseHp = reader.readInt();
			dest.baseAtk = reader.readInt();
			dest.baseDef = reader.readInt();
			dest.power = reader.readInt();
			dest.agility = reader.readInt();
			dest.extraA = reader.readString();
			dest.extraB = reader.readString();
			dest.goldCost = reader.readInt();
			dest.silverCost = reader.readInt();
			dest.bondCost = reader.readInt();
			return dest;
		} catch (Exception e) {
			return dest;
		}
	}

	/**
	 * Null when the send fails or no reply arrives.
	 */
	public static PetProfile load(int petId) {
		Packet req;
		if (!Network.send((req = Network.infoRequest(petId)))) {
			return null;
		} else {
			Packet res;
			if ((res = Network.receive()) == null)
				return null;
			return read(res);
		}
	}

	public static boolean isValidId(int petId) {
		Packet req;
		return Network.sendAndWait((req = Network.flagRequest(petId, 0x40)), 0x5A, 180);
	}

	/**
	 * Action 11140 renames, 11141 changes the title, 11142 withdraws the stored amounts and 11143
	 * sends the flag request; unknown ids and a null profile do nothing.
	 */
	public static void handleAction(int actionId, PetProfile profile, Screen screen) {
		if (profile == null) {
			return;
		}
		boolean ok = false;
		switch (actionId) {
			case 11140: {
				if (!StartupCheck.ensureRegistered()) {
					ok = false;
					break;
				}

				Packet inpPkt;
				if ((inpPkt = InputDialog.waitForPacket(InputDialog.createSingleField(11, "S\u1EEDa t\u00EAn th\u00E0nh",
						"T\u00EAn th\u00E0nh", profile.petName, 20, 0))) == null) {
					ok = false;
					break;
				}
				String newName = null;
				if (!Network.send(Network.renameRequest(profile.petId, (newName = inpPkt.readString())))) {
					ok = false;
					break;
				} else {
					// The local name changes once the send succeeds; no reply is read for this
					// action.
					profile.petName = newName;
					ok = true;
					break;
				}
			}

			case 11141: {
				InputDialog inpScr;
				Packet inpPkt;
				if ((inpPkt = InputDialog.waitForPacket((inpScr = InputDialog.createSingleField(12, "S\u1EEDa k\u00ED t\u00EAn th\u00E0nh",
						"N\u1ED9i dung k\u00ED t\u00EAn", profile.petTitle, 100, 0)))) == null) {
					ok = false;
					break;
				}
				String newTitle = null;
				if (!Network.send(Network.signatureRequest(profile.petId, (newTitle = inpPkt.readString())))) {
					ok = false;
					break;
				} else {
					profile.petTitle = newTitle;
					ok = true;
					break;
				}
			}
			case 11142: {
				// Withdrawing is refused with an error while all three stored amounts are zero.
				if (profile.goldCost == 0 && profile.silverCost == 0 && profile.bondCost == 0) {
					Screen.openError("Kim Kh\u1ED1 \u0111\u00E3 h\u1EBFt ti\u1EC1n \u0111\u1EC3 l\u1EA5y!");
					ok = false;
					break;
				}
				Packet req;
				if (!Network.send((req = Network.withdrawRequest(profile.petId)))) {
					ok = false;
					break;
				} else {
					Packet res;
					if ((res = Network.receive()) == null) {
						ok = false;
						break;
					} else {
						// The reply gives the three amounts actually taken; they are subtracted
						// here and credited to the player as attributes 11, 12 and 13, so a stored
						// 500 with 500 taken leaves 0.
						int gainedGold = res.readInt();
						int gainedSilver = res.readInt();
						int gainedBond = res.readInt();
						profile.goldCost -= gainedGold;
						profile.silverCost -= gainedSilver;
						profile.bondCost -= gainedBond;
						Character2 owner;
						if ((owner = Game.player) != null) {
							owner.setAttribute(11, gainedGold);
							owner.setAttribute(12, gainedSilver);
							owner.setAttribute(13, gainedBond);
						}
						ok = true;
						break;
					}
				}
			}
			case 11143: {
				// Clears flag 16 and resets popups before the request; ok stays false, so the
				// profile is not redrawn afterwards.
				if (screen != null && screen.getComponent() != null) {
					screen.getComponent().setFlag(16, false);
					Popup.resetAll(screen.getContent());
				}
				isValidId(profile.petId);
				break;
			}
		}
		if (ok && screen != null) {
			Screen.showPetProfile(screen, profile, false);
		}
	}
}
