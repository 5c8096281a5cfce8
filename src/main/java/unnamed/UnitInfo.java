/*
 * Holds one entry decoded from a Packet and turns it into display text. read fills the fields in a
 * fixed wire order. getTitle and getDescription then build strings with Format.format, whose %U
 * placeholders take the values, and RichText color tags. The description shows only sections whose
 * values are nonzero or non-empty.
 */
package unnamed;

public final class UnitInfo {
	public short typeId;
	private String name;
	private byte level;
	private String description;
	private byte troopPointRate;
	private byte barracksLevel;
	private byte commandLevel;
	private int troops;
	private byte effectCount;
	private short allyBonusX;
	private short allyBonusY;
	private short allyBonusZ;
	private short allyBonusW;
	private byte repairTarget;
	private short durability;
	private short enemyBonusX;
	private short enemyBonusY;
	private short enemyBonusZ;
	private short enemyBonusW;

	public UnitInfo() {
	}

	/**
	 * The wire order differs from the declaration order; for example, troopPointRate is read last.
	 * The X and Z bonuses arrive as single bytes widened to short, while Y and W are full shorts.
	 */
	public static UnitInfo read(Packet r) {
		UnitInfo u = new UnitInfo();
		u.typeId = r.readShort();
		u.name = r.readString();
		u.description = r.readString();
		u.level = r.readByte();
		u.barracksLevel = r.readByte();
		u.commandLevel = r.readByte();
		u.troops = r.readInt();
		u.effectCount = r.readByte();
		u.allyBonusX = (short) r.readByte();
		u.allyBonusY = r.readShort();
		u.allyBonusZ = (short) r.readByte();
		u.allyBonusW = r.readShort();
		u.repairTarget = r.readByte();
		u.durability = r.readShort();
		u.enemyBonusX = (short) r.readByte();
		u.enemyBonusY = r.readShort();
		u.enemyBonusZ = (short) r.readByte();
		u.enemyBonusW = r.readShort();
		u.troopPointRate = r.readByte();
		return u;
	}

	/** The stratagem's name (MenuFactory kind 93: the message after it is used). */
	public final String getName() {
		return name;
	}

	/**
	 * Formats the name and level and wraps them in yellow. The buffer holds only that one piece.
	 */
	public final String getTitle() {
		StringBuffer buf = new StringBuffer();
		String text = Format.format("%U (Lv %U)", new String[] { name, String.valueOf(level) + "" });
		text = RichText.colorTag(text, 0xFFFF00);
		buf.append(text);
		return buf.toString();
	}

