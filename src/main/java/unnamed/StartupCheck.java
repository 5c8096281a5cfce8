package unnamed;

/**
 * Flag 2 enables the name check and flag 4 means a name is still needed; every other case returns
 * true.
 */
public final class StartupCheck {
    public static boolean ensureRegistered() {
        if (Game.hasFlag(2)) {
            if (Game.hasFlag(4)) {
                // While another dialog is open the code cannot be asked, so the action waits.
                if (InputDialog.current != null) {
                    return false;
                }
                
                // A cancelled dialog returns false. Once the server accepts the code flag 4 is
                // cleared, so the prompt is not shown again.
                InputDialog dialog = InputDialog.createSecurityLocked();
                Packet dialogResult = InputDialog.waitForPacket(dialog);
                
                if (dialogResult == null) {
                    return false;
                }
                
                String username = dialogResult.readString();
                
                Packet registerPacket = new Packet(10009);
                registerPacket.writeString(username);
                
                Packet reply;
                if (Network.sendAndWait(registerPacket) && (reply = Network.receive()) != null && reply.readByte() >= 0) {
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
