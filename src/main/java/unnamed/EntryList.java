/*
 * Holds a list of members decoded from a packet together with a mode byte and a state bit set. Its
 * query methods check whether the list holds the local player's id, and find the first non-null
 * member's id and name and the number of non-null entries. fillActions appends menu labels and
 * their action codes to two parallel vectors. It picks the set by menu type and by whether a war
 * battle is active in the session flags, and can then drop the null-label placeholders together
 * with their codes.
 */
package unnamed;

import java.util.Vector;

public final class EntryList {
        public byte unitCount;
        public Vector items;
        public byte mode;
        /**
         * Bit set written by setState.
         */
        public byte state;
        public Member owner;

        /**
         * index is passed straight through as the mask, so index 4 touches the bit of value 4, not
         * bit position 4.
         */
        public final void setState(int index, boolean state) {
                this.state = (byte)MathUtil.setBit(state, index, this.state);
        }

        /**
         * Reads an amount byte and the mode byte, then for each entry an id int, name string,
         * level and rank bytes, hp, mp and atk ints and two extra ints, in that order; unitCount,
         * state and owner are left unset.
         */
        public static EntryList read(Packet packet) {
                EntryList br = new EntryList();
                br.items = new Vector();
                int amount = packet.readByte();
                br.mode = packet.readByte();

                for (int i = 0; i < amount; i++) {
                        Character2 info = new Character2();
                        info.setId(packet.readInt());
                        info.setName(packet.readString());
                        info.setLevel(packet.readByte());
                        info.setRank(packet.readByte());
                        info.setHp(packet.readInt());
                        info.setMp(packet.readInt());
                        info.setAtk(packet.readInt());
                        info.extraA = packet.readInt();
                        info.extraB = packet.readInt();
                        br.items.addElement(info);
                }

                return br;
        }

        /**
         * True on the first entry whose id equals Game.getPlayerId(); null entries are skipped,
         * and a null or empty list gives false.
         */
        public final boolean containsTarget() {
                if (this.items != null && !this.items.isEmpty()) {
                        for (int i = 0; i < this.items.size(); ++i) {
                                Member item = (Member)this.items.elementAt(i);
                                if (item != null && item.getId() == Game.getPlayerId()) {
                                        return true;
                                }
                        }

                        return false;
                } else {
                        return false;
                }
        }

        /**
         * Returns the id of the first non-null entry, or -1 when the list is null, empty or all
         * null.
         */
        public final int firstKind() {
                if (this.items != null && !this.items.isEmpty()) {
                        for (int i = 0; i < this.items.size(); ++i) {
                                Member item = (Member)this.items.elementAt(i);
                                if (item != null) {
                                        return item.getId();
                                }
                        }

                        return -1;
                } else {
                        return -1;
                }
        }

        public final String firstName() {
                // Only index 0 is looked at: a null there gives the fixed placeholder text even
                // when later entries exist.
                Member item = this.items != null && !this.items.isEmpty() ? (Member)this.items.elementAt(0) : null;
                return item != null ? item.getName() : "(Chưa biết)";
        }

        /**
         * Counts non-null entries only, so it can be below items.size().
         */
        public final int countItems() {
                if (this.items != null && !this.items.isEmpty()) {
                        int count = 0;

                        for (int i = 0; i < this.items.size(); ++i) {
                                if (this.items.elementAt(i) != null) {
                                        ++count;
                                }
                        }

                        return count;
                } else {
                        return 0;
                }
        }

        /**
         * items and actions are parallel: each addOption call adds one label and its code at the
         * same index, which the compress loop relies on when it removes both. Types other than
         * 13111 and 13112 add nothing, and a null data adds and compresses nothing.
         */
        public static void fillActions(EntryList data, Vector items, Vector actions, int type, boolean compress) {
                if (data != null) {
                        boolean battleEnabled = WarBattle.isActive(Game.sessionFlags);
                        if (type == 13111) {
                                if (battleEnabled) {
                                        MathUtil.addOption(items, Strings.get(154), actions, 30062);
                                        MathUtil.addOption(items, Strings.get(156), actions, 30064);
                                        MathUtil.addOption(items, Strings.get(79), actions, 30051);
                                } else {
                                        // With no active battle a null label with action -1 takes
                                        // the first slot; when compress is set it is removed below
                                        // with its action.
                                        MathUtil.addOption(items, null, actions, -1);
                                        MathUtil.addOption(items, Strings.get(79), actions, 30051);
                                }
                        } else if (type == 13112) {
                                if (battleEnabled) {
                                        MathUtil.addOption(items, Strings.get(155), actions, 30063);
                                        MathUtil.addOption(items, Strings.get(156), actions, 30064);
                                        MathUtil.addOption(items, Strings.get(79), actions, 30051);
                                } else {
                                        MathUtil.addOption(items, null, actions, -1);
                                        MathUtil.addOption(items, Strings.get(79), actions, 30051);
                                }
                        }

                        // drop the placeholder entries together with their actions
                        if (compress) {
                                // Walking from the end keeps the indices still to visit valid
                                // after each removal; e.g. items [null, X] with actions [-1,
                                // 30051] become [X] and [30051]. Null labels the caller added
                                // earlier are removed too.
                                for (int i = items.size() - 1; i >= 0; --i) {
                                        if (items.elementAt(i) == null) {
                                                items.removeElementAt(i);
                                                actions.removeElementAt(i);
                                        }
                                }
                        }

                }
        }

        /** MenuFactory's name of fillActions. */
        public static void addOptions(EntryList data, Vector items, Vector actions, int type, boolean compress) {
                fillActions(data, items, actions, type, compress);
        }
}
