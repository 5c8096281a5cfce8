/*
 * Runs the arena tournament mode. Entering asks the server with the triggering NPC id, reads end
 * time, points and challenges left from the reply, builds the tournament screen with its paginator
 * and installs the instance as MainCanvas.tournament. While it is open, update handles touch and
 * key input, polls the server every 5 seconds and reloads the opponent page every 5 minutes, and
 * render draws the countdown and the points. Server packets for status, round results and
 * tournament end update the same instance or close it, and close clears MainCanvas.tournament and
 * changes the game state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Each open tournament is one instance. The static methods reach it through MainCanvas.tournament
 * or take it as an argument.
 */
public final class Tournament {

    public static byte STATE_IDLE = 0;
    public static byte STATE_ACTIVE = 1;
    /** Opponent status of a player who is fighting a match right now. */
    public static final int SPECIAL_KIND = 1;
    
    /**
     * Bit set read by update: bit id 1 shows a message with the points, and bit id 4 shows a fixed
     * message. Each bit is cleared after its message is shown, so each message appears once per
     * setting.
     */
    private int flags;
    public Screen screen = null;
    /**
     * Loaded on entry and used by render to draw the points as digits.
     */
    private SpriteSheet numberSprite = null;

    /**
     * Set only when entry went through the server request. showWelcome shows its message once and
     * then clears it.
     */
    private boolean showWelcomeTip = false;
    private short points;
    private byte challengesLeft;
    /**
     * Absolute clock time in milliseconds. readState adds the server's remaining-time int to the
     * current clock, so 60000 read at clock T gives T+60000.
     */
    private long endTime;
    /**
     * Row 0 holds the x,y of the countdown and row 1 the x,y of the points number, as render reads
     * them.
     */
    public int[][] positions = new int[2][2];
    /** The same array under the name the arena screen uses. */
    public int[][] labelPos = positions;
    /**
     * Both deadlines start at 0, so the first update polls and reloads the page at once.
     */
    private long nextPollTime;
    private long nextRefreshTime;
    /**
     * fetchOpponents replaces this with a fresh vector on each successful reply, so getOpponent
     * indexes always refer to the latest list.
     */
    private Vector opponents = new Vector();
    /**
     * Counts consecutive status-3 round results. The fourth one in a row sends a resync request
     * and resets the counter, and any status other than 1, 2 or 3 also resets it.
     */
    private int resyncCounter = 0;

    private boolean hasFlag(int _id) {
        /*
        Kiem tra 1 flag cu the`
        * _id: id flag
        * return: khi` flag co' tra ve' true, khong return ve' false
         */
        return MathUtil.hasBit(_id, this.flags);
    }

    /**
     * Also reached through setResult. update clears each bit once it has shown that bit's message.
     */
    public final void setFlag(boolean value, int _id) {
        /*
        Set 1 flag cu the`
        * value: gia tri flag
        * _id: id flag
         */
        flags = MathUtil.setBit(value, _id, this.flags);
    }

