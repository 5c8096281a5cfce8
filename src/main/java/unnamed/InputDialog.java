/*
 * A form-based input dialog for the game: static factories build a dialog of one numeric type with
 * text fields, choice groups and notes, then put it on the display. Building any dialog replaces
 * the single static Packet. When the user confirms, that type's branch in processPendingCommand
 * reads the inputs through Format.getInputs, writes them into the packet and closes with a code
 * sent to the bound screen's notifyRenderer. commandAction only records the pressed command under
 * a lock, and processPendingCommand later takes it and dispatches on type. A caller can block in
 * waitForPacket, which keeps MainCanvas updating every 50 ms until the dialog's closed flag is
 * set, then returns the packet only if its type still matches; cancelling nulls the packet, so
 * that caller gets null.
 */
package unnamed;

import com.hz.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Acts as its own CommandListener. The chat commands pass it to the screens they open through
 * setRenderer(this). setCard, setItem, apply and handleEvent then append tags to the chat text and
 * put the dialog back on the display.
 */
public class InputDialog extends Form implements Handler, CommandListener, ItemStateListener {
   /**
    * Type 4 is Command.OK. show adds this command, but buildChat does not and adds sendCommand
    * instead, so chat dialogs (type 4) are driven by sendCommand.
    */
   Command okCommand = new Command(Strings.get(23), 4, 1);
   /**
    * Built in the constructor as Command.BACK (type 2) and added by both show and buildChat. Every
    * branch of processPendingCommand ends a cancel in closeDialog; the chat branch first saves the
    * typed text.
    */
   Command cancelCommand;
   Command uploadCommand;
   /**
    * Chat-only commands, added by buildChat with type BACK and priority 2. addCountryCommand is
    * added only when the player has a positive country id.
    */
   private Command addIconCommand;
   private Command addItemCommand;
   private Command addTaskCommand;
   private Command addCountryCommand;
   private Command sendCommand;
   /**
    * The dialog currently on the display. activate sets the closed flag on the one it replaces, so
    * a waitForPacket loop on the old dialog ends; both close paths reset this to null.
    */
   public static InputDialog current = null;
   /**
    * Chooses the branch in processPendingCommand and is also the type given to the shared packet.
    * takePacket compares against it, so the factory's type and the handler's case must agree.
    */
   public int type;
   /**
    * Holds the closed flag that waitForPacket polls with MathUtil.hasBit(1, ...). It is set once
    * by updateFlags and never cleared, so a dialog instance cannot be waited on twice.
    */
   private int flagBits;
   /**
    * Screen whose notifyRenderer receives the close codes (29 on cancel, 30 or a type-specific
    * code on success). When null, notifyScreen drops them silently.
    */
   private Screen parentScreen;
   /**
    * Arbitrary caller data. Only the type 40 branch reads it, clearing waiting when it is an
    * Event.
    */
   private Object context;
   /**
    * One packet shared by all dialogs. The constructor replaces it, closeDialog nulls it, and
    * takePacket hands it out. So only the most recently built dialog's input can be collected.
    */
   private static Packet packet = null;
   /**
    * Contact used by private chat (channel 5): its contact list fills the choice group, and
    * Party.findByName resolves the chosen name against it.
    */
   private Member member;
   /**
    * Set only for chat dialogs. appendToInput returns early while it is null, so tag callbacks do
    * nothing on other dialog types.
    */
   private TextField inputField;
   /**
    * Last chat channel, kept across dialogs: 1 to 4 for the four channel labels, 5 for private
    * chat; starts at 2. createChat with -1 reuses it.
    */
   private static int chatChannel = 2;
   /**
    * Text saved when a chat is cancelled and restored into the next chat field. A successful send
    * clears it.
    */
   private static String lastChatText = "";
   /**
    * Written by commandAction and consumed by processPendingCommand. Both hold the instance lock,
    * so a press is handed over once.
    */
   Command pendingCommand;

   /**
    * Ignores both arguments and always sets the closed flag tested in waitForPacket.
    */
   private void updateFlags(boolean var1, int var2) {
      this.flagBits = MathUtil.setBit(true, 1, this.flagBits);
   }

   /**
    * Remembers the screen for close notifications and returns its paginator, or null when no
    * screen is given.
    */
   public final Paginator bindScreen(Screen var1) {
      this.parentScreen = var1;
      return var1 != null ? var1.getPaginator() : null;
   }

   public final void setContext(Object var1) {
      this.context = var1;
   }

   /**
    * Gives out the shared packet only when one exists and its type equals var0, calling reset() on
    * it first. For example, after a type 31 dialog closes with OK, takePacket(31) returns the
    * packet holding the written int. If a chat dialog (type 4) was built in between, the packet is
    * type 4 and null comes back.
    */
   public static Packet takePacket(int var0) {
      if (packet == null) {
         return null;
      } else if (packet.getType() != var0) {
         return null;
      } else {
         packet.reset();
         return packet;
      }
   }

   /**
    * Used only by buildChat. Whatever var1 is, it builds a type 4 dialog with an empty title, and
    * buildChat sets the title afterwards.
    */
   private InputDialog(int var1) {
      this(4, "");
   }

   /**
    * Creates the commands but adds none. show or buildChat attaches them, so a dialog built
    * directly has no commands until one of those is called.
    */
   public InputDialog(int var1, String var2) {
      super(var2);
      new Command("Bảng", 4, 1);
      new Command("Hủy", 3, 1);
      this.cancelCommand = new Command(Strings.get(4), 2, 1);
      this.sendCommand = new Command("Gửi", 4, 1);
      this.addIconCommand = new Command("Thêm icon ", 2, 2);
      this.addItemCommand = new Command("Thêm Item", 2, 2);
      this.addTaskCommand = new Command("Thêm nhiệm vụ", 2, 2);
      this.addCountryCommand = new Command("Thêm quốc gia", 2, 2);
      this.uploadCommand = new Command("Tải lên", 4, 1);
      this.type = var1;
      // Replaces the shared packet, so any earlier dialog still open loses the packet its handler
      // would write into.
      packet = new Packet(var1);
   }

