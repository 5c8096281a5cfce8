/*
 * Holds a menu entry with its links and slots, or a recharge package with its reward levels, each
 * decoded from network packets into this one class. Each reader fills only the fields its part
 * needs, so which fields are meaningful depends on the method that built the node. load sends a
 * request and reads the reply; a true flag makes readEntry decode an entry, which goes either to a
 * new detail panel or to the given screen's paginator, and a false flag opens the redeem screen.
 * Every reader must consume fields in exact packet order, because each read advances the packet.
 */
package unnamed;

import java.util.Vector;

public final class MenuNode {
   public int id;
   public String name;
   public String key;
   public Pet icon;
   public Vector links;
   public int count;
   public byte flag;
   public int width;
   public int height;
   public Vector slots;
   public Item2 action;
   public Item2 onEnter;
   public Item2 onExit;
   public int linkId;
   public byte linkType;
   public int linkValue;
   /**
    * Slot state read in readEntry; 1 makes isActive true, 2 makes isLocked true, and any other
    * value makes both false.
    */
   private byte kind;
   // Recharge package nodes (readPackage): the reward levels, the gifts and the progress.
   public Vector levels;
   public Vector rewards;
   public Item2 mount;
   public Item2 costume;
   public Pet pet;
   public Item2 item;
   public String title;
   public String description;
   public int amount;
   public int limit;
   public int requiredAmount;
   public int target;
   /**
    * Set only on level nodes built by readPackage.
    */
   private boolean received;

   public final boolean isActive() {
      return this.kind == 1;
   }

   public final boolean isLocked() {
      return this.kind == 2;
   }

   public final boolean isReceived() {
      return this.received;
   }

   /** A reward level can be taken once its required amount is reached and it was not taken. */
   public final boolean isAvailable() {
      // With amount 500 and requiredAmount 300 this returns true; once received is set it returns
      // false whatever the amounts are.
      return !this.received && this.amount >= this.requiredAmount;
   }

   /**
    * Reads a recharge package: title, description, amount int, limit int, target int, the
    * mount, costume and item (each a boolean then Item2.read), then a byte count of levels,
    * each required amount int, received boolean and its reward item (boolean then Item2.read);
    * the levels are also the rewards.
    */
   public static MenuNode readPackage(Packet packet) {
      MenuNode node = new MenuNode();
      node.title = packet.readString();
      node.description = packet.readString();
      node.amount = packet.readInt();
      node.limit = packet.readInt();
      node.target = packet.readInt();
      node.mount = packet.readBoolean() ? Item2.read(packet) : null;
      node.costume = packet.readBoolean() ? Item2.read(packet) : null;
      node.item = packet.readBoolean() ? Item2.read(packet) : null;
      node.levels = new Vector();
      // A zero or negative count leaves levels as an empty Vector.
      int count = packet.readByte();
      for(int i = 0; i < count; ++i) {
         MenuNode level = new MenuNode();
         level.requiredAmount = packet.readInt();
         level.received = packet.readBoolean();
         // Copying the package progress into each level lets isAvailable on that level compare it
         // with the level's own threshold.
         level.amount = node.amount;
         level.item = packet.readBoolean() ? Item2.read(packet) : null;
         node.levels.addElement(level);
      }
      // Both fields refer to the same Vector, so any change made through one is seen through the
      // other.
      node.rewards = node.levels;
      return node;
   }

   private static MenuNode readEntry(Packet packet) {
      MenuNode entry = new MenuNode();
      new Vector();
      new Vector();
      entry.links = new Vector();
      entry.id = packet.readInt();
      entry.name = packet.readString();
      entry.key = packet.readString();
      // The icon is decoded against Game.player and stays null when the flag is false.
      if(packet.readBoolean()) {
         entry.icon = Pet.read(packet, Game.player);
      }

      if(packet.readBoolean()) {
         // If Item2.read throws, the exception is dropped and onEnter keeps the Item2 created
         // here, holding whatever was read before the failure.
         try {
            entry.onEnter = new Item2();
            Item2.read(entry.onEnter, packet);
            // The live value starts equal to the initial value that was just read.
            entry.onEnter.current = entry.onEnter.initial;
         } catch (Exception e) {
         }
      }

      if(packet.readBoolean()) {
         try {
            entry.onExit = new Item2();
            Item2.read(entry.onExit, packet);
            entry.onExit.current = entry.onExit.initial;
         } catch (Exception e) {
         }
      }

      byte linkCount;
      // With a zero count links stays an empty Vector rather than null.
      if((linkCount = packet.readByte()) != 0) {
         for(int i = 0; i < linkCount; ++i) {
            // Link nodes fill only linkId, linkType and linkValue.
            MenuNode link = new MenuNode();
            link.linkId = packet.readInt();
            link.linkType = packet.readByte();
            link.linkValue = packet.readInt();
            entry.links.addElement(link);
         }
      }

      entry.count = packet.readInt();
      entry.flag = packet.readByte();
      entry.width = packet.readInt();
      entry.height = packet.readInt();
      // The slot count is a full int, while the link count above is a single byte.
      int slotCount = packet.readInt();
      entry.slots = new Vector();

      for(int i = 0; i < slotCount; ++i) {
         MenuNode slot = new MenuNode();
         slot.kind = packet.readByte();
         // Slots reuse linkId and linkType, but read them as a short and a byte, not as the int
         // and byte used for links.
         slot.linkId = packet.readShort();
         slot.linkType = packet.readByte();
         if(packet.readBoolean()) {
            slot.action = new Item2();
            // The action id is read as a short before Item2.read, so it comes ahead of the item's
            // own data in the packet.
            slot.action.id = packet.readShort();

            try {
               Item2.read(slot.action, packet);
               slot.action.current = slot.action.initial;
            } catch (Exception e) {
            }
         }

         entry.slots.addElement(slot);
      }

      return entry;
   }

   public static void load(Screen screen) {
      Packet request;
      // The request packet gets no payload here; if sending fails, nothing is read and the method
      // returns.
      if(!Network.send(request = Network.newPacket())) {
         return;
      }

      Packet response;
      if((response = Network.receive()) == null) {
         return;
      }

      if(response.readBoolean()) {
         MenuNode node = readEntry(response);
         // With no screen, the entry opens in a new detail panel instead of updating an existing
         // one.
         if(screen == null) {
            Screen.openDetailPanel(node);
            return;
         }

         Paginator paginator = screen.getPaginator();
         paginator.setMenuNode(node);
         // Redraws the detail view after the paginator has been given the new node.
         Screen.refreshDetail(screen, 0, false);
      } else {
         Screen.openRedeemScreen();
      }
   }
}
