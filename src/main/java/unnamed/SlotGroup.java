/*
 * Loads a page of room slots from the server and offers a filter menu over the kind values.
 * loadItems sends the page, page size and mapped kind, then wraps each returned room in a new
 * SlotGroup. getLabels and showItems use the same values table as loadItems.
 */
package unnamed;

import java.util.Vector;

public final class SlotGroup {

    public Vector items;
    public Room room;
    public byte kind;
    /**
     * Kind filter values; the leading -1 is shown as the catch-all label.
     */
    private byte[] values = new byte[] {
        -1, 7, 8, 9
    };

    /**
     * Sends the page and page size first and the kind byte last, the reverse of the attribute
     * request. Returns {items, count}, or null on a failed send, no reply or an error count.
     */
    public static Object[] loadItems(SlotGroup slotGroup, int page, int pageSize) {
        Packet packet = new Packet(16009);
        packet.writeShort((short) page);
        packet.writeInt(pageSize);
        packet.writeByte(slotGroup.valueAt(slotGroup.kind));
        if (!NetworkManager.sendPacket(packet)) {
            return null;
        }
        Packet response = NetworkManager.receivePacket();
        if (response == null) {
            return null;
        }
        int count = response.readInt();
        if (count < 0) {
            Alert.showError(response.readString());
            return null;
        }
        byte total = response.readByte();
        slotGroup.items = new Vector();
        for (int i = 0; i < total; ++i) {
            SlotGroup entry = new SlotGroup();
            entry.room = Room.readRoom(response, null);
            // The name string is read even when the room is null, so the next entry's read starts
            // at the right place.
            String contents = response.readString();
            if (entry.room != null) {
                entry.room.name = contents;
            }
            slotGroup.items.addElement(entry);
        }
        return new Object[] {
            slotGroup.items, new Integer(count)
        };
    }

    public final Vector getLabels() {
        Vector labels = new Vector();
        for (int i = 0; i < values.length; ++i) {
            byte value = valueAt(i);
            if (value < 0) {
                labels.addElement("T\u1ea5t c\u1ea3");
            } else {
                labels.addElement(Numbers.format(value));
            }
        }
        return labels;
    }

    private byte valueAt(int index) {
        if (MenuBuilder.contains(index, values)) {
            return -1;
        }
        return values[index];
    }

    /**
     * Shows the labels with the raw values vector as action values, menu type 50.
     */
    public static void showItems(Alert alert, SlotGroup slotGroup) {
        if (slotGroup == null) {
            return;
        }
        Vector labels = slotGroup.getLabels();
        Vector values = new Vector();
        Vector empty = new Vector();
        MenuBuilder.toArray(labels);
        for (int i = 0; i < slotGroup.values.length; ++i) {
            values.addElement(new Integer(slotGroup.values[i]));
            empty.addElement(new Integer(-1));
        }
        MenuBuilder.toArray(labels);
        MenuBuilder.toIntArray(values);
        MenuBuilder.toIntArray(empty);
        Alert.showMenu(MenuBuilder.toArray(labels), values, -1, ActionDispatcher.getInstance(), (byte) 50, alert);
    }
}