   /**
    * Adds the OK and cancel commands and makes this dialog current. The first of these commands a
    * user presses is recorded by commandAction.
    */
   public final void show() {
      this.addCommand(this.okCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
      this.activate();
   }

   /**
    * Blocks the calling thread until the dialog is closed or replaced, then returns its packet
    * through takePacket. A null dialog returns null at once, so factories that return null can be
    * passed straight in.
    */
   public static Packet waitForPacket(InputDialog var0) {
      if (var0 == null) {
         return null;
      } else {
         // Clears stored key and pointer input before looping, so presses from before the dialog
         // opened are not handled by the canvas during the wait.
         MainCanvas.clearKeys();
         MainCanvas.clearPointers();

         // keep the game running until the dialog has been closed
         while(true) {
            // Drives a canvas frame on each pass while the form covers the screen, then polls the
            // closed flag. The 50 ms sleep bounds the polling rate.
            MainCanvas.instance.updateFrame();
            if (MathUtil.hasBit(1, var0.flagBits)) {
               break;
            }

            MathUtil.sleep(50L);
         }

         var0 = var0;
         // After closeDialog the packet is null, so a cancelled dialog yields null here; after
         // closeWith the packet survives with the written values.
         return takePacket(var0.type);
      }
   }

   public static InputDialog createExchangePoints() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(37, "Đổi tích điểm"))).append(new TextField("Hãy nhập số lượng mua: ", "1", 2, 2));
      var0.show();
      return var0;
   }

   public static InputDialog createAddFriend() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(36, "Thêm bạn"))).append(new TextField((String)null, "", 20, 0));
      ChoiceGroup var1;
      (var1 = new ChoiceGroup("Nhập tên bạn hoặc id: ", 1)).append("ID", (Image)null);
      var1.setSelectedIndex(var1.append("Tên", (Image)null), true);
      ((Form)var0).append(var1);
      var0.show();
      return var0;
   }

   /**
    * Builds two exclusive choice groups, type 1. One lists buildings from the quest's byte[]
    * entries as name(level) and skips null entries; the other lists element 1 of each Object[]
    * warning. setSelectedIndex(0) needs at least one entry in each list. Case 35 writes both
    * inputs as ints.
    */
   public static InputDialog createPunishment(Quest var0) {
      InputDialog var1 = new InputDialog(35, "Thực hiện trừng phạt ");
      Object var2 = null;
      ChoiceGroup var3 = new ChoiceGroup("Chọn giáng cấp kiến trúc 1 cấp: ", 1);

      for(int var4 = 0; var4 < var0.buildings.size(); ++var4) {
         byte[] var5;
         if ((var5 = (byte[])var0.buildings.elementAt(var4)) != null) {
            byte var6 = var5[0];
            byte var7 = var5[1];
            var3.append((new StringBuffer()).append(Codec.buildingName(var6)).append("(").append(var7).append(")").toString(), (Image)null);
         }
      }

      var3.setSelectedIndex(0, true);
      ((Form)var1).append(var3);
      ChoiceGroup var8 = new ChoiceGroup("Chọn cảnh cáo đối phương 1 câu: ", 1);

      for(int var9 = 0; var9 < var0.warnings.size(); ++var9) {
         Object[] var10;
         var8.append((String)(var10 = (Object[])var0.warnings.elementAt(var9))[1], (Image)null);
      }

      var8.setSelectedIndex(0, true);
      ((Form)var1).append(var8);
      var1.show();
      return var1;
   }

   public static InputDialog createForce() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(34, "Tạo thế lực"))).append(new TextField("Tên thế lực: ", "", 20, 0));
      var0.show();
      return var0;
   }

   public static InputDialog createWarMoney() {
      // Two numeric fields of up to 12 digits with default 0, followed by two notes. Case 32
      // parses each with fallback 0 and writes them in field order.
      InputDialog var0;
      ((Form)(var0 = new InputDialog(32, "Tiền quốc chiến"))).append(new TextField("KNB", "0", 12, 2));
      ((Form)var0).append(new TextField("Bạc", "0", 12, 2));
      appendText(var0, "Chú ý: Nhập tiền quốc chiến, đối phương sẽ phải chi tiền quốc chiến bằng mi. (Nếu đối phương từ chối, chiến bại sẽ bị trừng phạt）");
      appendText(var0, "Tiền quốc chiến do hệ thống khấu trừ, sau khi kết thúc quốc chiến, bên thắng sẽ nhận toàn bộ.");
      var0.show();
      return var0;
   }

   /**
    * When var0 is 1 the second field accepts phone or email, otherwise email only, and var1 is
    * shown as an extra note. Both variants have exactly two text fields, as case 45 requires.
    */
   public static InputDialog createSetPassword(byte var0, String var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(45, "Cài lại mật mã"))).append(new TextField("Nhập tài khoản ", "", 20, 0));
      if (var0 == 1) {
         ((Form)var2).append(new TextField("Nhập số điện thoại hoặc email đăng kí ", "", 100, 0));
         appendText(var2, "Hệ thống sẽ kiểm tra thông tin tài khoản và số điện thoại hoặc email đăng kí, sau khi kiểm chứng sẽ gửi mật mã mới tới điện thoại hoặc email ");
         appendText(var2, "Hãy xác nhận tài khoản đã đăng kí điện thoại hoặc email ");
      } else {
         ((Form)var2).append(new TextField("Nhập email", "", 100, 0));
         appendText(var2, "Hệ thống sẽ kiểm tra tài khoản và email, sau khi nhập đúng hệ thống sẽ gửi mật mã mới vào email.");
         appendText(var2, var1);
      }

      var2.show();
      return var2;
   }

   /**
    * One contact field in both variants, matching case 46, which needs exactly one input and
    * writes it as a string.
    */
   public static InputDialog createRecoverAccount(byte var0, String var1) {
      InputDialog var2 = new InputDialog(46, "Tìm lại tài khoản ");
      if (var0 == 1) {
         ((Form)var2).append(new TextField("Nhập số điện thoại hoặc email đăng kí ", "", 100, 0));
         appendText(var2, "Hệ thống sẽ dùng SMS hoặc email để gửi tài khoản vào số điện thoại hoặc email đăng kí ");
         appendText(var2, "Hãy xác nhận tài khoản đã đăng kí điện thoại hoặc email ");
      } else {
         ((Form)var2).append(new TextField("Nhập email", "", 100, 0));
         appendText(var2, "Hệ thống sẽ dùng email để gửi thông tin tài khoản vào email đăng kí của bạn.");
         appendText(var2, var1);
      }

      var2.show();
      return var2;
   }

   public static InputDialog createChangePassword() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(49, "Sửa mật mã"))).append(new TextField("Nhập tài khoản ", "", 20, 0));
      ((Form)var0).append(new TextField("Nhập mật mã", "", 20, 0));
      ((Form)var0).append(new TextField("Nhập mật mã mới", "", 20, 0));
      var0.show();
      return var0;
   }

   /**
    * Account and password fields; case 47 writes both strings. var0 and var1 only change the
    * notes.
    */
   public static InputDialog createCancelRegistration(byte var0, String var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(47, "Hủy đăng kí "))).append(new TextField("Nhập tài khoản ", "", 20, 0));
      ((Form)var2).append(new TextField("Nhập mật mã", "", 20, 0));
      if (var0 == 1) {
         appendText(var2, "Hệ thống kiểm tra tài khoản và thông tin mật mã. Sau khi kiểm tra xong sẽ gửi thông tin hủy đăng kí tới số điện thoại hoặc email đăng kí, hãy căn cứ nội dung sms hoặc email để thao tác ");
         appendText(var2, "Hãy xác nhận tài khoản đã đăng kí điện thoại hoặc email ");
      } else {
         appendText(var2, "Hệ thống sẽ kiểm tra tài khoản và thông tin mật mã. Sau khi kiểm trả sẽ gửi thông tin hủy đăng kí tới email của bạn, hãy căn cứ nội dung thư để thao tác ");
         appendText(var2, var1);
      }

      var2.show();
      return var2;
   }

   /**
    * var1 true gives the phone form (type 44), false the email form (type 58). Both share one
    * handler, and only type 44 runs MathUtil.checkPhone. var0 prefills the field.
    */
   public static InputDialog createRegister(String var0, boolean var1) {
      String var2 = "Đăng kí số điện thoại ";
      String var3 = "Hãy nhập số điện thoại ";
      int var4 = 44;
      if (!var1) {
         var2 = "Đăng kí email ";
         var3 = "Hãy nhập email ";
         var4 = 58;
      }

      InputDialog var5;
      ((Form)(var5 = new InputDialog(var4, var2))).append(new TextField(var3, var0, 100, 0));
      var5.show();
      return var5;
   }

   public static InputDialog createRenameCharacter(String var0) {
      // The field's maximum size is 12, and an initial text longer than the maximum makes the
      // TextField constructor throw, so longer names are cut first. For example, a 15-character
      // name keeps its first 12.
      if (!MathUtil.isEmpty(var0) && var0.length() > 12) {
         var0 = var0.substring(0, 12);
      }

      InputDialog var1;
      ((Form)(var1 = new InputDialog(42, "Sửa thông tin nhân vật"))).append(new TextField("Hãy nhập tên nhân vật (2~12 kí tự) ", var0, 12, 0));
      var1.show();
      return var1;
   }

   /**
    * Type 43 rejects a guest account name in its handler before writing the account and the
    * password.
    */
   public static InputDialog createEditAccount(String var0, String var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(43, "Sửa thông tin tài khoản "))).append(new TextField("Hãy nhập tên tài khoản (6~32 kí tự) ", var0, 20, 0));
      ((Form)var2).append(new TextField("Hãy nhập mật mã (6~32 kí tự)", var1, 20, 0));
      var2.show();
      return var2;
   }

   /**
    * The title is var0 with a leading "-" put into the "Nạp %U" pattern. var1 is added as a note
    * only when not empty. Case 41 writes card number, then password.
    */
   public static InputDialog createCardRedeem(String var0, String var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(41, Format.format("Nạp %U", (new StringBuffer()).append("-").append(var0).toString())))).append(new TextField("Nhập số thẻ: ", "", 32, 0));
      ((Form)var2).append(new TextField("Nhập mật mã thẻ: ", "", 32, 0));
      if (!MathUtil.isEmpty(var1)) {
         appendText(var2, var1);
      }

      var2.show();
      return var2;
   }

   /**
    * Appends plain text as a form item. A null dialog is ignored, so this can be chained on a
    * factory result that may be null.
    */
   public static final void appendText(InputDialog var0, String var1) {
      if (var0 != null) {
         ((Form)var0).append(var1);
      }
   }

   /**
    * Prefills the current count; two numeric digits at most. Case 31 parses with fallback 1 and
    * writes one int.
    */
   public static InputDialog createItemCount(int var0) {
      InputDialog var1;
      ((Form)(var1 = new InputDialog(31, "Số lượng vật phẩm đính kèm"))).append(new TextField("Nhập số lượng vật phẩm: ", (new StringBuffer()).append(var0).append("").toString(), 2, 2));
      var1.show();
      return var1;
   }

   /**
    * Count field (2 digits, prefilled) then contribution field (5 digits, default 1). Case 30
    * writes both ints with fallback 0.
    */
   public static InputDialog createStoreItem(int var0) {
      InputDialog var1;
      ((Form)(var1 = new InputDialog(30, "Đặt vào kho quốc gia"))).append(new TextField("Nhập số lượng vật phẩm: ", (new StringBuffer()).append(var0).append("").toString(), 2, 2));
      ((Form)var1).append(new TextField("Nhập điểm cống hiến trao đổi: ", "1", 5, 2));
      var1.show();
      return var1;
   }

   /**
    * Name option at index 0 and ID at index 1, with ID preselected. Case 57 adds 2 to the index
    * and writes that byte before the text, giving 2 for name and 3 for ID.
    */
   public static InputDialog createFindSellCharacter() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(57, "Tìm nhân vật bán ra "))).append(new TextField("", "", 20, 0));
      ChoiceGroup var1;
      (var1 = new ChoiceGroup("Nhập tên hoặc Id nhân vật: ", 1)).append("Tên", (Image)null);
      var1.setSelectedIndex(var1.append("ID", (Image)null), true);
      ((Form)var0).append(var1);
      var0.show();
      return var0;
   }

   /**
    * The name option at index 0 is preselected. Case 29 writes 2 for name, or 1 for ID, and then
    * replaces the text with Codec.parseId of it.
    */
   public static InputDialog createFindAlbum() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(29, "Tìm album "))).append(new TextField("Nhập chủ nhân album: ", "", 20, 0));
      ChoiceGroup var1;
      int var2 = (var1 = new ChoiceGroup((String)null, 1)).append("Tên", (Image)null);
      var1.append("ID", (Image)null);
      var1.setSelectedIndex(var2, true);
      ((Form)var0).append(var1);
      var0.show();
      return var0;
   }

   public static InputDialog createEditMercenary(String var0) {
      // Type 22 is not listed in processPendingCommand, so the default branch writes the new name
      // as one string if it is not empty.
      return createSingleField(22, "Sửa tên trân thú", "Nhập tên trân thú mới ", var0, 12, 0);
   }

   /**
    * Returns null without building a dialog when StartupCheck.check() fails; waitForPacket treats
    * null as no input.
    */
   public static InputDialog createPurchase() {
      if (!StartupCheck.check()) {
         return null;
      } else {
         InputDialog var0;
         ((Form)(var0 = new InputDialog(20, "Purchase"))).append("Nhập đơn giá: ");
         ((Form)var0).append(new TextField((new StringBuffer()).append(Member.currencyName(11)).append(":").toString(), "", 8, 2));
         ((Form)var0).append(new TextField((new StringBuffer()).append(Member.currencyName(13)).append(":").toString(), "", 8, 2));
         ((Form)var0).append(new TextField("Nhập số lượng mua: ", "1", 3, 2));
         var0.show();
         return var0;
      }
   }

   public static InputDialog createMarketSupply(int var0, int var1, int var2) {
      // var1 is used as the dialog type and var2 as the field's maximum size. var0 prefills the
      // numeric field.
      return createSingleField(var1, "Sở G.Dịch", "Nhập số lượng vật phẩm cung ứng (Hệ thống tự động bán theo mức gia cao nhất)", (new StringBuffer()).append(var0).append("").toString(), var2, 2);
   }

   /**
    * Returns null when StartupCheck fails. The quantity field appears only when var0 > 1, so case
    * 18 gets two inputs (quantity written as 1) or three.
    */
   public static InputDialog createListingPrice(int var0) {
      if (!StartupCheck.check()) {
         return null;
      } else {
         InputDialog var1;
         ((Form)(var1 = new InputDialog(18, "Bảng treo bán (Nhập tổng giá)"))).append(new TextField((new StringBuffer()).append(Member.currencyName(11)).append("(Nhập tổng giá): ").toString(), "", 8, 2));
         ((Form)var1).append(new TextField((new StringBuffer()).append(Member.currencyName(13)).append("(Nhập tổng giá): ").toString(), "", 8, 2));
         if (var0 > 1) {
            ((Form)var1).append(new TextField(Format.format("Nhập số lượng vật phẩm (Nhiều nhất %U cái): ", (new StringBuffer()).append(var0).append("").toString()), (new StringBuffer()).append(var0).append("").toString(), 2, 2));
         }

         ((Form)var1).append("Chú ý: Giá treo bán là tổng giá đạo cụ, không phải đơn giá, nhập thận trọng!");
         var1.show();
         return var1;
      }
   }

   public static InputDialog createSearchItem(String var0) {
      return createSingleField(17, "Sở G.Dịch", "Nhập từ khóa vật phẩm cần tìm ", var0, 20, 0);
   }

   public static InputDialog createDisplayShop(String var0) {
      return createSingleField(16, "Bày bán", "Hãy nhập tên bày bán", var0, 32, 0);
   }

   /**
    * The choice group holds currency 11 at index 0, preselected, and currency 13 at index 1. Case
    * 13 maps the chosen index back to 11 or 13. The quantity field appears only when var1 > 1.
    */
   public static InputDialog createSaleBoardSold(int var0, int var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(13, "Bảng bày bán bán ra"))).append(new TextField("Nhập đơn giá: ", (new StringBuffer()).append(var0).append("").toString(), 8, 2));
      ChoiceGroup var3;
      int var4 = (var3 = new ChoiceGroup((String)null, 1)).append(Member.currencyName(11), (Image)null);
      var3.setSelectedIndex(var4, true);
      var3.append(Member.currencyName(13), (Image)null);
      ((Form)var2).append(var3);
      if (var1 > 1) {
         ((Form)var2).append(new TextField(Format.format("Nhập số lượng vật phẩm (Tối đa %U cái): ", (new StringBuffer()).append(var1).append("").toString()), (new StringBuffer()).append(var1).append("").toString(), 2, 2));
      }

      var2.show();
      return var2;
   }

   /**
    * One numeric field of up to 2 digits, prefilled with the maximum var1; case 14 writes the
    * parsed count, with fallback 1.
    */
   public static InputDialog createPurchaseList(String var0, int var1) {
      InputDialog var2 = new InputDialog(14, "Bảng vật phẩm tiệm mua vào ");
      ((Form)var2).append(new TextField(Format.format("Nhập số lượng vật phẩm mua [%U] (Tối đa %U cái): ", new String[]{var0, (new StringBuffer()).append(var1).append("").toString()}), (new StringBuffer()).append(var1).append("").toString(), 2, 2));
      var2.show();
      return var2;
   }

   /**
    * The second currency is preselected when var0 > 0, otherwise the first. var1 prefills the unit
    * price, and case 15 writes currency code then price.
    */
   public static InputDialog createEditPrice(int var0, int var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(15, "Sửa đơn giá"))).append(new TextField("Nhập đơn giá: ", (new StringBuffer()).append(var1).append("").toString(), 8, 2));
      ChoiceGroup var3;
      (var3 = new ChoiceGroup((String)null, 1)).append(Member.currencyName(11), (Image)null);
      var3.append(Member.currencyName(13), (Image)null);
      var3.setSelectedIndex(var0 > 0 ? 1 : 0, true);
      ((Form)var2).append(var3);
      var2.show();
      return var2;
   }

   /**
    * Private chat with var0. Returns null for a null contact instead of opening a dialog.
    */
   public static InputDialog createChatTo(Member var0, boolean var1) {
      return var0 == null ? null : buildChat(5, var0, var1);
   }

   /**
    * Channel 5 opens a private chat with the first recent contact when one exists. -1 means the
    * last channel used. Channel 6, or 5 with no recent contacts, falls back to channel 2. For
    * example, with chatChannel 5 and an empty contact list, createChat(-1, false) resolves -1 to 5
    * and then to 2.
    */
   public static InputDialog createChat(int var0, boolean var1) {
      if (var0 == 5 && Party.recentContacts.size() > 0) {
         return createChatTo((Member)Party.recentContacts.elementAt(0), var1);
      } else if (var0 == -1) {
         var0 = chatChannel;
      }

      if (var0 == 6 || var0 == 5) {
         var0 = 2;
      }

      return buildChat(var0, (Member)null, var1);
   }

   /**
    * Builds and shows a chat dialog. The static chatChannel is set here, before the dialog opens,
    * so the channel choice persists even if the dialog is cancelled. var2 true clears the screen
    * stack first.
    */
   private static final InputDialog buildChat(int var0, Member var1, boolean var2) {
      if (var2) {
         Screen.clearStack();
      }

      InputDialog var3 = new InputDialog(4);
      int var4 = var0;
      chatChannel = var0;
      var3.member = var1;
      int var12 = var4;
      InputDialog var11 = var3;
      String var10 = "";
      // Title suffix per channel. For channel 5 it is the contact's name; any other value leaves
      // it empty.
      switch(var12) {
      case 1:
         var10 = "T.Giới";
         break;
      case 2:
         var10 = "K.Vực";
         break;
      case 3:
         var10 = "Quốc gia";
         break;
      case 4:
         var10 = "Đội";
         break;
      case 5:
         if (var11.member != null) {
            var10 = var11.member.getName();
         }
      }

      var11.setTitle(Format.format("Gửi chat %U", (new StringBuffer()).append("-").append(var10).toString()));
      String var9;
      // Restores the text saved on cancel unless it is null or 30 characters or more, the field's
      // maximum size.
      if ((var9 = lastChatText) != null && var9.length() >= 30) {
         var9 = "";
      }

      var3.inputField = new TextField("Nhập", var9, 30, 0);
      ((Form)var3).append(var3.inputField);
      var3.addCommand(var3.sendCommand);
      Object var13 = null;
      ChoiceGroup var7;
      int var8;
      // Public channels 1 to 4 map to choice indices 0 to 3, in the same order as the labels. Any
      // other value selects index 0.
      if (chatChannel != 5) {
         String[] var5 = new String[]{"T.Giới", "K.Vực", "Quốc gia", "Đội"};
         var7 = new ChoiceGroup("Chọn kênh chat: ", 1, var5, (Image[])null);
         int var16;
         switch (chatChannel) {
         case 1:
            var16 = 0;
            break;
         case 2:
            var16 = 1;
            break;
         case 3:
            var16 = 2;
            break;
         case 4:
            var16 = 3;
            break;
         default:
            var16 = 0;
         }

         var8 = var16;
         if (var16 >= var5.length) {
            var8 = 0;
         }
      } else {
         // A private chat needs a contact to list from; with none, this returns null without
         // showing the dialog.
         if (var1 == null) {
            return null;
         }

         Vector var15 = Party.getContacts(var1);
         var7 = new ChoiceGroup("Chọn đối tượng PM: ", 1);

         for(int var18 = 0; var18 < var15.size(); ++var18) {
            Member var19 = (Member)var15.elementAt(var18);
            var7.append(var19.getName(), (Image)null);
         }

         // Preselects the chosen contact by its position in the list that Party.getContacts
         // returned.
         var8 = Party.indexOf(var1, var15);
      }

      var7.setSelectedIndex(var8, true);
      ((Form)var3).append(var7);
      var3.addCommand(var3.addIconCommand);
      var3.addCommand(var3.addItemCommand);
      var3.addCommand(var3.addTaskCommand);
      // The country tag command is offered only when the player exists and has a country id above
      // 0.
      if (Game.player != null && Game.player.getCountryId() > 0) {
         var3.addCommand(var3.addCountryCommand);
      }

      var3.addCommand(var3.cancelCommand);
      // The chat path sets up its own commands and listener here instead of calling show, because
      // it needs sendCommand in place of OK.
      var3.setCommandListener(var3);
      var3.activate();
      return var3;
   }

   /**
    * Builds a dialog with one text field per entry of the four parallel arrays (label, initial
    * text, maximum size, constraints). Returns null, without creating a dialog, when the lengths
    * differ.
    */
   private static InputDialog createFields(int var0, String var1, String[] var2, String[] var3, int[] var4, int[] var5) {
      if (var2.length == var3.length && var2.length == var4.length && var2.length == var5.length) {
         InputDialog var6 = new InputDialog(var0, var1);

         for(int var7 = 0; var7 < var2.length; ++var7) {
            ((Form)var6).append(new TextField(var2[var7], var3[var7], var4[var7], var5[var7]));
         }

         var6.show();
         return var6;
      } else {
         return null;
      }
   }

   /**
    * Single-field shortcut for createFields.
    */
   public static InputDialog createSingleField(int var0, String var1, String var2, String var3, int var4, int var5) {
      return createFields(var0, var1, new String[]{var2}, new String[]{var3}, new int[]{var4}, new int[]{var5});
   }

   /**
    * Up to 3 digits, prefilled with the current rate. Type 24 falls to the default branch, so the
    * number is written as a string.
    */
   public static InputDialog createSetTax(int var0) {
      InputDialog var1;
      ((Form)(var1 = new InputDialog(24, "Sửa thuế suất"))).append(new TextField("Thuế suất quốc gia (0-100)", (new StringBuffer()).append("").append(var0).toString(), 3, 2));
      appendText(var1, "Giá tiêu phí quốc gia:  Giá cũ+Giá cũ×Thuế quốc gia×Chiết khấu=Tổng giá\nVí dụ:  Thuế quốc gia 80%, đạo cụ quý tộc mua giá cũ 100 thì 100 (Giá cũ)+100 (Giá cũ)×80%(Thuế)×50%(Chiết khấu) =140 (Tổng giá) Trong đó 40 là thuế nộp vào quốc khố \nChiết khấu các giai cấp:  \nKhông là bá tánh 100%\nBá tánh thường 75%\nQuý tộc 50%\nLãnh chủ 20%\nTướng quân và các giai cấp cao hơn chỉ cần trả giá gốc");
      var1.show();
      return var1;
   }

   /**
    * Shared by types 19, 26, 37, 51 and 63. On OK it needs exactly one input, parses it with
    * fallback var2, writes one int and closes with 30. Any other count returns and leaves the
    * dialog open.
    */
   private void handleCommand(Command var1, int var2) {
      if (var1 == this.okCommand) {
         String[] var3;
         if ((var3 = Format.getInputs(this)).length != 1) {
            return;
         }

         int var4 = MathUtil.parseInt(var3[0], var2);
         packet.writeInt(var4);
         InputDialog var6 = this;
         this.closeWith(30);
      } else if (var1 == this.cancelCommand) {
         this.closeDialog();
      }

   }

   public static InputDialog createOrderUse() {
      InputDialog var0;
      // The note is appended after the dialog is already shown; the form updates on the display.
      appendText(var0 = createSingleField(63, "Dùng Chỉ Lệnh Thư", "Nhập số lượng Chỉ Lệnh Thư (Số)", "", 12, 2), "Quốc gia thông qua nhiệm vụ có thể nhận độ Phồn Vinh, sẽ căn cứ vào số lượng Chỉ Lệnh Thư mà mi nhập vào để tăng lên, tối đa có thể tăng 200%. Hiệu ứng tăng duy trì 24 giờ.");
      return var0;
   }

   public static InputDialog createCreateCharacter(String var0) {
      return createSingleField(3, "Tạo nhân vật", "Hãy nhập tên nhân vật (2~12 kí tự) ", var0, 12, 0);
   }

   /**
    * A null name is shown as an empty field. var0 becomes the title.
    */
   public static InputDialog createRenameCountry(String var0, String var1) {
      if (var1 == null) {
         var1 = "";
      }

      return createSingleField(21, var0, "Nhập tên quốc gia", var1, 12, 0);
   }

   /**
    * Type 40 hands the text to Game.handleInput instead of writing it to the packet.
    */
   public static InputDialog createEnterText(String var0) {
      return createSingleField(40, "Nhập", var0, "", 30, 0);
   }

   /**
    * Case 1 trims both inputs into Game.userName and Game.password and closes with 31. Nothing is
    * written to the packet.
    */
   public static InputDialog createLogin(String var0, String var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(1, "Đăng nhập"))).append(new TextField("Tên user", var0, 20, 0));
      ((Form)var2).append(new TextField("Mật mã", var1, 20, 0));
      var2.show();
      return var2;
   }

   /**
    * Case 10 needs the title text not empty. It writes the second input, parsed as an int with
    * fallback 0, before the text.
    */
   public static InputDialog createContactSupport() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(10, "Liên hệ CS"))).append(new TextField("Nhãn vấn đề: ", "", 100, 0));
      ChoiceGroup var1;
      int var2 = (var1 = new ChoiceGroup((String)null, 1)).append("BUG", (Image)null);
      var1.append("Kiến nghị", (Image)null);
      var1.setSelectedIndex(var2, true);
      ((Form)var0).append(var1);
      var0.show();
      return var0;
   }

   /**
    * var1 equal to 3 preselects ID, matching case 9, which writes 2 for name and 3 for ID.
    */
   public static InputDialog createRecipient(String var0, int var1) {
      InputDialog var2;
      ((Form)(var2 = new InputDialog(9, "Người nhận"))).append(new TextField("Nhập người nhận: ", var0, 20, 0));
      ChoiceGroup var3;
      (var3 = new ChoiceGroup((String)null, 1)).append("Tên", (Image)null);
      var3.append("ID", (Image)null);
      byte var4 = 0;
      // Any other value, including 2, keeps the name option selected.
      if (var1 == 3) {
         var4 = 1;
      }

      var3.setSelectedIndex(var4, true);
      ((Form)var2).append(var3);
      var2.show();
      return var2;
   }

   /**
    * Case 8 writes the text even when empty, as long as exactly one input comes back.
    */
   public static InputDialog createLetterContent(String var0) {
      return createSingleField(8, "Nội dung thư", "Nhập nội dung: ", var0, 100, 0);
   }

   /**
    * Type 7 writes the two currency amounts as ints, fallback 0, in the order 11 then 13.
    */
   public static InputDialog createGiftMoney(int var0, int var1) {
      return createFields(7, "Tặng tiền", new String[]{Format.format("Nhập %U", (new StringBuffer()).append(Member.currencyName(11)).append(":").toString()), Format.format("Nhập %U", (new StringBuffer()).append(Member.currencyName(13)).append(":").toString())}, new String[]{(new StringBuffer()).append(var0).append("").toString(), (new StringBuffer()).append(var1).append("").toString()}, new int[]{20, 20}, new int[]{2, 2});
   }

   /**
    * Same form as createGiftMoney but type 6, which shares the case 6/7 handler.
    */
   public static InputDialog createFeeMoney(int var0, int var1) {
      return createFields(6, "Tiền trả phí", new String[]{Format.format("Nhập %U", (new StringBuffer()).append(Member.currencyName(11)).append(":").toString()), Format.format("Nhập %U", (new StringBuffer()).append(Member.currencyName(13)).append(":").toString())}, new String[]{(new StringBuffer()).append(var0).append("").toString(), (new StringBuffer()).append(var1).append("").toString()}, new int[]{20, 20}, new int[]{2, 2});
   }

   /**
    * Prefills from Game.userName and Game.password. Case 2 writes the trimmed values back and
    * closes with 32.
    */
   public static InputDialog createRegisterForm() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(2, "Đăng kí"))).append(new TextField("Nhập tên user (6~32 kí tự)", Game.userName, 32, 0));
      ((Form)var0).append(new TextField("Nhập mật mã (6~32 kí tự)", Game.password, 32, 0));
      var0.show();
      return var0;
   }

   public static InputDialog createEntryFee(int var0, int var1) {
      // The labels state maxima of 100 and 100000. Case 25 writes both inputs as strings without
      // checking them.
      return createFields(25, "Sửa thuế nhập cảnh ", new String[]{Format.format("%U (Tối đa %U): ", new String[]{Member.currencyName(11), "100"}), Format.format("%U (Tối đa %U): ", new String[]{Member.currencyName(13), "100000"})}, new String[]{(new StringBuffer()).append(var0).append("").toString(), (new StringBuffer()).append(var1).append("").toString()}, new int[]{10, 10}, new int[]{2, 2});
   }

   public static InputDialog createSetSecurityCode() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(52, "Cài khóa an toàn"))).append(new TextField("Hãy nhập mật mã khóa an toàn (4~6 số)", "", 6, 2));
      appendText(var0, "Cài mã an toàn cần đăng kí số điện thoại hoặc email trước \nKhóa an toàn có tác dụng với mọi nhân vật trong tài khoản.\nMỗi lần đăng nhập tài khoản đều phải nhập khóa an toàn mới có thể tiến hành các thao tác quan trọng với nhân vật và tài sản.\nVí dụ:  Trước khi nhập khóa an toàn, không thể vứt bỏ trang bị hoặc dùng Vàng để giao dịch.\n");
      var0.show();
      return var0;
   }

   public static InputDialog createChangeSecurityCode() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(53, "Sửa khóa an toàn"))).append(new TextField("Nhập mật mã khóa an toàn cũ ", "", 6, 2));
      ((Form)var0).append(new TextField("Nhập mật mã khóa an toàn mới (4~6 số)", "", 6, 2));
      appendText(var0, "Khóa an toàn có tác dụng với mọi nhân vật trong tài khoản.\nMỗi lần đăng nhập tài khoản đều phải nhập khóa an toàn mới có thể tiến hành các thao tác quan trọng với nhân vật và tài sản.\nVí dụ:  Trước khi nhập khóa an toàn, không thể vứt bỏ trang bị hoặc dùng Vàng để giao dịch.\n");
      var0.show();
      return var0;
   }

   public static InputDialog createCancelSecurityCode() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(54, "Hủy khóa an toàn "))).append(new TextField("Nhập mật mã khóa an toàn", "", 6, 2));
      appendText(var0, "Sau khi hủy khóa an toàn, các nhân vật tiến hành mọi thao tác đều không bị khóa an toàn hạn chế.");
      var0.show();
      return var0;
   }

   public static InputDialog createSecurityLocked() {
      InputDialog var0;
      ((Form)(var0 = new InputDialog(56, "Khóa an toàn"))).append(new TextField("Nhập mật mã khóa an toàn", "", 6, 2));
      appendText(var0, "Tài khoản đã cài khóa an toàn, phải nhập mã an toàn mới có thể tiếp tục thao tác.\nChú ý: Tài khoản hủy đăng kí số điện thoại hoặc email sẽ tự động hủy khóa an toàn.");
      var0.show();
      return var0;
   }

   /**
    * Handles the command recorded by commandAction for this dialog's type. Confirm branches
    * validate, write to the shared packet and close with a code. A failed check either shows a
    * message through Format.showMessage, returns silently, or closes as cancelled when the input
    * count is wrong.
    */
   public void processPendingCommand() {
      Command var2;
      synchronized(this) {
         // Taking and clearing under the lock hands each press over at most once. With nothing
         // pending, var2 is null and matches no command, so no branch acts.
         var2 = this.pendingCommand;
         this.pendingCommand = null;
      }
      Object var1 = null;
      String var3;
      switch(this.type) {
      // Login: two inputs are trimmed into Game fields and the dialog closes with 31. A different
      // count closes it as cancelled.
      case 1:
         if (var2 == this.okCommand) {
            String[] var4;
            if ((var4 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               Game.userName = var4[0].trim();
               Game.password = var4[1].trim();
               this.closeWith(31);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Registration: each of the two trimmed values must be non-empty. An empty one shows a
      // message and keeps the dialog open; otherwise it closes with 32.
      case 2:
         if (var2 == this.okCommand) {
            String[] var17;
            if ((var17 = Format.getInputs(this)).length < 2) {
               this.closeDialog();
            } else if (MathUtil.isEmpty(Game.userName = var17[0].trim())) {
               Format.showMessage("Nội dung nhập không thể trống", this);
            } else if (MathUtil.isEmpty(Game.password = var17[1].trim())) {
               Format.showMessage("Nội dung nhập không thể trống", this);
            } else {
               this.closeWith(32);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Character creation: the trimmed name must be non-empty and pass Format.isValidName before
      // it is written.
      case 3:
         String[] var5;
         if ((var5 = Format.getInputs(this)).length == 1 && (var3 = var5[0]) != null) {
            var3 = var3.trim();
            if (var2 == this.okCommand) {
               if (var3.equals("") || !Format.isValidName(var3)) {
                  Format.showMessage("Không nhập kí tự không hợp lệ", this);
                  break;
               }

               packet.writeString(var3);
               InputDialog var18 = this;
               this.closeWith(30);
            } else if (var2 == this.cancelCommand) {
               packet.writeString(var3);
               this.closeDialog();
            }
         }
         break;
      // Chat: send, the tag and picker commands, and cancel. Any exception inside is caught and
      // ignored, so the dialog stays open.
      case 4:
         try {
            if (var2 == this.sendCommand) {
               String[] var6;
               // Sending needs exactly two inputs, the text and the choice group, and text that is
               // not blank. The chosen label is read directly from item 1.
               if ((var6 = Format.getInputs(this)).length == 2 && (var3 = var6[0]) != null && !var3.trim().equals("")) {
                  String var11 = ((ChoiceGroup)((Form)this).get(1)).getString(((ChoiceGroup)((Form)this).get(1)).getSelectedIndex());
                  Member var13 = null;
                  int var15 = -1;
                  // In private chat the label is a contact name, resolved to an id; the id stays
                  // -1 when no contact matches. Otherwise the label sets chatChannel, and an
                  // unknown label falls back to channel 2.
                  if (chatChannel == 5 && this.member != null) {
                     if ((var13 = Party.findByName(this.member, var11)) != null) {
                        var15 = var13.getId();
                     }
                  } else {
                     String var19 = var11;
                     byte var7;
                     if (var11.equals("T.Giới")) {
                        var7 = 1;
                     } else if (var19.equals("K.Vực")) {
                        var7 = 2;
                     } else if (var19.equals("Quốc gia")) {
                        var7 = 3;
                     } else if (var19.equals("Đội")) {
                        var7 = 4;
                     } else {
                        var7 = 2;
                     }

                     chatChannel = var7;
                  }

                  Member var8;
                  // Without a player, the break leaves the switch without sending or closing.
                  if ((var8 = Game.player) == null) {
                     break;
                  }

                  // Each channel passes a different value to markChannel. Private chat also adds
                  // the contact to the recent list that createChat reads.
                  switch(chatChannel) {
                  case 1:
                     var8.markChannel(8);
                     break;
                  case 2:
                     var8.markChannel(16);
                     break;
                  case 3:
                     var8.markChannel(32);
                     break;
                  case 4:
                     var8.markChannel(64);
                     break;
                  case 5:
                     var8.markChannel(128);
                     Party.addRecent(var13);
                  }

                  // Sends the channel, text and target id (-1 outside private chat) directly. This
                  // branch writes nothing to the shared packet.
                  Packet var9 = Network.buildChat(chatChannel, var3, var15);
                  Network.send(var9);
                  lastChatText = "";
                  InputDialog var14 = this;
                  this.closeWith(30);
                  break;
               }
            } else {
               Screen var21;
               if (var2 == this.addCountryCommand) {
                  // Adds the country tag through appendToInput, which leaves the text unchanged if
                  // the result would reach 30 characters.
                  this.appendToInput("<c>");
                  break;
               }

               if (var2 == this.addItemCommand) {
                  // The item picker gets this dialog as renderer. The dialog is then closed with
                  // 30 so the picker can show, and setItem or apply will put it back.
                  if ((var21 = Screen.createAttachScreen((byte)2, (Screen)null, (Object)null)) != null) {
                     var21.setRenderer(this);
                  }

                  InputDialog var16 = this;
                  this.closeWith(30);
                  break;
               }

               if (var2 == this.addTaskCommand) {
                  // Same pattern for the task panel: hide the dialog and let a later callback
                  // append a tag and call activate.
                  if ((var21 = Screen.createPanel((byte)1, 12)) != null) {
                     var21.setRenderer(this);
                  }

                  InputDialog var22 = this;
                  this.closeWith(30);
                  break;
               }

               if (var2 == this.addIconCommand) {
                  // The icon picker's results arrive through handleEvent (screen 106), which
                  // appends a font tag and reactivates.
                  if ((var21 = Screen.createAttendanceScreen()) != null) {
                     var21.setRenderer(this);
                  }

                  InputDialog var23 = this;
                  this.closeWith(30);
               } else if (var2 == this.cancelCommand) {
                  if (this.inputField != null) {
                     // Keeps the typed text for the next chat dialog before closing.
                     lastChatText = this.inputField.getString();
                  }

                  this.closeDialog();
               }
            }
         } catch (Exception var12) {
         }
         break;
      // Two amounts parsed with fallback 0 and written as ints in field order.
      case 6:
      case 7:
         if (var2 == this.okCommand) {
            String[] var98;
            if ((var98 = Format.getInputs(this)).length == 2) {
               int var99 = MathUtil.parseInt(var98[0], 0);
               int var100 = MathUtil.parseInt(var98[1], 0);
               packet.writeInt(var99);
               packet.writeInt(var100);
               InputDialog var101 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Used by any type without its own case, such as 16, 22, 24 and 34. Writes the first input
      // as a string if it is not empty; an empty input returns and keeps the dialog open.
      default:
         if (var2 == this.okCommand) {
            String[] var24;
            if ((var24 = Format.getInputs(this)).length < 1 || (var3 = var24[0]) == null || var3.equals("")) {
               return;
            }

            packet.writeString(var3);
            InputDialog var25 = this;
            this.closeWith(30);
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Writes the single input as is, including an empty string.
      case 8:
         if (var2 == this.okCommand) {
            String[] var10;
            if ((var10 = Format.getInputs(this)).length == 1) {
               var3 = var10[0];
               packet.writeString(var3);
               InputDialog var26 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // The second input is read as the choice index: 0 (name) writes 2 and 1 (ID) writes 3, but
      // only when Codec.isNumeric accepts the text. Other values pass through unchanged.
      case 9:
         if (var2 == this.okCommand) {
            String[] var27;
            if ((var27 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               var3 = var27[0];
               int var28;
               switch(var28 = MathUtil.parseInt(var27[1], 0)) {
               case 0:
                  var28 = 2;
                  break;
               case 1:
                  if (!Codec.isNumeric(var3)) {
                     Format.showMessage("Không có ID này", this);
                     return;
                  }

                  var28 = 3;
               }

               packet.writeString(var3);
               packet.writeInt(var28);
               InputDialog var33 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Needs the choice input and a non-empty text. Writes the choice as an int, then the text.
      case 10:
         if (var2 == this.okCommand) {
            String[] var102;
            if ((var102 = Format.getInputs(this)).length == 2 && (var3 = var102[1]) != null && !var3.equals("")) {
               int var103 = MathUtil.parseInt(var3, 0);
               String var104;
               if ((var104 = var102[0]) != null && !var104.equals("")) {
                  packet.writeInt(var103);
                  packet.writeString(var104);
                  InputDialog var105 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // The choice index becomes a currency code (0 to 11, 1 to 13). The unit price must be above
      // 0, and a third quantity input, when present, must be too. Otherwise the dialog stays open.
      // Example: index 1, price 50, no quantity field writes 13, 50, 1.
      case 13:
         if (var2 == this.okCommand) {
            String[] var106;
            if ((var106 = Format.getInputs(this)).length >= 2 && (var3 = var106[1]) != null && !var3.equals("")) {
               int var107;
               switch(var107 = Integer.parseInt(var3)) {
               case 0:
                  var107 = 11;
                  break;
               case 1:
                  var107 = 13;
               }

               int var108;
               if ((var108 = MathUtil.parseInt(var106[0], 0)) > 0) {
                  int var109 = 1;
                  if (var106.length != 3 || (var109 = MathUtil.parseInt(var106[2], 0)) > 0) {
                     packet.writeInt(var107);
                     packet.writeInt(var108);
                     packet.writeInt(var109);
                     InputDialog var110 = this;
                     this.closeWith(30);
                  }
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Writes the count, with fallback 1 when the text does not parse.
      case 14:
         if (var2 == this.okCommand) {
            String[] var29;
            if ((var29 = Format.getInputs(this)).length == 1 && (var3 = var29[0]) != null && !var3.equals("")) {
               packet.writeInt(MathUtil.parseInt(var3, 1));
               InputDialog var34 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Currency code from the choice index as in case 13, then a price that is not blank, parsed
      // with fallback 1.
      case 15:
         if (var2 == this.okCommand) {
            String[] var30;
            if ((var30 = Format.getInputs(this)).length == 2 && (var3 = var30[1]) != null && !var3.equals("")) {
               int var35;
               switch(var35 = Integer.parseInt(var3)) {
               case 0:
                  var35 = 11;
                  break;
               case 1:
                  var35 = 13;
               }

               String var31;
               if ((var31 = var30[0]) != null && !var31.trim().equals("")) {
                  packet.writeInt(var35);
                  packet.writeInt(MathUtil.parseInt(var31, 1));
                  InputDialog var39 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Writes the keyword and closes with 16, not 30, so the bound screen gets a different code.
      case 17:
         if (var2 == this.okCommand) {
            String[] var40;
            if ((var40 = Format.getInputs(this)).length == 1) {
               var3 = var40[0];
               packet.writeString(var3);
               this.closeWith(16);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Two total prices (fallback 0) and a quantity that is 1 unless a third field exists. Closes
      // with 17.
      case 18:
         if (var2 == this.okCommand) {
            String[] var111;
            if ((var111 = Format.getInputs(this)).length >= 2) {
               int var112 = MathUtil.parseInt(var111[0], 0);
               int var113 = MathUtil.parseInt(var111[1], 0);
               int var114 = 1;
               if (var111.length == 3) {
                  var114 = MathUtil.parseInt(var111[2], 1);
               }

               packet.writeInt(var112);
               packet.writeInt(var113);
               packet.writeInt(var114);
               this.closeWith(17);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 19:
      case 26:
         this.handleCommand(var2, 1);
         break;
      // Two prices with fallback 0 and a quantity with fallback 1, then closes with 19.
      case 20:
         if (var2 == this.okCommand) {
            String[] var115;
            if ((var115 = Format.getInputs(this)).length == 3) {
               int var116 = MathUtil.parseInt(var115[0], 0);
               int var117 = MathUtil.parseInt(var115[1], 0);
               int var118 = MathUtil.parseInt(var115[2], 1);
               packet.writeInt(var116);
               packet.writeInt(var117);
               packet.writeInt(var118);
               this.closeWith(19);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // A blank name keeps the dialog open silently; an invalid one shows a message.
      case 21:
         if (var2 == this.okCommand) {
            String[] var41;
            if ((var41 = Format.getInputs(this)).length != 1) {
               this.closeDialog();
            } else if ((var3 = var41[0]) != null && !var3.trim().equals("")) {
               if (!Format.isValidName(var3)) {
                  Format.showMessage("Không nhập kí tự không hợp lệ", this);
               } else {
                  packet.writeString(var3);
                  InputDialog var32 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Writes both fields as strings, without the limits shown on the labels.
      case 25:
         if (var2 == this.okCommand) {
            String[] var37;
            if ((var37 = Format.getInputs(this)).length == 2) {
               var3 = var37[0];
               String var42 = var37[1];
               packet.writeString(var3);
               packet.writeString(var42);
               InputDialog var38 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Name search writes 2 and the text. ID search writes 1 and the text turned into an id by
      // Codec.parseId with the server id. Both inputs must be non-empty.
      case 29:
         if (var2 == this.okCommand) {
            String[] var43;
            if ((var43 = Format.getInputs(this)).length == 2) {
               var3 = var43[0];
               String var44;
               if ((var44 = var43[1]) != null && !var44.equals("") && var3 != null && !var3.equals("")) {
                  int var45;
                  switch(var45 = MathUtil.parseInt(var44, 0)) {
                  case 0:
                     var45 = 2;
                     break;
                  case 1:
                     var45 = 1;
                     var3 = (new StringBuffer()).append("").append(Codec.parseId(var3, Game.getServerId())).toString();
                  }

                  packet.writeInt(var45);
                  packet.writeString(var3);
                  InputDialog var46 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Count and contribution written as ints, with fallback 0.
      case 30:
         if (var2 == this.okCommand) {
            String[] var47;
            if ((var47 = Format.getInputs(this)).length == 2) {
               int var48 = MathUtil.parseInt(var47[0], 0);
               int var50 = MathUtil.parseInt(var47[1], 0);
               packet.writeInt(var48);
               packet.writeInt(var50);
               InputDialog var53 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Wrong input count closes as cancelled; otherwise one count with fallback 1.
      case 31:
         if (var2 == this.okCommand) {
            String[] var49;
            if ((var49 = Format.getInputs(this)).length != 1) {
               this.closeDialog();
            } else {
               int var51 = MathUtil.parseInt(var49[0], 1);
               packet.writeInt(var51);
               InputDialog var55 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 32:
         if (var2 == this.okCommand) {
            String[] var52;
            if ((var52 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               String var54 = var52[0];
               String var56 = var52[1];
               packet.writeInt(MathUtil.parseInt(var54, 0));
               packet.writeInt(MathUtil.parseInt(var56, 0));
               InputDialog var57 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 35:
         if (var2 == this.okCommand) {
            String[] var58;
            if ((var58 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               packet.writeInt(MathUtil.parseInt(var58[0], 0));
               packet.writeInt(MathUtil.parseInt(var58[1], 0));
               InputDialog var60 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Writes the choice index plus 1 as a byte, then the text. 1 means ID and needs numeric
      // text, so with the factory's default choice (index 1) the byte is 2 and any text is
      // accepted.
      case 36:
         if (var2 == this.okCommand) {
            String[] var59;
            if ((var59 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               var3 = var59[0];
               byte var61;
               if ((var61 = (byte)(MathUtil.parseInt(var59[1], 0) + 1)) == 1 && !Codec.isNumeric(var3)) {
                  Format.showMessage("Không có ID này", this);
                  return;
               }

               packet.writeByte(var61);
               packet.writeString(var3);
               InputDialog var17 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 37:
         this.handleCommand(var2, 0);
         break;
      // Closes with -1 first and then runs Game.handleInput. On success it clears an Event
      // context's waiting flag and notifies 35, so the screen receives two codes.
      case 40:
         if (var2 == this.okCommand) {
            String[] var62;
            if ((var62 = Format.getInputs(this)).length >= 1 && (var3 = var62[0]) != null && !var3.equals("")) {
               this.closeWith(-1);
               boolean var63;
               if (var63 = Game.handleInput(var3)) {
                  if (this.context != null && this.context instanceof Event) {
                     Event var66;
                     (var66 = (Event)this.context).waiting = false;
                  }

                  this.notifyScreen(35);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 41:
         if (var2 == this.okCommand) {
            String[] var64;
            if ((var64 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               String var65 = var64[0];
               String var67 = var64[1];
               packet.writeString(var65);
               packet.writeString(var67);
               InputDialog var68 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 42:
         if (var2 == this.okCommand) {
            String[] var69;
            if ((var69 = Format.getInputs(this)).length != 1) {
               this.closeDialog();
            } else {
               var3 = var69[0];
               // A name rejected by Game.isInvalidRoleName shows a message and keeps the dialog
               // open.
               if (Game.isInvalidRoleName(var3)) {
                  Format.showMessage("Tên nhân vật không đúng quy tắc ", this);
               } else {
                  packet.writeString(var3);
                  InputDialog var70 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 43:
         if (var2 == this.okCommand) {
            String[] var71;
            if ((var71 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               var3 = var71[0];
               String var73 = var71[1];
               // Guest account names are refused before anything is written.
               if (Game.isGuestAccount(var3)) {
                  Format.showMessage("Nhập tài khoản khách không hợp lệ ", this);
               } else {
                  packet.writeString(var3);
                  packet.writeString(var73);
                  InputDialog var74 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 44:
      case 58:
         if (var2 == this.okCommand) {
            String[] var75;
            if ((var75 = Format.getInputs(this)).length != 1) {
               this.closeDialog();
            } else {
               var3 = var75[0];
               StringBuffer var76 = new StringBuffer();
               // only the phone dialog validates its input; the error text is written into the buffer
               if (this.type == 44 && !MathUtil.checkPhone(var3, var76)) {
                  Format.showMessage(var76.toString(), this);
               } else {
                  packet.writeString(var3);
                  InputDialog var77 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Account and contact written as two strings.
      case 45:
         if (var2 == this.okCommand) {
            String[] var78;
            if ((var78 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               var3 = var78[0];
               String var79 = var78[1];
               packet.writeString(var3);
               packet.writeString(var79);
               InputDialog var81 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Single-string handler for the recover-account and security-code dialogs.
      case 46:
      case 52:
      case 54:
      case 56:
         if (var2 == this.okCommand) {
            String[] var80;
            if ((var80 = Format.getInputs(this)).length != 1) {
               this.closeDialog();
            } else {
               var3 = var80[0];
               packet.writeString(var3);
               InputDialog var82 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Account and password written as strings.
      case 47:
         if (var2 == this.okCommand) {
            String[] var83;
            if ((var83 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               packet.writeString(var83[0]);
               packet.writeString(var83[1]);
               InputDialog var85 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Two strings written in field order.
      case 48:
         if (var2 == this.okCommand) {
            String[] var84;
            if ((var84 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               packet.writeString(var84[0]);
               packet.writeString(var84[1]);
               InputDialog var86 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Account, old and new password. Only the new one is checked for emptiness.
      case 49:
         if (var2 == this.okCommand) {
            String[] var87;
            if ((var87 = Format.getInputs(this)).length != 3) {
               this.closeDialog();
            } else {
               var3 = var87[0];
               String var90 = var87[1];
               String var88;
               if (MathUtil.isEmpty(var88 = var87[2])) {
                  Format.showMessage("Mật mã mới không thể trống", this);
               } else {
                  packet.writeString(var3);
                  packet.writeString(var90);
                  packet.writeString(var88);
                  InputDialog var91 = this;
                  this.closeWith(30);
               }
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 51:
         this.handleCommand(var2, 0);
         break;
      // Takes at least two inputs and writes the first two, old code then new code.
      case 53:
         if (var2 == this.okCommand) {
            String[] var92;
            if ((var92 = Format.getInputs(this)).length >= 2) {
               var3 = var92[0];
               String var93 = var92[1];
               packet.writeString(var3);
               packet.writeString(var93);
               InputDialog var94 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      // Choice index plus 2 as a byte, then the text, with no numeric check.
      case 57:
         if (var2 == this.okCommand) {
            String[] var95;
            if ((var95 = Format.getInputs(this)).length != 2) {
               this.closeDialog();
            } else {
               byte var96 = (byte)(MathUtil.parseInt(var95[1], 0) + 2);
               packet.writeByte(var96);
               packet.writeString(var95[0]);
               InputDialog var97 = this;
               this.closeWith(30);
            }
         } else if (var2 == this.cancelCommand) {
            this.closeDialog();
         }
         break;
      case 63:
         this.handleCommand(var2, 0);
      }

   }

   /**
    * Cancel path: shows the canvas again, sets the closed flag, and nulls the shared packet so
    * waitForPacket returns null. Then it notifies 29.
    */
   protected final void closeDialog() {
      GameMIDlet.display.setCurrent(MainCanvas.instance);
      this.updateFlags(true, 1);
      current = null;
      packet = null;
      this.notifyScreen(29);
   }

   /**
    * Success path: like closeDialog but keeps the packet for takePacket and sends the given code.
    */
   private void closeWith(int var1) {
      GameMIDlet.display.setCurrent(MainCanvas.instance);
      this.updateFlags(true, 1);
      current = null;
      this.notifyScreen(var1);
   }

   /**
    * Closes as if confirmed, with code 30 and the packet kept.
    */
   protected final void finish() {
      this.closeWith(30);
   }

   private void notifyScreen(int var1) {
      if (this.parentScreen != null) {
         this.parentScreen.notifyRenderer(var1);
      }

   }

   // the command is only stored here and handled later in processPendingCommand
   public void commandAction(Command var1, Displayable var2) {
      // A second press before processPendingCommand runs replaces the first, so only the latest
      // command is handled.
      synchronized(this) {
         this.pendingCommand = var1;
      }
   }

   public void itemStateChanged(Item var1) {
   }

   /**
    * Appends a tag only when the result stays under 30 characters, the chat field's maximum. For
    * example, 25 characters plus a 3-character tag gives 28 and is kept, but 27 plus 3 is refused.
    */
   private final void appendToInput(String var1) {
      if (!MathUtil.isEmpty(var1)) {
         if (this.inputField == null) {
            return;
         } else {
            String var2;
            if ((var2 = this.inputField.getString()).length() < 30 - var1.length()) {
               this.inputField.setString((new StringBuffer()).append(var2).append(var1).toString());
            }

         }
      }
   }

   /**
    * Sets the closed flag on any other current dialog so its waitForPacket stops, then shows this
    * one. Activating the current dialog again only redisplays it.
    */
   public final void activate() {
      if (current != null && current != this) {
         current.updateFlags(true, 1);
      }

      current = this;
      GameMIDlet.display.setCurrent(this);
   }

   /**
    * Appends a bold tag with the card id and shows the dialog again; null is ignored.
    */
   public final void setCard(Card2 var1) {
      if (var1 != null) {
         this.appendToInput(RichText.boldTag(var1.getId()));
         this.activate();
      }
   }

   /**
    * A null item shows an error screen and leaves the dialog hidden; otherwise the media tag is
    * appended and the dialog shown.
    */
   public final void setItem(Item2 var1) {
      if (var1 == null) {
         Screen.openError("Bạn chưa chọn vật phẩm thao tác!");
      } else {
         this.appendToInput(RichText.mediaTag(var1.id));
         this.activate();
      }
   }

   public final void handleEvent(Screen var1, int var2) {
      Screen var3 = var1;
      InputDialog var4 = this;
      // Routes by the picker screen's index. Screens 37 and 96 go to ActionHandler with this
      // dialog, and screen 106 is handled here.
      switch(var3.getIndex()) {
      case 37:
         ActionHandler.dispatchAction(var3, var2, var4);
         break;
      case 96:
         ActionHandler.handleCommandAction(var3, var2, var4);
         break;
      case 106:
         // Event 1 returns from the picker without a tag. Event 0 appends a font tag for the
         // selected list index, but only when the list component is found.
         if (var2 == 1) {
            var3.setDirty();
            var4.activate();
         } else if (var2 == 0) {
            ItemList var5;
            if ((var5 = (ItemList)var3.getComponentById(10601)) != null) {
               var3.setDirty();
               int var7 = var5.selectedIndex;
               var4.appendToInput(RichText.fontTag(var7));
               var4.activate();
            }
         }
      }

   }

   /**
    * Only marks the screen dirty; the dialog itself is left as it is.
    */
   public final void dismiss(Screen var1) {
      var1.setDirty();
   }

   /**
    * The item picked on list screen 37 (mode 1): adds its tag, as setItem does, and shows the
    * dialog again; null is ignored.
    */
   public final void apply(Item3 var1) {
      if (var1 != null) {
         this.appendToInput(RichText.mediaTag(var1.getId()));
         this.activate();
      }
   }
}