    /**
     * When sendServerRequest is false, nothing is sent and the state fields keep their defaults
     * until the caller reads them, as handleStatus does. A failed send, an empty reply or a
     * negative status returns before any screen is built, so MainCanvas.tournament keeps its
     * previous value.
     */
    public static void enterTournament(byte triggerNpcId, boolean sendServerRequest) {
        Tournament tournament = new Tournament();
        if (sendServerRequest) {
            Packet requestPacket = new Packet(14536);
            requestPacket.writeByte(triggerNpcId);
            if (!Network.sendRequest(requestPacket)) {
                return;
            }

            Packet responsePacket = Network.readResponse();
            if (responsePacket == null) {
                return;
            }

            // A negative status means the reply carries an error text instead of state.
            byte status = responsePacket.readByte();
            if (status < 0) {
                Screen.openError(responsePacket.readString());
                return;
            }

            readState(tournament, responsePacket);
        }

        tournament.screen = Screen.create(205);
        Paginator page = Paginator.create(tournament.screen);
        page.setTournament(tournament);
        page.sourceId = 0;

        // The row count of this control sets the page size. If the control is missing, the method
        // stops before it loads the sprite or installs the tournament.
        ItemList pageIndicatorHolder = tournament.screen.getButton(20501);
        if (pageIndicatorHolder == null) {
            return;
        }
        page.setPageSize(pageIndicatorHolder.getRowCount());
        tournament.screen.initRenderer();

        tournament.numberSprite = Drawing.loadSpriteSheet(2001);

        // Any exception here is swallowed so entry goes on.
        try {
            Screen.showFourth();
        } catch (Exception ex) {
        }
        // From here on, update, render and the static handlers reach this instance through
        // MainCanvas.tournament.
        MainCanvas.tournament = tournament;
        Game.setState(54);
        tournament.screen.centerLayout();
        Screen.refreshBattleList(tournament.screen, true);

        // Only an entry the server confirmed arms the welcome message, which shows on the next
        // page reload.
        if (sendServerRequest) {
            tournament.showWelcomeTip = true;
        }
    }

    /**
     * Opens the tournament without sending a request, then reads end time, points and challenges
     * from the same packet into the new instance. The trailing int is read and dropped.
     */
    public static void handleStatus(Packet packet) {
        if (packet == null) {
            return;
        }

        byte triggerNpcId = packet.readByte();
        enterTournament(triggerNpcId, false);
        readState(MainCanvas.tournament, packet);
        packet.readInt();
    }

    /**
     * The packet must hold the remaining time as an int, then points as a short, then challenges
     * left as a byte.
     */
    private static void readState(Tournament tournament, Packet packet) {
        if (packet == null) {
            return;
        }
        // When no tournament is open, the packet fields stay unread and the method returns.
        if (tournament == null) {
            return;
        }
        tournament.endTime = packet.readInt() + System.currentTimeMillis();
        tournament.points = packet.readShort();
        tournament.challengesLeft = packet.readByte();
    }

    /**
     * The first two values are narrowed to bytes and eventId to a short, so out-of-range values
     * wrap; for example, a groupOrLevel of 300 is sent as 44. On success it returns the opponent
     * vector and the remaining milliseconds as an Integer. Any failure returns null and keeps the
     * old list.
     */
    public static Object[] fetchOpponents(Screen screen, Tournament tournament, int onlineModeState, int groupOrLevel, int eventId) {
        if (screen == null || tournament == null) {
            return null;
        }

        Packet packet = new Packet(14537);
        packet.writeByte((byte) onlineModeState);
        packet.writeByte((byte) groupOrLevel);
        packet.writeShort((short) eventId);

        if (!Network.sendRequest(packet)) {
            return null;
        }

        Packet packet2 = Network.readResponse();
        if (packet2 == null) {
            return null;
        }

        byte resultCode = packet2.readByte();
        if (resultCode < 0) {
            Screen.openError(packet2.readString());
            return null;
        }

        int timeRemainingMs = packet2.readInt();
        // The count is a signed byte, so a value above 127 reads as negative and the loop adds
        // nothing.
        byte opponentCount = packet2.readByte();
        tournament.opponents = new Vector();

        for (int i = 0; i < opponentCount; i++) {
            Character2 opponent = readOpponent(packet2);
            if (opponent != null) {
                tournament.opponents.addElement(opponent);
            }
        }

        // The vector returned is the same object stored in the instance.
        return new Object[]{tournament.opponents, new Integer(timeRemainingMs)};
    }

    /**
     * Returns null for a missing or empty list, or for an index that MathUtil.isOutOfRange
     * rejects.
     */
    public final Character2 getOpponent(int index) {
        if (opponents == null || opponents.isEmpty()) {
            return null;
        }

        if (MathUtil.isOutOfRange(index, opponents)) {
            return null;
        }

        return (Character2) opponents.elementAt(index);
    }

