/*
 * Fetches game and process lists and card-charge results over Network, and turns the replies into
 * GameEntry objects. Each entry is either a container whose items Vector holds child entries, or a
 * leaf that acts when execute is called. Every list reply skips a leading int and reads an entry
 * count; each entry is then an int pair count followed by that many key and value strings. load
 * builds a container of entries with status 119. Executing one of those calls loadProcess, whose
 * entries get status 118, and executing those opens the card dialog and sends a charge request.
 * readEntryBasic writes the static type and openType fields that both charge paths read, so those
 * hold the values from the most recently parsed basic entry.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class GameEntry {
    /**
     * Selects the branch of execute; new entries start at 1, readEntryBasic sets 119 and readEntry
     * sets 118.
     */
    private byte status = 1;
    private String title;
    /**
     * Set only on containers built by load, loadProcess and status 1 of execute; leaf entries keep
     * null here, so getItems returns null for them.
     */
    private Vector items;
    private String processId;
    private String defineId;
    private static String type;
    private String info;
    /**
     * Sent by status 2 of execute as the item number of its request.
     */
    private int index;
    private static String openType;
    private String remark;
    
    private GameEntry() {}
    
    /**
     * Returns null when the request cannot be sent or no reply arrives, otherwise a new container;
     * for a reply whose count is 3, items gets three entries with status 119 in reply order.
     */
    public static GameEntry load() {
        Packet requestPacket = null;
        Packet responsePacket = null;
        
        requestPacket = Network.requestGameList();
        
        if (!Network.send(requestPacket)) {
            return null;
        }
        
        responsePacket = Network.receive();
        
        if (responsePacket == null) {
            return null;
        }
        
        GameEntry entry = new GameEntry();
        entry.items = new Vector();
        
        // The first int is discarded, but it must still be read or the count and every following
        // read would be misaligned.
        responsePacket.readInt();
        // A count of zero or less leaves items empty, since the loop does not run.
        int count = responsePacket.readInt();
        
        for (int i = 0; i < count; i++) {
            GameEntry item = readEntryBasic(responsePacket);
            entry.items.addElement(item);
        }
        
        return entry;
    }
    
    /**
     * Returns false only when a network step fails for status 1, 2 or 119; a null dialog result or
     * failed send for status 118, the result of runPayment, and any other status value all end in
     * true.
     */
    public final boolean execute() {
        switch (this.status) {
            // Same request as loadProcess, but the children are parsed by readEntryBasic, so they
            // get status 119 and rewrite the static type and openType.
            case 1: {
                String processId = this.processId;
                System.out.println("*********id" + processId);
                
                Packet requestPacket = null;
                Packet responsePacket = null;
                
                requestPacket = Network.requestProcess(processId);
                
                if (!Network.send(requestPacket)) {
                    return false;
                }
                
                responsePacket = Network.receive();
                
                if (responsePacket == null) {
                    return false;
                }
                
                GameEntry entry = new GameEntry();
                entry.items = new Vector();
                
                responsePacket.readInt();
                int count = responsePacket.readInt();
                System.out.println("******size=" + count);
                
                for (int i = 0; i < count; i++) {
                    GameEntry item = readEntryBasic(responsePacket);
                    entry.items.addElement(item);
                }
                
                // The screen receives the new container, not this entry.
                Screen.openRedeemScreenFor(entry);
                return true;
            }
            
            case 2: {
                GameEntry entry = this;
                Packet responsePacket = null;
                
                Screen.openError((String)null);
                Packet requestPacket = Network.requestItem(entry.index);
                
                if (!Network.send(requestPacket)) {
                    return false;
                }
                
                responsePacket = Network.receive();
                
                if (responsePacket == null) {
                    return false;
                }
                
                // The reply's first string is handed to MainCanvas.requestExit.
                String url = responsePacket.readString();
                MainCanvas.requestExit(url);
                return true;
            }
            
            case 3:
                Screen.openError("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
                break;
                
            case 118: {
                String userInput = "";
                GameEntry entry = this;
                Packet requestPacket = null;
                Packet responsePacket = null;
                System.out.println("********star doCGAMEAction");
                
                // The dialog is filled from this entry's title and remark; its result packet
                // carries the card number followed by the serial.
                InputDialog dialog = InputDialog.createCardRedeem(entry.title, entry.remark);
                Packet dialogResult = InputDialog.waitForPacket(dialog);
                
                // A null dialog result ends the action without a request, and execute still
                // returns true.
                if (dialogResult == null) {
                    break;
                }
                
                String cardNumber = dialogResult.readString();
                String cardSerial = dialogResult.readString();
                
                // type and openType are the static values from the last basic entry read, not
                // fields of this entry.
                requestPacket = Network.requestCharge(cardNumber, cardSerial, type, openType);
                
                if (!Network.send(requestPacket)) {
                    break;
                }
                
                responsePacket = Network.receive();
                
                if (responsePacket == null) {
                    break;
                }
                
                // The reply is an int code then a message; the message is shown only for a nonzero
                // code, so a zero code shows nothing.
                int errorCode = responsePacket.readInt();
                System.out.println(" result = " + errorCode);
                String errorMsg = responsePacket.readString();
                
                System.out.println("***********alertMsg=" + errorMsg);
                
                if (errorCode != 0) {
                    Screen.openError(errorMsg);
                }
                break;
            }
            
            case 119:
                // Unlike status 1, the children come from readEntry and get status 118.
                return loadProcess(this.processId);
                
            case 123:
                // The boolean from runPayment is dropped; execute returns true either way.
                runPayment(type);
                break;
        }
        
        return true;
    }
    
    /**
     * Reads one entry as an int pair count followed by key and value strings into a Hashtable,
     * where a repeated key keeps its last value and a missing key yields null for its field. The
     * entry gets status 118, so executing it opens the card dialog.
     */
    private static GameEntry readEntry(Packet packet) {
        GameEntry entry = new GameEntry();
        Hashtable dataMap = new Hashtable();
        
        int dataSize = packet.readInt();
        
        for (int i = 0; i < dataSize; i++) {
            String key = packet.readString();
            String value = packet.readString();
            dataMap.put(key, value);
        }
        
        entry.defineId = (String)dataMap.get("defineId");
        entry.processId = (String)dataMap.get("processId");
        String isValidStr = (String)dataMap.get("isValid");
        entry.title = (String)dataMap.get("title");
        entry.remark = (String)dataMap.get("remark");
        String gameMoney1Str = (String)dataMap.get("gameMoney1");
        // Integer.parseInt throws NumberFormatException when money is absent or not a decimal
        // number, and the exception leaves loadProcess and execute.
        int moneyValue = Integer.parseInt((String)dataMap.get("money"));
        
        System.out.println("************" + openType);
        entry.status = 118;
        entry.info = (String)dataMap.get("info");
        
        return entry;
    }
    
    /**
     * Same wire layout as readEntry, but keeps fewer keys and marks the entry with status 119 so
     * that execute loads its process list.
     */
    private static GameEntry readEntryBasic(Packet packet) {
        GameEntry entry = new GameEntry();
        Hashtable dataMap = new Hashtable();
        
        int dataSize = packet.readInt();
        System.out.println("**********dataSize" + dataSize);
        
        for (int i = 0; i < dataSize; i++) {
            String key = packet.readString();
            String value = packet.readString();
            dataMap.put(key, value);
        }
        
        entry.title = (String)dataMap.get("title");
        // Static field: each call overwrites the value left by the previous entry, with null when
        // the key is absent.
        type = (String)dataMap.get("type");
        entry.processId = (String)dataMap.get("processId");
        openType = (String)dataMap.get("openType");
        System.out.println("***********openType=" + openType);
        // info keeps this entry's own copy of the type string, so getInfo still returns it after
        // later reads change the static field.
        entry.info = type;
        entry.status = 119;
        
        return entry;
    }
    
    /**
     * Sends a charge request with an empty card number and serial, the given payment type and the
     * static openType. The reply is an int code and a message; a nonzero code shows the message
     * and returns false. Otherwise an int flag and a pair count follow, then key and value
     * strings, and the value under url is opened.
     */
    private boolean runPayment(String paymentType) {
        String cardNumber = "";
        String cardSerial = "";
        Packet requestPacket = null;
        Packet responsePacket = null;
        
        System.out.println("**********doCGAMEAction2*****opentype" + openType + "**********defineId" + this.defineId);
        
        requestPacket = Network.requestCharge(cardNumber, cardSerial, paymentType, openType);
        
        if (!Network.send(requestPacket)) {
            return false;
        }
        
        responsePacket = Network.receive();
        
        if (responsePacket == null) {
            return false;
        }
        
        int errorCode = responsePacket.readInt();
        System.out.println(" result = " + errorCode);
        String alertMsg = responsePacket.readString();
        
        if (errorCode != 0) {
            Screen.openError(alertMsg);
            return false;
        }
        
        // The flag is only printed, but it has to be read so that the pair count after it is read
        // from the right place.
        int flagValue = responsePacket.readInt();
        System.out.println("*******" + flagValue);
        int dataSize = responsePacket.readInt();
        Hashtable dataMap = new Hashtable();
        
        for (int i = 0; i < dataSize; i++) {
            String key = responsePacket.readString();
            String value = responsePacket.readString();
            dataMap.put(key, value);
        }
        
        String payURL = (String)dataMap.get("url");
        System.out.println("***********alertMsg=" + alertMsg);
        System.out.println("***********payURL=" + payURL);
        MathUtil.openUrl(payURL);
        
        return true;
    }
    
    /**
     * Fetches the children of processId and opens the redeem screen with them; returns false when
     * sending fails or no reply arrives.
     */
    private static boolean loadProcess(String processId) {
        Packet requestPacket = null;
        Packet responsePacket = null;
        
        requestPacket = Network.requestProcess(processId);
        
        if (!Network.send(requestPacket)) {
            return false;
        }
        
        responsePacket = Network.receive();
        
        if (responsePacket == null) {
            return false;
        }
        
        GameEntry entry = new GameEntry();
        entry.items = new Vector();
        
        responsePacket.readInt();
        int count = responsePacket.readInt();
        System.out.println("******size=" + count);
        
        for (int i = 0; i < count; i++) {
            entry.index = i;
            GameEntry item = readEntry(responsePacket);
            entry.items.addElement(item);
        }
        
        Screen.openRedeemScreenFor(entry);
        return true;
    }
    
    /**
     * Null for entries that were not built as containers.
     */
    public final Vector getItems() {
        return this.items;
    }
    
    public final String getTitle() {
        return this.title;
    }
    
    public final String getInfo() {
        return this.info;
    }

    /**
     * Chooses character to play; mode 1 also enters the game at once (state 11 sends the role
     * request), any other mode only chooses it.
     */
    public static void enterGameCharacter(Character2 character, int mode) {
        // A null character leaves the game state untouched.
        if (character == null) {
            return;
        }
        Game.enter(character.getId());
        if (mode == 1) {
            Game.setState(11);
        }
    }
}
