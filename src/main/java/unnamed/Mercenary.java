/*
 * Decodes mercenary records from server packets and runs the network exchanges that load, hire or
 * act on one. A record comes in two shapes: a short listing read by readItem, which may carry
 * three prices, and a detail block read by readItemData and then readHeader. Each static request
 * method sends through Network, checks the reply with isOk, then calls Network.receive and parses
 * into the object it was given. The parse methods return that same object, so the caller's object
 * is updated in place. Flag 16 marks an item whose detail block has been read; fetchItem sets it,
 * and hireMercenary and sendAction read the detail block only while it is clear.
 */
package unnamed;

import java.util.Vector;

public final class Mercenary extends BaseItem {
   public short itemId;
   public byte level;
   /**
    * Holds one of two kinds of value. From a priced listing it is a raw short, which
    * formatRemaining(true) passes unchanged to Format.formatDuration. Otherwise it is an absolute
    * millisecond deadline: the current time plus the server's remaining time.
    */
   public long expireTime;
   public Mercenary pairedItem;

   public Mercenary() {
      // Every instance gets type 5, including the bare ones created for readHeader and by
      // duplicate.
      this.setType((byte)5);
   }

   public final int getItemId() {
      return this.itemId;
   }

   /**
    * Fields must be read in exactly this order. With withCost the three prices follow the id, and
    * the trailing value is a short stored as it is. Without withCost the trailing value is an int
    * offset made absolute: at a time of 1,000,000 ms, an offset of 120,000 gives an expireTime of
    * 1,120,000.
    */
   public static Mercenary readItem(Packet packet, boolean withCost) {
      Mercenary item;
      (item = new Mercenary()).itemId = packet.readShort();
      if (withCost) {
         item.knbCost = packet.readInt();
         item.leafCost = packet.readInt();
         item.silverCost = packet.readInt();
      }

      item.quality = packet.readByte();
      item.category = packet.readByte();
      item.stat1 = packet.readInt();
      item.stat2 = packet.readInt();
      item.stat3 = packet.readInt();
      item.level = packet.readByte();
      item.name = packet.readString();
      item.flags = packet.readByte();
      if (withCost) {
         item.expireTime = (long)packet.readShort();
      } else {
         item.expireTime = System.currentTimeMillis() + (long)packet.readInt();
      }

      // The icon is created here for each listing; readHeader creates none, so fetchItem builds
      // one for headers.
      item.icon = item.createIcon(false);
      return item;
   }

   /**
    * A negative index means there is no header: null is returned, target is left unchanged, and
    * only that one int has been consumed from the packet.
    */
   public static Mercenary readHeader(Mercenary target, Packet packet) {
      int headerIndex;
      if ((headerIndex = packet.readInt()) < 0) {
         return null;
      } else {
         target.headerIndex = headerIndex;
         target.stat1 = packet.readInt();
         target.stat2 = packet.readInt();
         target.stat3 = packet.readInt();
         return target;
      }
   }

   /**
    * Returns null without reading further if target is null or the base fields fail. stat1 is not
    * read here, only stat2 and stat3.
    */
   public static Mercenary readItemData(Mercenary target, Packet packet) {
      if (target == null) {
         return null;
      } else if (BaseItem.readBase(target, packet) == null) {
         return null;
      } else {
         target.description = packet.readString();
         target.category = packet.readByte();
         target.level = packet.readByte();
         target.value1 = packet.readInt();
         target.value2 = packet.readInt();
         target.stat2 = packet.readInt();
         target.stat3 = packet.readInt();
         // The modifier block is optional and is prefixed by a boolean. When the boolean is false,
         // target.modifiers keeps whatever it held before. The count is a byte, so a negative
         // value reads no entries.
         if (packet.readBoolean()) {
            byte count = packet.readByte();
            Vector entries = new Vector();

            for(int index = 0; index < count; ++index) {
               entries.addElement(EntryReader.read(packet));
            }

            target.modifiers = ModifierList.read(packet, entries);
         }

         return target;
      }
   }

   /**
    * A negative expiry gives a fixed zero-minutes text. Otherwise the time left is cut down to
    * whole minutes: a deadline 150,000 ms ahead gives 150000 / 60000 = 2 minutes.
    */
   public final String formatRemaining(boolean asDuration) {
      if (this.expireTime < 0L) {
         return "0 phút";
      } else if (asDuration) {
         return Format.formatDuration((int)this.expireTime, true);
      } else {
         int minutes = (int)((this.expireTime - System.currentTimeMillis()) / 60000L);
         return Format.formatDuration(minutes, true);
      }
   }

   public static boolean fetchItem(Mercenary target, int count, boolean removeFromInventory) {
      if (target == null) {
         return false;
      } else {
         // Without removeFromInventory, an item the player already holds under the same id
         // succeeds at once, with no network round trip.
         if (!removeFromInventory) {
            Character2 current;
            if ((current = Game.player) != null && current.findItem(target.itemId) != null) {
               return true;
            }
         }

         if (target.hasFlag(16)) {
            return true;
         }

         Packet response = null;
         if (removeFromInventory) {
            response = Network.requestById(target.itemId);
         } else {
            response = Network.requestItem(count, target.itemId);
         }

         if (!Network.isOk(response)) {
            return false;
         } else if ((response = Network.receive()) == null) {
            return false;
         } else {
            // Only the plain request's reply starts with a new id and the remaining time. The
            // detail block and the header follow in both cases.
            if (!removeFromInventory) {
               target.itemId = response.readShort();
               target.expireTime = System.currentTimeMillis() + (long)response.readInt();
            }

            Mercenary item = readItemData(target, response);
            Mercenary header;
            if ((header = readHeader(new Mercenary(), response)) != null && header.icon == null) {
               header.icon = header.createIcon(false);
            }

            item.link(header);
            // Setting flag 16 makes later calls return early at the hasFlag check above.
            item.setFlag(true, 16);
            return true;
         }
      }
   }

