/*
 * Reads a list of player entries from a packet and answers questions about it: whether the current
 * player is present, the first id or name, and how many entries are not null. buildMenu adds
 * action options for two menu ids, with the choice depending on whether a battle is active.
 * Queries on a null or empty list return neutral defaults instead of failing.
 */
package unnamed;

import java.util.Vector;

public final class PlayerList {

    public Vector entries;
    public byte mode;
    public GameObject selected;
    public byte level;
    public byte flags;

    public final void setFlag(int flag, boolean enable) {
        // Sets or clears the given mask in the byte flags; bits above the low eight are lost by
        // the cast.
        flags = (byte) MenuBuilder.setBit(enable, flag, flags);
    }

    /**
     * Reads the entry count and mode bytes first. Each entry then contains id, name, rank, class,
     * hp, mp, attack, power and defense, in that order.
     */
    public static PlayerList read(Packet packet) {
        PlayerList list = new PlayerList();
        list.entries = new Vector();
        byte count = packet.readByte();
        list.mode = packet.readByte();
        for (int i = 0; i < count; ++i) {
            GameScreen entry = new GameScreen();
            entry.setId(packet.readInt());
            entry.setName(packet.readString());
            entry.setRank(packet.readByte());
            entry.setClass(packet.readByte());
            entry.setHp(packet.readInt());
            entry.setMp(packet.readInt());
            entry.setAttack(packet.readInt());
            entry.power = packet.readInt();
            entry.defense = packet.readInt();
            list.entries.addElement(entry);
        }
        return list;
    }

    public final boolean containsCurrent() {
        if (entries == null || entries.isEmpty()) {
            return false;
        }
        for (int i = 0; i < entries.size(); ++i) {
            GameObject entry = (GameObject) entries.elementAt(i);
            if (entry == null) continue;
            // Matches an entry by id against GameState.currentId(); null entries are skipped.
            if (entry.getId() != GameState.currentId()) continue;
            return true;
        }
        return false;
    }

    /**
     * Skips null entries, so the first non-null id is returned; -1 means none was found.
     */
    public final int getFirstId() {
        if (entries == null || entries.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < entries.size(); ++i) {
            GameObject entry = (GameObject) entries.elementAt(i);
            if (entry == null) continue;
            return entry.getId();
        }
        return -1;
    }

    /**
     * Looks only at element 0, so a null first entry yields the placeholder text even if later
     * entries exist.
     */
    public final String getFirstName() {
        GameObject entry = null;
        if (entries != null && !entries.isEmpty()) {
            entry = (GameObject) entries.elementAt(0);
        }
        if (entry != null) {
            return entry.getName();
        }
        return "(Ch\u01b0a bi\u1ebft)";
    }

    public final int countEntries() {
        if (entries == null || entries.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.elementAt(i) == null) continue;
            ++count;
        }
        return count;
    }

    /**
     * Only menus 13111 and 13112 add options; any other id leaves labels and values unchanged.
     * Outside battle a null label with value -1 is added, which removeNull can strip.
     */
    public static void buildMenu(PlayerList list, Vector labels, Vector values, int menu, boolean removeNull) {
        if (list == null) {
            return;
        }
        boolean inBattle = Battlefield.isActive(GameState.STATE_BATTLE);
        if (menu == 13111) {
            if (inBattle) {
                MenuBuilder.addOption(labels, TextResources.get(154), values, 30062);
                MenuBuilder.addOption(labels, TextResources.get(156), values, 30064);
                MenuBuilder.addOption(labels, TextResources.get(79), values, 30051);
            } else {
                MenuBuilder.addOption(labels, null, values, -1);
                MenuBuilder.addOption(labels, TextResources.get(79), values, 30051);
            }
        } else if (menu == 13112) {
            if (inBattle) {
                MenuBuilder.addOption(labels, TextResources.get(155), values, 30063);
                MenuBuilder.addOption(labels, TextResources.get(156), values, 30064);
                MenuBuilder.addOption(labels, TextResources.get(79), values, 30051);
            } else {
                MenuBuilder.addOption(labels, null, values, -1);
                MenuBuilder.addOption(labels, TextResources.get(79), values, 30051);
            }
        }
        if (removeNull) {
            // Walks backwards so removals don't shift the indexes still to be checked. The same
            // index is removed from values to keep the two vectors parallel.
            for (int i = labels.size() - 1; i >= 0; --i) {
                if (labels.elementAt(i) != null) continue;
                labels.removeElementAt(i);
                values.removeElementAt(i);
            }
        }
    }
}