    /**
     * Fields are read in a fixed order: id, name, level, avatar, profession, arena points, battle
     * power, rank. This order has to match what the server writes.
     */
    private static Character2 readOpponent(Packet packet) {
        if (packet == null) {
            return null;
        }

        Character2 opponent = new Character2();
        opponent.setId(packet.readInt());
        opponent.setName(packet.readString());
        opponent.setLevel(packet.readInt());
        opponent.setAvatar(packet.readByte());
        opponent.setProfession(packet.readByte());
        opponent.arenaPoints = packet.readInt();
        opponent.battlePower = packet.readInt();
        opponent.rank = packet.readByte();
        return opponent;
    }

    /**
     * All three fields are read before any check, and the second int always becomes the player's
     * arena points. This handler does not close the tournament.
     */
    public static void handleTournamentEnd(Packet packet) {
        if (packet == null) {
            return;
        }

        int matchEndTime = packet.readInt();
        int accountExp = packet.readInt();
        boolean receivedReward = packet.readBoolean();

        Character2 player = Game.player;
        if (player != null) {
            player.arenaPoints = accountExp;
        }

        // Only when this flag is true is a pending dialog queued, titled with Strings.get(15),
        // with the first int filling the %U slot.
        if (receivedReward) {
            String resultText = Format.format(
                "Th\u1eddi gian m\u1edf \u0111\u1ea5u tr\u01b0\u1eddng h\u00f4m nay \u0111\u00e3 k\u1ebft th\u00fac; m\u1ecdi ng\u01b0\u1eddi ch\u01a1i c\u00f3 th\u1ec3 tham gia v\u00e0o ng\u00e0y mai.\nT\u00edch \u0111i\u1ec3m \u0111\u1ea5u tr\u01b0\u1eddng nh\u1eadn \u0111\u01b0\u1ee3c c\u00f3 th\u1ec3 t\u1edbi ti\u1ec7m \u0111\u1ed5i ph\u1ea7n th\u01b0\u1edfng.\n\u0110\u1ea5u tr\u01b0\u1eddng l\u1ea7n n\u00e0y nh\u1eadn \u0111\u01b0\u1ee3c /cFFFF00%U \u0111i\u1ec3m!/p",
                String.valueOf(matchEndTime));
            MainCanvas.setPendingDialog(
                Strings.get(15),
                resultText);
        }
    }

    /**
     * A dialog result of 20 cancels before anything is sent. A failed send or an empty reply
     * leaves the tournament open. Otherwise the returned int becomes the player's arena points and
     * the tournament closes.
     */
    public static void leaveTournament() {
        byte dialogResult = Screen.runDialogWithPriority(
            "R\u1eddi tr\u01b0\u1eddng \u0111\u1ea5u ",
            "Mi \u0111\u1ed3ng \u00fd r\u1eddi \u0111\u1ea5u tr\u01b0\u1eddng kh\u00f4ng?",
            3);
        if (dialogResult == 20) {
            return;
        }

        Packet packet = Network.createLeaveArenaPacket();
        if (!Network.sendRequest(packet)) {
            return;
        }

        Packet responsePacket = Network.readResponse();
        if (responsePacket == null) {
            return;
        }

        int exp = responsePacket.readInt();
        Character2 player = Game.player;
        if (player != null) {
            player.arenaPoints = exp;
        }

        close(false);
    }

    private static void close(boolean notify) {
        // Clearing the global first means later update calls and packet handlers find no
        // tournament.
        MainCanvas.tournament = null;
        Drawing.releaseResources();
        Game.setState(13);
    }

    /**
     * Only the index goes to the server; the opponent is touched only on failure. A non-negative
     * result reads nothing more.
     */
    public static void sendChallenge(Character2 opponent, int index) {
        Packet packet = new Packet(14538);
        packet.writeInt(index);

        if (!Network.sendRequest(packet)) {
            return;
        }

        Packet packet2 = Network.readResponse();
        if (packet2 == null) {
            return;
        }

        byte resultCode = packet2.readByte();
        if (resultCode < 0) {
            Screen.openError(packet2.readString());
            // For an index above zero, a failure reply also carries a rank byte. That rank is
            // copied to the opponent, and the page is then reloaded.
            if (index > 0) {
                byte currentRank = packet2.readByte();
                if (opponent != null) {
                    opponent.rank = currentRank;
                    showWelcome();
                }
            }
        }
    }

