/*
 * Prompts once when game flags 2 and 4 are both set and no input dialog is open, sends the entered
 * string in packet 10009, and clears flag 4 after a successful send; check, isReady and canSend
 * all return this same answer.
 */
package unnamed;

public final class StartupCheck {
    public static boolean ensureRegistered() {
        if (Game.hasFlag(2)) {
            if (Game.hasFlag(4)) {
                // An input dialog that is already open counts as passing, with no prompt.
                if (InputDialog.current != null) {
                    return true;
                }
                
                InputDialog dialog = InputDialog.createSecurityLocked();
                Packet dialogResult = InputDialog.waitForPacket(dialog);
                
                // The result is false only when the dialog gives no result or the send fails.
                if (dialogResult == null) {
                    return false;
                }
                
                String username = dialogResult.readString();
                
                Packet registerPacket = new Packet(10009);
                registerPacket.writeString(username);
                
                if (Network.send(registerPacket)) {
                    Game.setFlag(false, 4);
                    return true;
                }
                return false;
            }
            return true;
        }
        return true;
    }

    /** The gate the callers put before a request: the same registration check. */
    public static boolean check() {
        return ensureRegistered();
    }

    public static boolean isReady() {
        return ensureRegistered();
    }

    public static boolean canSend() {
        return ensureRegistered();
    }
}
