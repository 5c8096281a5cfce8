/*
 * Holds one delegation entry: a count against a limit, a target name string, a kind byte, a flag
 * bit set and an attached Item3 type. Three static builders fill chosen fields from their
 * arguments. Three readers decode the entry from a Packet, each in its own field order, and each
 * joins the names it reads into one semicolon-separated targetName. getType, getLimitText and
 * describe turn the held values into display text, and describe needs a type to have been set
 * first. The remaining short methods forward to these under other names.
 */
package unnamed;

import java.util.Vector;

public final class Delegation {
        /**
         * Shown against limit by getLimitText; readBrief and readCompact store the number of names
         * read here.
         */
        public int count;
        public int limit;
        public int level;
        public String targetName;
        public String detail;
        public String extra;
        public String note;
        public byte kind;
        public long timestamp;
        /**
         * Bit set; setFlagBit and hasFlag address bit n as mask 1 << n, while ofRange and ofNamed
         * store a whole mask as given.
         */
        private int flags;
        /**
         * Kept as Object; getType hands it out only when it is an Item3.
         */
        private Object typeInfo;
        /**
         * Filled only by readFull, one Integer per name read, in the same order as the names in
         * targetName.
         */
        private Vector values;
        /** Uses left, -1 when unlimited. */
        public int remainingUses = -1;

        /**
         * shift is a bit position, not a mask: shift 3 sets or clears the bit of value 8.
         */
        public final void setFlagBit(boolean state, int shift) {
                this.flags = MathUtil.setBit(state, 1 << shift, this.flags);
        }

        public final boolean hasFlag(int bit) {
                return MathUtil.hasBit(1 << bit, this.flags);
        }

        public final int getFlags() {
                return this.flags;
        }

        public static Delegation ofRange(int count, int limit, int level, String targetName, int flags) {
                Delegation dele = new Delegation();
                dele.count = count;
                dele.limit = limit;
                dele.level = level;
                dele.flags = flags;
                dele.targetName = targetName;
                return dele;
        }

        public static Delegation ofNamed(int count, String targetName, String detail, int flags, byte kind) {
                Delegation dele = new Delegation();
                dele.count = count;
                dele.targetName = targetName;
                dele.detail = detail;
                dele.flags = flags;
                dele.kind = kind;
                return dele;
        }

        public static Delegation ofFull(int count, int limit, byte kind, long timestamp, String targetName, String detail, String extra, String note) {
                Delegation dele = new Delegation();
                dele.count = count;
                dele.limit = limit;
                dele.kind = kind;
                dele.timestamp = timestamp;
                dele.targetName = targetName;
                dele.detail = detail;
                dele.extra = extra;
                dele.note = note;
                return dele;
        }

        /**
         * Field order is kind byte, count short, limit short, type id long, then a one-byte amount
         * of (int, string) pairs; with amount 0 the loop is skipped and targetName stays empty.
         */
        public static Delegation readFull(Packet packet) {
                Delegation dt = new Delegation();
                dt.kind = packet.readByte();
                dt.count = packet.readShort();
                dt.limit = packet.readShort();
                dt.setType(Item3.fromId(packet.readLong()));
                dt.values = new Vector();
                String unit = "";
                int amount = packet.readByte();
                for (int i = 0; i < amount; i++) {
                        dt.values.addElement(new Integer(packet.readInt()));
                        unit += packet.readString() + ";";
                        // Drops the trailing ';' after the last name: names "a" and "b" build
                        // "a;b;", which becomes "a;b".
                        if (i == amount - 1) {
                                unit = unit.substring(0, unit.length() - 1);
                        }

                }

                dt.targetName = unit;
                return dt;
        }

        /**
         * Reads the one-byte name amount first and keeps it as count, then the names, kind, limit
         * and type id; no values list is built.
         */
        public static Delegation readBrief(Packet packet) {
                Delegation dt = new Delegation();
                byte amount = packet.readByte();
                dt.count = amount;
                String unit = "";
                for (int i = 0; i < amount; i++) {
                        unit += packet.readString() + ";";
                        if (i == amount - 1) {
                                unit = unit.substring(0, unit.length() - 1);
                        }

                }

                dt.targetName = unit;
                dt.kind = packet.readByte();
                dt.limit = packet.readShort();
                dt.setType(Item3.fromId(packet.readLong()));
                return dt;
        }

        /**
         * Same fields as readBrief, but the amount is a short and the names come after the type
         * id, so the two readers cannot be swapped for one packet.
         */
        public static Delegation readCompact(Packet packet) {
                Delegation dt = new Delegation();
                short amount = packet.readShort();
                dt.count = amount;
                dt.kind = packet.readByte();
                dt.limit = packet.readShort();
                dt.setType(Item3.fromId(packet.readLong()));
                String unit = "";
                for (int i = 0; i < amount; i++) {
                        unit += packet.readString() + ";";
                        if (i == amount - 1) {
                                unit = unit.substring(0, unit.length() - 1);
                        }

                }

                dt.targetName = unit;
                return dt;
        }

        /** ActionHandler's name of getType(). */
        public final Item3 getTarget() {
                return this.getType();
        }

        /** ActionHandler's name of setFlagBit. */
        public final void setFlag(boolean state, int shift) {
                this.setFlagBit(state, shift);
        }

        public final String getDescription() {
                return this.describe();
        }

        /** The status line: the count against the limit (see getLimitText). */
        public final String getStatusText() {
                return this.getLimitText();
        }

        public final void setType(Item3 type) {
                this.typeInfo = type;
        }

        public final Item3 getType() {
                // Null when no type was set or the stored object is not an Item3.
                return this.typeInfo != null && this.typeInfo instanceof Item3 ? (Item3)this.typeInfo : null;
        }

        public final String getLimitText() {
                // A limit of zero or below gives a fixed unlimited text; otherwise count/limit,
                // e.g. count 3 with limit 10 gives "3/10".
                return this.limit <= 0 ? "Không giới hạn" : (new StringBuffer()).append(this.count).append("/").append(this.limit).toString();
        }

        public final String describe() {
                StringBuffer buff = new StringBuffer();
                // Requires getType to be non-null; the type's own description comes first, then a
                // newline.
                buff.append((new StringBuffer()).append(this.getType().describe(false)).append("\n").toString());
                // A null or empty target name is replaced by a fixed fallback text.
                String from = MathUtil.isEmpty(this.targetName) ? "Mọi người" : this.targetName;
                buff.append(Format.format("Thành viên ủy thác: %U", from));
                return buff.toString();
        }

        /**
         * The icon frame (Drawing.icons) of the delegation's kind: the kinds' frames follow one
         * another from first.
         */
        public final int getIcon(int first) {
                // Kind 2 with first frame 40 gives frame 42.
                return first + this.kind;
        }
}