    /**
     * Does nothing unless both the instance and Game.player exist. Fills the two %U slots with
     * points and challengesLeft.
     */
    public static void showResult(Tournament tournament) {
        if (tournament == null) {
            return;
        }

        Character2 player = Game.player;
        if (player == null) {
            return;
        }

        String resultText = Format.format("T\u00edch \u0111i\u1ec3m nh\u1eadn \u0111\u01b0\u1ee3c trong tr\u1eadn n\u00e0y l\u00e0 /cFFFF00%U \u0111i\u1ec3m/p\nMi c\u00f2n c\u00f3 /cFFFF00%U l\u1ea7n /p khi\u00eau chi\u1ebfn ",
            new String[]{String.valueOf(tournament.points),
                String.valueOf(tournament.challengesLeft)});
        Screen.openError(resultText);
    }

    /**
     * Sends a request with no fields. Only a negative first byte has an effect, which is to show
     * the error text that follows.
     */
    public static void claimReward() {
        Packet packet = new Packet(14539);
        if (!Network.sendRequest(packet)) {
            return;
        }

        Packet responsePacket = Network.readResponse();
        if (responsePacket == null) {
            return;
        }

        byte score = responsePacket.readByte();
        if (score < 0) {
            Screen.openError(responsePacket.readString());
            return;
        }
    }

    public final void update(int elapsedMs) {
        // The second slot shows challengesLeft minus one, so 3 left shows 2.
        if (hasFlag(1)) {
            Screen.openError(Format.format("Mi chi\u1ebfn b\u1ea1i\nL\u1ea7n th\u00ec \u0111\u1ea5u n\u00e0y nh\u1eadn \u0111\u01b0\u1ee3c s\u1ed1 \u0111i\u1ec3m chi\u1ebfn \u0111\u1ea5u l\u00e0 /cff0000%U \u0111i\u1ec3m/p\nMi c\u00f2n /c00FF00%U l\u1ea7n/p khi\u00eau chi\u1ebfn",
                    new String[]{String.valueOf(points),
                                 String.valueOf(challengesLeft - 1)}));
            setFlag(false, 1);
        }

        if (hasFlag(4)) {
            String tipText = "Ch\u00fac m\u1eebng mi chi\u1ebfn th\u1eafng! \nMi c\u00f3 th\u1ec3 ti\u1ebfp t\u1ee5c ch\u1ecdn \u0111\u1ed1i th\u1ee7, ho\u1eb7c b\u1ecb ng\u01b0\u1eddi ch\u01a1i kh\u00e1c khi\u00eau chi\u1ebfn, \nh\u00e3y lu\u00f4n chu\u1ea9n b\u1ecb chi\u1ebfn \u0111\u1ea5u!";
            Screen.openError(tipText);
            setFlag(false, 4);
        }

        if (this.screen != null) {
            int localX = MainCanvas.decodeX(MainCanvas.releasePos);
            int localY = MainCanvas.decodeY(MainCanvas.releasePos);

            // A coordinate of -1 from either decode skips touch handling for this frame.
            if (localX != -1 && localY != -1) {
                Drawing.showTouch(localX, localY, 1);
                Container container;
                Control control;
                // The control under the touch gets focus on the screen before its event is
                // dispatched, and the renderer is told afterward.
                if ((container = this.screen.getContent()) != null && (control = container.findAt(localX, localY)) != null) {
                    this.screen.setComponent(control);
                    Screen.dispatchEvent(control);
                    this.screen.notifyRenderer(0);
                }
            }
        }

        if (this.screen != null) {
            this.screen.handleKey(elapsedMs);
        }

        // poll the server every 5 seconds, refresh the list every 5 minutes
        if (Network.activeRequest != null && Network.activeRequest.isWaiting()) {
            return;
        }
        if (System.currentTimeMillis() < this.nextPollTime) {
            return;
        }

        Network.sendAsync(Network.createPollPacket());
        // The deadline is set from the clock after sending, so polls are at least 5000 ms apart.
        this.nextPollTime = System.currentTimeMillis() + 5000L;

        // This check comes after the poll, so the page reloads only on a frame that also polls,
        // about every 60th poll.
        if (System.currentTimeMillis() < this.nextRefreshTime) {
            return;
        }

        this.nextRefreshTime = System.currentTimeMillis() + 300000L;
        showWelcome();
    }