   /**
    * Returns true only when the server reports result 0. Any failure, cancel or price change
    * returns false.
    */
   public static boolean hireMercenary(Mercenary target, Screen alert) {
      if (!StartupCheck.ensureRegistered()) {
         return false;
      } else if (target == null) {
         return false;
      } else {
         // Ask for confirmation only when hiring costs something
         if (target.knbCost > 0 || target.leafCost > 0 || target.silverCost > 0) {
            String prices = RichText.colorTag(target.knbCost > 0 ? "KNB" + target.knbCost + "\n" : "", 16776960)
                  + RichText.colorTag(target.leafCost > 0 ? "Lá" + target.leafCost + "\n" : "", 10144511)
                  + RichText.colorTag(target.silverCost > 0 ? "Bạc" + target.silverCost + "\n" : "", 12867346);
            // Dialog result 20 cancels the hire.
            if (Screen.runDialogWithPriority("Thuê dụng binh", Format.format("Thuê %U dụng binh cần \n%U đồng ý không?", new String[]{target.name, prices}), 3) == 20) {
               return false;
            }
         }

         // These are the prices shown in the dialog; affordability is checked before anything is
         // sent.
         int knbCost = target.knbCost;
         int leafCost = target.leafCost;
         int silverCost = target.silverCost;
         if (!Member.canAfford(knbCost, leafCost, silverCost, false)) {
            return false;
         }

         boolean hired = target.hasFlag(16);
         Packet response;
         if (!Network.isOk(response = Game.requestHire(Game.serverIndex, target, !hired))) {
            return false;
         }

         if ((response = Network.receive()) == null) {
            return false;
         }

         byte result;
         // A negative result is followed by an error text, which is shown.
         if ((result = response.readByte()) < 0) {
            Screen.openError(response.readString());
            return false;
         }

         // Result 1 means the price has changed: the alert's owner is marked dirty, the alert
         // switches to screen 107, a notice is shown and the hire is not done.
         if (result == 1) {
            if (alert != null) {
               if (alert.getOwner() != null) {
                  alert.getOwner().setDirty();
               }

               alert.setScreen(107);
            }

            Screen.openInfo("Người quản lý đã điều chỉnh thuế suất khiến giá tiền thay đổi, mời bạn xem!");
            return false;
         }

         if (result != 0) {
            return false;
         }

         target.itemId = response.readShort();
         target.expireTime = System.currentTimeMillis() + (long)response.readInt();
         byte mode = response.readByte();
         // Java evaluates arguments left to right, so the three ints are consumed in reply order.
         Member.applyMoney(response.readInt(), response.readInt(), response.readInt(), null);
         Character2 current;
         if ((current = Game.player) == null) {
            return false;
         }

         // The reply carries a detail block here only while flag 16 is clear. The prices are
         // zeroed so the stored item no longer counts as priced.
         if (mode == 2) {
            if (!hired) {
               target = readItemData(target, response);
               Mercenary header = readHeader(new Mercenary(), response);
               target.link(header);
            }

            target.knbCost = 0;
            target.leafCost = 0;
            target.silverCost = 0;
            current.updateItem(target);
         }

         Screen.openInfo("Thuê thành công");
         return true;
      }
   }

   /**
    * Action 2 refreshes the player's copy of the item and reads the detail block if flag 16 is
    * clear. Every other action removes the item from the player.
    */
   public static boolean sendAction(Mercenary item, byte action) {
      if (item == null) {
         return false;
      } else {
         boolean notHired = !item.hasFlag(16);
         Packet response;
         if (!Network.isOk(response = Network.requestAction(item.itemId, notHired, action))) {
            return false;
         } else if ((response = Network.receive()) == null) {
            return false;
         } else {
            Character2 current;
            if ((current = Game.player) == null) {
               return false;
            } else {
               if (action == 2) {
                  if (notHired) {
                     item = readItemData(item, response);
                     Mercenary header = readHeader(new Mercenary(), response);
                     item.link(header);
                  }

                  current.updateItem(item);
               } else {
                  current.removeItem(item);
               }

               return true;
            }
         }
      }
   }

   /**
    * copyTo runs first, so the fields set after it take this object's values.
    */
   public final BaseItem duplicate() {
      Mercenary copy = new Mercenary();
      super.copyTo(copy);
      copy.itemId = this.itemId;
      copy.level = this.level;
      copy.value1 = this.value1;
      copy.value2 = this.value2;
      copy.expireTime = this.expireTime;
      copy.category = this.category;
      copy.description = this.description;
      return copy;
   }

   public static void handleUpdate(Packet packet) {
      Character2 current;
      // The boolean is read only when a player exists, because the null check comes first in the
      // condition. A true value drops a non-empty item cache.
      if ((current = Game.player) != null) {
         if (packet.readBoolean() && current.cachedItems != null && current.cachedItems.length > 0) {
            current.cachedItems = null;
         }

      }
   }
}