	/**
	 * Builds the multiline text: a yellow title, then optional sections that each end in a
	 * newline. They cover effect rounds, requirements, ally effects, structure repair or damage,
	 * enemy effects and the free description, in that order.
	 */
	public final String getDescription() {
		StringBuffer buf = new StringBuffer();
		String text = "";
		buf.append(RichText.colorTag(Format.format("%U (Lv %U)", new String[] { name, String.valueOf(level) + "" }), 0xFFFF00) + "\n");

		// The newline is carried inside the substituted value, so it lands after the number.
		if (effectCount > 0) {
			text = effectCount + "\n";
			text = Format.format("Số hiệp có tác dụng: %U", text);
			buf.append(text);
		}

		String req = "";
		if (barracksLevel > 0) {
			req = req + Format.format("Quân doanh Lv %U ", String.valueOf(barracksLevel) + "") + "  ";
		}

		if (commandLevel > 0) {
			req = req + Format.format("Chỉ Lệnh Thư %U  ", commandLevel + "  ");
		}

		// An explicit troop requirement takes precedence, and troopPointRate is shown only when
		// troops is zero or negative. The point value is a percentage of the battle maximum:
		// maxTroopPoints 500 at rate 20 gives 500*20/100 = 100. With no active warBattle it shows
		// 0.
		if (troops > 0) {
			req = req + Format.format("Quân lực %U  ", troops + "  ");
		} else if (troopPointRate > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(MainCanvas.warBattle == null ? 0 : MainCanvas.warBattle.maxTroopPoints * troopPointRate / 100);
			sb.append("");
			req = req + Format.format("Điểm quân lực %U (Điểm quân lực tối đa %U%)", new String[] { sb.toString(), String.valueOf(troopPointRate) + "" }) + "  ";
		}

		// The requirements line appears only if at least one requirement was appended above.
		if (!MathUtil.isEmpty(req)) {
			req = req + "\n";
			buf.append(Format.format("Yêu cầu: %U", req));
		}

		String allyEffect = "";
		// Each bonus pair is shown only when both halves are nonzero. Numbers.describe formats the
		// pair, colored green for the player's own side.
		if (allyBonusX != 0 && allyBonusY != 0) {
			allyEffect = allyEffect + RichText.colorTag(Numbers.describe(allyBonusX, allyBonusY), 0x00FF00) + "  ";
		}

		if (allyBonusZ != 0 && allyBonusW != 0) {
			allyEffect = allyEffect + RichText.colorTag(Numbers.describe(allyBonusZ, allyBonusW), 0x00FF00) + "  ";
		}

		if (!MathUtil.isEmpty(allyEffect)) {
			allyEffect = allyEffect + "\n";
			text = "Hiệu ứng với quân ta : %U";
			buf.append(Format.format(text, allyEffect));
		}

		// The sign of durability chooses both the wording and the color: positive restores and is
		// green, negative reduces and is red. Target codes 1 to 6 and 100 add a structure name;
		// any other code adds none.
		if (repairTarget != 0 && durability != 0) {
			StringBuffer repairText = new StringBuffer();
			String colorText = "";
			byte target = repairTarget;
			short amount = durability;
			if (target != 0 && amount != 0) {
				StringBuffer sb = new StringBuffer();
				if (amount > 0) {
					sb.append("Hồi phục");
				} else {
					sb.append("Giảm");
				}

				switch (target) {
					case 1:
						sb.append("Hoàng Cung ");
						break;
					case 2:
						sb.append(" Tường Thành Trên");
						break;
					case 3:
						sb.append("Tường Thành Dưới");
						break;
					case 4:
						sb.append(" Tiễn Tháp Trên ");
						break;
					case 5:
						sb.append(" Tiễn Tháp Giữa ");
						break;
					case 6:
						sb.append(" Tiễn Tháp Dưới ");
						break;
					case 100:
						sb.append("Mọi kiên trúc");
				}

				sb.append(Format.format("Độ bền %U điểm", amount + ""));
				colorText = RichText.colorTag(sb.toString(), amount > 0 ? 0x00FF00 : 0xFF0000);
			} else {
				colorText = "";
			}

			colorText = colorText + "\n";
			buf.append(repairText.append(colorText).toString());
		}

		String enemyEffect = "";

		// Same rule as the ally effects, but colored red for the opposing side.
		if (enemyBonusX != 0 && enemyBonusY != 0) {
			enemyEffect = enemyEffect + RichText.colorTag(Numbers.describe(enemyBonusX, enemyBonusY), 0xFF0000) + "  ";
		}

		if (enemyBonusZ != 0 && enemyBonusW != 0) {
			enemyEffect = enemyEffect + RichText.colorTag(Numbers.describe(enemyBonusZ, enemyBonusW), 0xFF0000) + "  ";
		}

		if (!MathUtil.isEmpty(enemyEffect)) {
			enemyEffect = enemyEffect + "\n";
			text = "Hiệu ứng quân đối địch : %U";
			buf.append(Format.format(text, enemyEffect));
		}

		// The free description text is always appended last, and only when it is non-empty.
		if (!MathUtil.isEmpty(description)) {
			text = "Miêu tả: %U";
			buf.append(Format.format(text, description + "\n"));
		}

		return buf.toString();
	}
}