    /**
     * Reloads the current opponent page on every call. The welcome message shows only on the first
     * call after a server-confirmed entry.
     */
    public static void showWelcome() {
        Tournament tournament;
        if ((tournament = MainCanvas.tournament) == null) {
            return;
        }
        Paginator page;
        if ((page = tournament.screen.getPaginator()) != null) {
            page.reloadPage();
            if (tournament.showWelcomeTip) {
                tournament.showWelcomeTip = false;
                Screen.openError("Ch\u00e0o m\u1eebng t\u1edbi \u0111\u1ea5u tr\u01b0\u1eddng, m\u00ed c\u00f3 th\u1ec3 /cFFFF00khi\u00eau chi\u1ebfn \u0111\u1ed1i th\u1ee7 trong \u0111\u1ea5u tr\u01b0\u1eddng /p, th\u1eafng s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c t\u00edch \u0111i\u1ec3m \u0111\u1ec3 \u0111\u1ed5i ph\u1ea7n th\u01b0\u1edfng phong ph\u00fa!");
            }
        }
    }

    /**
     * Statuses 1 and 2 both close the tournament. Status 3 counts toward a resync, any other
     * status resets the counter, and status 0 also reads new state. For example, four status-3
     * packets in a row send one resync.
     */
    public static void handleRoundResult(Packet packet) {
        if (packet == null) {
            return;
        }
        
        Tournament tournament;
        if ((tournament = MainCanvas.tournament) == null) {
            return;
        }

        byte status = packet.readByte();
        if (status == 1) {
            close(false);
        } else if (status == 2) {
            close(false);
        } else if (status == 3) {
            tournament.resyncCounter++;
            if (tournament.resyncCounter > 3) {
                tournament.resyncCounter = 0;
                Packet sendingPacket;
                Network.sendRequest(sendingPacket = Network.createResyncPacket());
            }
        } else {
            tournament.resyncCounter = 0;
            if (status == 0) {
                readState(tournament, packet);
            }
        }
    }

    public final void render(Graphics g) {
        if (this.screen != null) {
            // The screen is painted first so the timer and the points draw over it.
            this.screen.paint(g);
        }

        int timerX = 0;
        int timerY = 0;

        int positionX = this.positions[0][0];
        int positionY = this.positions[0][1];
        // Before any state has been read, endTime is 0, so the fixed text shows at once instead of
        // a countdown.
        if (System.currentTimeMillis() > endTime) {
            Drawing.drawShadowedString(g, 0, 16777215, "K\u1ebft th\u00fac", positionX, positionY, 20);
        } else {
            Format.drawCountdown(g, endTime, positionX, positionY, 20, true);
        }
        positionX = this.positions[1][0];
        positionY = this.positions[1][1];
        // points is turned into its decimal string and drawn with numberSprite.
        Drawing.drawNumber(g, numberSprite, 0, points + "", positionX, positionY, 0, 20);
    }

    /** A battle's outcome for this mode (BattleScreen2): the same flags as setFlag. */
    public final void setResult(boolean value, int flag) {
        // A bit set here is reported on the next update and then cleared.
        setFlag(value, flag);
    }
}
