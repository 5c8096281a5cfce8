/*
 * Keeps one arena snapshot and drives its panel. open builds an instance from a fresh exchange of
 * packet 12511 or from a packet already received, parses it with readState and builds the menu. It
 * then installs the instance in MainCanvas.duelState and switches the game to state 58. While the
 * instance is live, update runs each tick to show pending notices, route touch releases and keys
 * to the menu, and poll the server at most every 5000 ms. handleMessage applies pushed packets,
 * and sendChoice sends packet 12513 to update the points. close drops the instance, after which
 * both handlers return early.
 */
package unnamed;

/**
 * Arena panel state. Only one instance is live at a time, held in MainCanvas.duelState.
 */
public final class DuelState {
    // ------------------------------------------------------------------
    // Top-level state
    // ------------------------------------------------------------------
    private int   flags;          // bit field of pending notices
    /**
     * Set by open. The next type-0 message treats it like a rank change, forcing a full
     * refreshTowerGuard, and then clears it.
     */
    private boolean pendingRefresh;

    /**
     * Static, so it outlives the instance. It is set only when the panel is opened from the menu
     * and cleared by the first update that shows the welcome notice.
     */
    private static boolean announceOpen;

    // ------------------------------------------------------------------
    // Data shown on the panel
    // ------------------------------------------------------------------
    public String  playerName;
    public byte    level;
    public short   rank;
    public int     points;
    public int     wins;
    public int     streak;
    public int     stage;
    // The guardian's looks: head, body and leg parts.
    public int     head;
    public int     body;
    public int     leg;
    private boolean finished;

    public Character2 playerData;

    // ------------------------------------------------------------------
    // UI
    // ------------------------------------------------------------------
    public Screen menu = null;

    /**
     * Earliest time in milliseconds for the next poll. Starting at 0 lets the first eligible
     * update poll at once.
     */
    private long nextRefreshTime;
    private int failCount = 0;

    // ------------------------------------------------------------------
    // Menu construction
    // ------------------------------------------------------------------
    private Screen buildMenu() {
        final Screen ctrl = Screen.create(117);
        Paginator display = Paginator.create(ctrl);
        display.setDuel(this);
        ctrl.initRenderer();
        ctrl.centerLayout();
        return ctrl;
    }

    // ------------------------------------------------------------------
    // Bootstrapping
    // ------------------------------------------------------------------
    public static void open(Packet packet, boolean fromMenu) {
        DuelState arena;
        if (Game.player == null) return;

        arena = new DuelState();

        if (fromMenu) {
            // Send a fresh request to the server and parse the response
            final Packet request = new Packet(12511);
            // A failed send, a missing response or a negative status byte aborts before any state
            // is installed. A negative status carries an error string, which is shown.
            if (!Network.sendRequest(request)) {
                return;
            }
            final Packet response = Network.receiveResponse();
            if (response == null) return;
            final int status = response.readByte();
            if (status < 0) {
                Screen.openError(response.readString());
                return;
            }
            arena.readState(response);
        } else {
            // Use the supplied packet directly
            if (packet == null) return;
            arena.readState(packet);
        }

        // Publishing happens only after a full parse, so a failed open leaves any previous
        // instance in MainCanvas.duelState in place.
        arena.menu = arena.buildMenu();
        MainCanvas.duelState = arena;
        Game.setState(58);
        Screen.refreshTowerGuard(arena.menu, true);

        if (fromMenu) {
            announceOpen = true;
        }
        // MainCanvas.duelState is arena at this point, so the first type-0 message after opening
        // forces a full refresh.
        MainCanvas.duelState.pendingRefresh = true;
    }

