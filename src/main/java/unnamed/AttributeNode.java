/*
 * Fetches a paged list of attribute entries from the server and builds the menus that filter or
 * open them. loadAttributes sends the node's filter byte, page and page size, then fills parent
 * and children through readNode. showAttributes builds a filter menu from getLabels and the levels
 * table. openDetails requests one entry and opens a screen from the reply. Both network methods
 * read the response right after a successful send.
 */
package unnamed;

import java.util.Vector;

public final class AttributeNode {

    public int nodeId;
    public String label;
    public int cost;
    public byte minLevel;
    public byte maxLevel;
    public int value;
    public String description;
    public byte kind;
    public byte code;
    public AttributeNode parent;
    public Vector children;
    /**
     * Filter levels offered in the menu, in display order; the leading -1 is shown as the
     * catch-all label.
     */
    private byte[] levels = new byte[] {
        -1, 1, 2, 3, 4, 5, 6
    };

    /**
     * Returns {children, count} on success. Returns null when the node is null, the send fails, no
     * response arrives or the server reports an error. count is the first int of the reply and is
     * separate from the byte-sized child count.
     */
    public static Object[] loadAttributes(AttributeNode attribute, int page, int pageSize) {
        if (attribute == null) {
            return null;
        }
        Packet packet = new Packet(16011);
        // Field order here is the request layout: filter byte, then the page cut to a short (pages
        // above 32767 wrap), then the page size.
        packet.writeByte(attribute.valueAt(attribute.code));
        packet.writeShort((short) page);
        packet.writeInt(pageSize);
        if (!NetworkManager.sendPacket(packet)) {
            return null;
        }
        Packet response = NetworkManager.receivePacket();
        if (response == null) {
            return null;
        }
        int count = response.readInt();
        // A negative count marks an error, and an error string follows in place of the payload.
        if (count < 0) {
            Alert.showError(response.readString());
            return null;
        }
        // The parent node precedes the child list in the reply, so it must be read first to keep
        // later reads aligned.
        attribute.parent = readNode(response);
        attribute.children = new Vector();
        byte total = response.readByte();
        for (int i = 0; i < total; ++i) {
            AttributeNode node = readNode(response);
            if (node != null) {
                attribute.children.addElement(node);
            }
        }
        return new Object[] {
            attribute.children, new Integer(count)
        };
    }

    /**
     * Reads one node's fields in wire order; any change in order shifts every later read,
     * including the sibling nodes that follow.
     */
    private static AttributeNode readNode(Packet packet) {
        if (packet == null) {
            return null;
        }
        AttributeNode node = new AttributeNode();
        node.minLevel = packet.readByte();
        node.value = packet.readInt();
        node.description = packet.readString();
        node.kind = packet.readByte();
        node.cost = packet.readInt();
        node.maxLevel = packet.readByte();
        node.nodeId = packet.readInt();
        node.label = packet.readString();
        return node;
    }

    /**
     * Gives one label per entry of levels, in the same order, so a label's index matches its
     * level. Negative levels get the fixed catch-all text and the others their formatted number.
     */
    public final Vector getLabels() {
        Vector labels = new Vector();
        for (int i = 0; i < levels.length; ++i) {
            byte level = valueAt(i);
            if (level < 0) {
                labels.addElement("T\u1ea5t c\u1ea3");
            } else {
                labels.addElement(Numbers.format(level));
            }
        }
        return labels;
    }

    /**
     * Returns -1 when MenuBuilder.contains reports the index against the table, otherwise the
     * level stored at that index.
     */
    private byte valueAt(int index) {
        if (MenuBuilder.contains(index, levels)) {
            return -1;
        }
        return levels[index];
    }

    /**
     * Each label is paired with the raw level at the same index as its action value, with -1 in
     * the parallel third array. The menu is placed at the cell's x plus its offset, and at its y.
     */
    public static void showAttributes(Alert alert, AttributeNode attribute, Cell cell) {
        if (attribute == null) {
            return;
        }
        Vector labels = attribute.getLabels();
        Vector values = new Vector();
        Vector empty = new Vector();
        MenuBuilder.toArray(labels);
        for (int i = 0; i < attribute.levels.length; ++i) {
            values.addElement(new Integer(attribute.levels[i]));
            empty.addElement(new Integer(-1));
        }
        Alert.showMenu(MenuBuilder.toArray(labels), MenuBuilder.toIntArray(values), MenuBuilder.toIntArray(empty),
                cell.getX() + cell.getOffsetX(), cell.getY(), (byte) 52, alert, ActionDispatcher.getInstance(), values);
    }

    /**
     * Requests details for a type/value pair and checks the reply count only for its sign. On
     * success it reads the screen data, item list and inventory in that order, then opens the
     * screen.
     */
    public static void openDetails(byte type, int value) {
        Packet packet = new Packet(16015);
        packet.writeByte(type);
        packet.writeInt(value);
        if (!NetworkManager.sendPacket(packet)) {
            return;
        }
        Packet response = NetworkManager.receivePacket();
        if (response == null) {
            return;
        }
        int count = response.readInt();
        if (count < 0) {
            Alert.showError(response.readString());
            return;
        }
        GameScreen screen = new GameScreen();
        NetworkManager.readScreen(response, screen);
        Vector list = NetworkManager.readItems(response);
        // A store is created on first use, so load always has a target.
        if (screen.itemStore == null) {
            screen.itemStore = new ItemStore(screen);
            screen.itemStore.load(list);
        } else {
            screen.itemStore.load(list);
        }
        GameState.setState(screen.getState());
        screen.inventory = NetworkManager.readInventory(response, true);
        Alert.openScreen(screen, -1);
    }

    /**
     * With a cell, shows a two-option menu at the cell with one pair of action values. Without a
     * cell, shows a three-option menu with a text-resource entry of value -1 first and a different
     * action pair.
     */
    public static void showPanel(Alert alert, AttributeNode attribute, Cell cell) {
        Vector labels = new Vector();
        Vector values = new Vector();
        Vector empty = new Vector();
        String[] labelArray = {
            "\u0110i\u1ec3m", "Thu\u1ed9c t\u00ednh"
        };
        if (cell != null) {
            MenuBuilder.addOption(labels, "\u0110i\u1ec3m", values, 12523);
            MenuBuilder.addOption(labels, "Thu\u1ed9c t\u00ednh", values, 12524);
            empty.addElement(new Integer(-1));
            empty.addElement(new Integer(-1));
            // converted after the options are added
            int[] valueArray = MenuBuilder.toIntArray(values);
            int[] emptyArray = MenuBuilder.toIntArray(empty);
            Alert.showMenu(labelArray, valueArray, emptyArray, cell.getX() + cell.getOffsetX(), cell.getY(), (byte) 54,
                    alert, ActionDispatcher.getInstance(), values);
        } else {
            MenuBuilder.addOption(labels, TextResources.get(4), values, -1);
            MenuBuilder.addOption(labels, "\u0110i\u1ec3m", values, 12509);
            MenuBuilder.addOption(labels, "Thu\u1ed9c t\u00ednh", values, 12510);
            Alert.showMenu(MenuBuilder.toArray(labels), values, -1, ActionDispatcher.getInstance(), (byte) 53, alert);
        }
    }
}
