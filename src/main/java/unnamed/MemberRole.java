/*
 * Holds one role entry: counts, a limit, member names, a target dialog and a flag bit set. It is
 * built either by a factory from known values or read from a packet in one of three layouts. The
 * readers differ in field order and in the width of the name count, and each joins member names
 * into one semicolon-separated string. formatLimit and describe turn the stored values into
 * display text.
 */
package unnamed;

import java.util.Vector;

public final class MemberRole {

    private int flags;
    public int current;
    public int limit;
    public int index;
    public String members;
    public String title;
    public String note;
    public String extra;
    public byte kind;
    public long timestamp;
    private Object target;
    private Vector memberIds;

    /**
     * Sets or clears bit index through MenuBuilder.setBit; index 3 gives mask 8, and only 0–31 fit
     * in the int.
     */
    public final void setFlags(boolean enable, int index) {
        flags = MenuBuilder.setBit(enable, 1 << index, flags);
    }

    public final boolean hasFlag(int index) {
        return MenuBuilder.hasBit(1 << index, flags);
    }

    public final int getFlags() {
        return flags;
    }

    public static MemberRole fromRange(int current, int limit, int index, String members, int flags) {
        MemberRole role = new MemberRole();
        role.current = current;
        role.limit = limit;
        role.index = index;
        role.flags = flags;
        role.members = members;
        return role;
    }

    public static MemberRole fromNamed(int current, String members, String title, int flags, byte kind) {
        MemberRole role = new MemberRole();
        role.current = current;
        role.members = members;
        role.title = title;
        role.flags = flags;
        role.kind = kind;
        return role;
    }

    public static MemberRole fromFull(int current, int limit, byte kind, long serial, String members, String title, String note, String extra) {
        MemberRole role = new MemberRole();
        role.current = current;
        role.limit = limit;
        role.kind = kind;
        role.timestamp = serial;
        role.members = members;
        role.title = title;
        role.note = note;
        role.extra = extra;
        return role;
    }

    /**
     * Layout: kind byte, current and limit shorts, a long target code, then a byte count of
     * id/name pairs. Ids go to memberIds in order while the names are joined.
     */
    public static MemberRole readFull(Packet packet) {
        MemberRole role = new MemberRole();
        role.kind = packet.readByte();
        role.current = packet.readShort();
        role.limit = packet.readShort();
        role.target = GameDialog.fromCode(packet.readLong());
        role.memberIds = new Vector();
        // names joined with ';', no trailing separator
        String names = "";
        int count = packet.readByte();
        for (int i = 0; i < count; ++i) {
            role.memberIds.addElement(new Integer(packet.readInt()));
            names += packet.readString() + ";";
            // On the last pass the trailing ';' is cut, so names A and B give "A;B". A count of
            // zero or less leaves the empty string.
            if (i == count - 1) {
                names = names.substring(0, names.length() - 1);
            }
        }
        role.members = names;
        return role;
    }

    /**
     * Carries no ids; the name count comes first and also becomes current, followed by kind, limit
     * and target.
     */
    public static MemberRole readBrief(Packet packet) {
        MemberRole role = new MemberRole();
        byte total = packet.readByte();
        role.current = total;
        String names = "";
        for (int i = 0; i < total; ++i) {
            names += packet.readString() + ";";
            if (i == total - 1) {
                names = names.substring(0, names.length() - 1);
            }
        }
        role.members = names;
        role.kind = packet.readByte();
        role.limit = packet.readShort();
        role.target = GameDialog.fromCode(packet.readLong());
        return role;
    }

    /**
     * Like readBrief, but the count is a short and the names come last, after the target.
     */
    public static MemberRole readCompact(Packet packet) {
        MemberRole role = new MemberRole();
        short total = packet.readShort();
        role.current = total;
        role.kind = packet.readByte();
        role.limit = packet.readShort();
        role.target = GameDialog.fromCode(packet.readLong());
        String names = "";
        for (int i = 0; i < total; ++i) {
            names += packet.readString() + ";";
            if (i == total - 1) {
                names = names.substring(0, names.length() - 1);
            }
        }
        role.members = names;
        return role;
    }

    public final void setTarget(GameDialog target) {
        this.target = target;
    }

    public final GameDialog getTarget() {
        // target is held as an Object, so only a GameDialog instance is returned; anything else
        // yields null.
        if (target == null || !(target instanceof GameDialog)) {
            return null;
        }
        return (GameDialog) target;
    }

    /**
     * A limit of zero or less gives a fixed no-limit text; otherwise current over limit, so 3 and
     * 10 give "3/10".
     */
    public final String formatLimit() {
        if (limit <= 0) {
            return "Kh\u00f4ng gi\u1edbi h\u1ea1n";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(current);
        sb.append("/");
        sb.append(limit);
        return sb.toString();
    }

    /**
     * The first line is the target's formatted text; the second is the members line, which uses a
     * fixed text when members is empty.
     */
    public final String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append(getTarget().format(false) + "\n");
        String who = members;
        if (MenuBuilder.isEmpty(members)) {
            who = "M\u1ecdi ng\u01b0\u1eddi";
        }
        sb.append(Formatter.format("Th\u00e0nh vi\u00ean \u1ee7y th\u00e1c: %U", who));
        return sb.toString();
    }
}