    /**
     * Read the arena snapshot from {@code packet}.
     */
    private void readState(Packet packet) {
        if (packet == null) return;
        if (Game.player == null) return;

        // Each call replaces playerData with a new Character2 and overwrites every panel field in
        // a fixed order. A packet must therefore carry the whole snapshot.
        packet.readShort(); // skipped value
        playerData = new Character2();

        final String name      = packet.readString();
        final int    hpCap     = packet.readInt();
        final int    mpCap     = packet.readInt();
        final int    healPower = packet.readInt();
        final byte   elemMask  = packet.readByte();
        final byte   attrMask  = packet.readByte();
        final int    bonusA    = packet.readInt();
        final int    bonusB    = packet.readInt();

        playerData.setName(name);
        playerData.setHpCap(hpCap);
        playerData.setMpCap(mpCap);
        playerData.setHealPower(healPower);
        playerData.setElementMask(elemMask);
        playerData.setAttributeMask(attrMask);
        playerData.bonus = bonusA;
        // The second bonus goes to Game.player, not to this snapshot, which is why readState
        // refuses to run without a player.
        Game.player.bonus = bonusB;

        wins        = packet.readInt();
        streak      = packet.readInt();
        stage       = packet.readInt();
        playerName  = packet.readString();
        level       = packet.readByte();
        head        = packet.readByte();
        rank        = packet.readShort();
        points      = packet.readInt();
        body        = packet.readShort();
        leg         = packet.readShort();
        finished    = packet.readBoolean();
        // The character's own level and power, which the panel shows by its name (the level
        // above is the guardian's).
        playerData.setLevel(packet.readShort());
        playerData.power = packet.readInt();
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------
    public final void update(int dt) {
        // The flag-1 notice shows once and the flag is cleared, so it must be set again to show
        // again.
        if (hasFlag(1)) {
            final String msg =
                    "Khi\u00eau chi\u1ebfn th\u1ea5t b\u1ea1i. Khi\u00eau chi\u1ebfn Th\u1ee7 H\u1ed9 Gi\u1ea3 th\u1ea5t b\u1ea1i kh\u00f4ng c\u00f3 b\u1ea5t c\u1ee9 t\u1ed5n th\u1ea5t n\u00e0o, mi c\u00f3 th\u1ec3 ti\u1ebfp t\u1ee5c khi\u00eau chi\u1ebfn.";
            Screen.openError(msg);
            setFlag(false, 1);
        }

        // Shown once per menu open. The rank is passed to Format.format as the text's only
        // argument.
        if (announceOpen) {
            Screen.openError(
                    MainCanvas.duelState == null ? "" : Format.format(
                    "Ch\u00e0o m\u1eebng t\u1edbi \u0110\u1ea5u Tr\u01b0\u1eddng Thi\u00ean Kh\u00f4ng, mi \u0111ang \u1edf /cFFFF00t\u1ea7ng %U/p, \u0111\u00e1nh b\u1ea1i Th\u1ee7 H\u1ed9 Gi\u1ea3 c\u1ee7a t\u1ea7ng n\u00e0y m\u1edbi c\u00f3 t\u01b0 c\u00e1ch khi\u00eau chi\u1ebfn t\u1ea7ng ti\u1ebfp theo.\n\n"
                  + "\u0110\u1ea5u Tr\u01b0\u1eddng Thi\u00ean Kh\u00f4ng m\u1ed7i l\u1ea7n gi\u00e0nh chi\u1ebfn th\u1eafng 1 tr\u1eadn s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c /cFFFF001 \u0110i\u1ec3m Khi\u00eau Chi\u1ebfn/p, d\u00f9ng \u0110i\u1ec3m Khi\u00eau Chi\u1ebfn c\u00f3 th\u1ec3 \u0111\u1ed5i th\u01b0\u1edfng.",
                    MainCanvas.duelState.rank + ""));
            announceOpen = false;
        }

        if (menu != null) {
            // The release position is decoded into screen coordinates, and a -1 on either axis
            // skips hit testing. A hit control is selected, its event is dispatched and the
            // renderer is notified.
            final int screenX = MainCanvas.decodeX(MainCanvas.releasePos);
            final int screenY = MainCanvas.decodeY(MainCanvas.releasePos);
            if (screenX != -1 && screenY != -1) {
                Drawing.showTouch(screenX, screenY, 0x1);
                final Container current = menu.getContent();
                if (current != null) {
                    final Control hit = current.findAt(screenX, screenY);
                    if (hit != null) {
                        menu.setComponent(hit);
                        Screen.dispatchEvent(hit);
                        menu.notifyRenderer(0);
                    }
                }
            }
        }

        if (menu != null) {
            menu.handleKey(dt);
        }

        // Polling waits while an earlier request is still running and until nextRefreshTime. After
        // a send, the next poll is at least 5000 ms away.
        if (Network.pendingRequest != null && Network.pendingRequest.isRunning()) return;
        if (System.currentTimeMillis() < nextRefreshTime) return;

        Network.sendAsync(Network.createPollPacket());
        nextRefreshTime = System.currentTimeMillis() + 5000L;
    }

    // ------------------------------------------------------------------
    // Network messages
    // ------------------------------------------------------------------
    public static void handleMessage(Packet packet) {
        if (packet == null) return;
        final DuelState arena = MainCanvas.duelState;
        if (arena == null) return;

        // Types 1 and 2 both close the panel, and any type other than 0 to 3 is ignored.
        final byte msgType = packet.readByte();
        if (msgType == 1) {
            close(false);
            return;
        }
        if (msgType == 2) {
            close(false);
            return;
        }
        // Every fourth type-3 message sends a sync request: the count reaches 4, exceeds 3, is
        // reset to 0 and the request goes out.
        if (msgType == 3) {
            arena.failCount++;
            if (arena.failCount > 3) {
                arena.failCount = 0;
                final Packet sync = Network.createSyncPacket();
                Network.sendRequest(sync);
            }
            return;
        }
        if (msgType == 0) {
            // The old rank and pendingRefresh are captured before readState overwrites them, so
            // the change can still be detected afterwards.
            final short oldRank = arena.rank;
            final boolean refreshed = arena.pendingRefresh;
            arena.readState(packet);

            // finished selects the fixed text; otherwise the new rank and playerName are passed to
            // Format.format. The flag is cleared after showing.
            if (arena.hasFlag(2)) {
                String message;
                if (MainCanvas.duelState == null) {
                    message = "";
                } else if (MainCanvas.duelState.finished) {
                    message = "Ch\u00fac m\u1eebng mi \u0111\u00e1nh b\u1ea1i m\u1ecdi k\u1ebb khi\u00eau chi\u1ebfn \u1edf \u0110\u1ea5u Tr\u01b0\u1eddng Thi\u00ean Kh\u00f4ng! \u0110\u1ea5u Tr\u01b0\u1eddng Thi\u00ean Kh\u00f4ng h\u00f4m nay \u0111\u00e3 k\u1ebft th\u00fac, mai h\u00e3y t\u1edbi ";
                } else {
                    message = Format.format(
                            "Ch\u00fac m\u1eebng mi \u0111\u00e1nh b\u1ea1i Th\u1ee7 H\u1ed9 Gi\u1ea3, gi\u1edd mi v\u00e0o /cFFFF00t\u1ea7ng %U /p \u0110\u1ea5u Tr\u01b0\u1eddng Thi\u00ean Kh\u00f4ng\uff0c/cFFFF00%U/p ch\u1eb7n tr\u01b0\u1edbc m\u1eb7t, \u0111\u00e1nh b\u1ea1i y m\u1edbi c\u00f3 th\u1ec3 \u0111i ti\u1ebfp!",
                            new String[] {
                                MainCanvas.duelState.rank + "",
                                MainCanvas.duelState.playerName
                            });
                }
                Screen.openError(message);
                arena.setFlag(false, 2);
            }

            // rankChanged decides whether refreshTowerGuard redraws fully. A message with the same
            // rank and no pending refresh passes false.
            final boolean rankChanged = (oldRank != MainCanvas.duelState.rank) || refreshed;
            if (refreshed) {
                arena.pendingRefresh = false;
            }

            // A missing menu is built and fully refreshed. A menu without a Paginator is not
            // redrawn.
            if (arena.menu == null) {
                arena.menu = arena.buildMenu();
                Screen.refreshTowerGuard(arena.menu, true);
            } else {
                final Paginator display = arena.menu.getPaginator();
                if (display != null) {
                    display.setDuel(arena);
                    Screen.refreshTowerGuard(arena.menu, rankChanged);
                }
            }
        }
    }

    /**
     * Sends the choice byte with the current rank and waits for the reply. On success it shows the
     * reply's text and stores its points; a negative status shows the error string instead.
     */
    public static void sendChoice(byte choice) {
        if (MainCanvas.duelState == null) return;

        final Packet packet = new Packet(12513);
        packet.writeByte(choice);
        packet.writeShort(MainCanvas.duelState.rank);
        if (!Network.sendRequest(packet)) {
            return;
        }

        final Packet response = Network.receiveResponse();
        if (response == null) return;

        final int status = response.readByte();
        String message;
        int points;
        if (status < 0) {
            Screen.openError(response.readString());
            return;
        }

        message = response.readString();
        points  = response.readInt();
        Screen.openError(message);

        MainCanvas.duelState.points = points;
        // Without a menu the new points are still stored, but nothing is redrawn.
        if (MainCanvas.duelState.menu != null) {
            final Paginator display = MainCanvas.duelState.menu.getPaginator();
            if (display == null) return;
            display.setDuel(MainCanvas.duelState);
            Screen.refreshTowerGuard(MainCanvas.duelState.menu, true);
        }
    }

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------
    public static void close(boolean abort) {
        // Clearing the field makes handleMessage and sendChoice return early from now on. The
        // abort argument is not read.
        MainCanvas.duelState = null;
        Game.setState(13);
    }

    // ------------------------------------------------------------------
    // Flags
    // ------------------------------------------------------------------
    private boolean hasFlag(int flag) {
        return MathUtil.hasBit(flag, flags);
    }

    public final void setFlag(boolean value, int flag) {
        flags = MathUtil.setBit(value, flag, flags);
    }

    /** A battle's outcome for this mode (BattleScreen2): the same flags as setFlag. */
    public final void setResult(boolean value, int flag) {
        setFlag(value, flag);
    }
}
