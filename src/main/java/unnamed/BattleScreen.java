/*
 * Runs a board of linked cells for the lcdui canvas. create builds it from a server packet of
 * cells with positions and neighbor links, paint draws the links, cells and both markers, and
 * update, called each frame, takes touch input, scrolls, walks the player's marker one step at a
 * time and asks the server for status every 5 seconds. A cell picked by tap or key goes through
 * sendCommand, which checks team role, turn, wait time and the sent flag before one blocking move
 * request. applyUpdate then applies the server's new node and timers and plans the marker's walk.
 * readTeamList fills bare instances as team list rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One instance is either a live board (units, markers and timers set by create) or a team list row
 * (only the team fields and members set by readTeamList); the two uses share no state.
 */
public final class BattleScreen {

    /**
     * The board's cells in packet order; index 0 and the last index are painted with fixed frames,
     * and a cell is found by its id through findUnit, not by its index.
     */
    private Cell[] units;
    /**
     * Row 2 is handed to Cell.screenX/screenY as the column and row, and row 1 holds the cell
     * width and height used for the tap box and the half-height marker drop; this class only reads
     * it, so the values come through the public field.
     */
    public int[][] cellBounds = new int[3][2];
    /**
     * Cell ids of the player's marker node and the opponent's node; secondaryId is -1 unless the
     * packet is in mode 2.
     */
    private byte primaryId, secondaryId;
    /**
     * offsetX/offsetY shift everything drawn and are subtracted from taps; update eases them
     * toward targetX/targetY.
     */
    private int screenWidth = 320, screenHeight = 480, offsetX, offsetY, targetX, targetY;
    /**
     * Last touch point and the summed Manhattan distance since the press, used to tell a tap from
     * a drag.
     */
    private int dragX, dragY, dragDistance;
    private Cell selectedUnit;
    /**
     * Position in units of the cell picked by the keys, or -1; paint frames the cell at this
     * index.
     */
    private int selectedIndex = -1;
    /**
     * Static, so one cycle position is shared by every instance and carries over between boards.
     */
    private static int cycleIndex = 0;

    // The board's state: its mode (2 = duel against an opponent), the markers of the player's
    // army and of the opponent, the wait and move countdowns, a marker walk in steps, flags (1
    // command sent, 8 move time running) and, for the team list, the team's figures.
    public byte mode;
    public short duration;
    public Member primaryChecker;
    public Member secondaryChecker;
    public SpriteSheet sprites;
    /**
     * Absolute millisecond end times of the wait phase and the move phase; timedOut is when the
     * next status request may go out.
     */
    public long endTime1;
    public long endTime2;
    public long timedOut;
    /**
     * Origin of the countdown label; in modes other than 2, paint draws 5 pixels right of and
     * below it.
     */
    public int labelX;
    public int labelY;
    /**
     * Shown once in a dialog by the next update, then cleared.
     */
    public String pendingMessage;
    /**
     * Written only by applyUpdate from the opponent block of a server update.
     */
    public byte tag;
    private byte turnOwner;
    private int flags;
    /**
     * Walk state: stepCount of totalSteps steps done, step n due once stepStart + n * stepInterval
     * has passed, and stepDx/stepDy each -1, 0 or 1 pixel per step.
     */
    private int stepCount;
    private int totalSteps;
    private long stepStart;
    private int stepInterval;
    private int stepDx;
    private int stepDy;
    public int teamId;
    public int leaderId;
    public int mapId;
    public int zoneId;
    public String title;
    public Vector members;

    public final boolean hasFlag(int bit) {
        return (flags & bit) != 0;
    }

    public final void setFlag(boolean on, int bit) {
        flags = on ? flags | bit : flags & ~bit;
    }

    public final void setTurnOwner(byte owner) {
        turnOwner = owner;
    }

    /** In mode 2, the player moves when the turn owner is its marker (0). */
    public final boolean isMyTurn() {
        return mode != 2 || turnOwner == 0;
    }

    public final Member getOpponent() {
        return mode == 2 ? secondaryChecker : null;
    }

    public final String getStatusText() {
        // Empty on the player's turn; otherwise string 177 formatted with the opponent's cell id.
        return isMyTurn() ? "" : Format.format(Strings.get(177), String.valueOf(secondaryId));
    }

    public final boolean waitElapsed() {
        return System.currentTimeMillis() >= endTime1;
    }

    public final boolean timeElapsed() {
        return System.currentTimeMillis() >= endTime2;
    }

    /** Both countdowns restart from now (milliseconds left). */
    public final void setTimers(int waitMs, int moveMs) {
        endTime1 = System.currentTimeMillis() + waitMs;
        endTime2 = System.currentTimeMillis() + moveMs;
    }

    /** The walk ended on the new node: a new command may be given. */
    private void onMoveFinished() {
        setFlag(false, 1);
    }

    /** 0 down, 1 up, 2 left, 3 right: the axis that moves more wins. */
    private static byte directionOf(int dx, int dy, boolean diagonal) {
        if (Math.abs(dx) >= Math.abs(dy) && dx != 0) {
            return (byte) (dx < 0 ? 2 : 3);
        }
        return (byte) (dy < 0 ? 1 : 0);
    }

    public final void setTeamId(int id) {
        teamId = id;
    }

    public final void setLeaderId(int id) {
        leaderId = id;
    }

    public final void setMapId(int id) {
        mapId = id;
    }

    public final void setZoneId(int id) {
        zoneId = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setMembers(Vector members) {
        this.members = members;
    }

    /**
     * Reads in order: unit count, wait ms, move ms, duration short, start cell id, then per cell
     * its id, icon, x, y, visited flag and neighbor ids, then the mode byte. Mode 2 adds three
     * ints for the player's sprite, the turn owner and the opponent cell id; any other mode adds
     * waypoints for Game.player. Any exception while reading gives null, as does a missing player.
     */
    public static BattleScreen create(Packet p, Sprite gr) {
        try {
            if (Game.player == null) {
                return null;
            }
            Screen a = Screen.find(111);
            int cols = a.getContent().getWidth();
            int rows = a.getContent().getPreferredHeight();
            byte unitCount = p.readByte();
            int i1 = p.readInt();
            int i2 = p.readInt();
            short s = p.readShort();
            byte startId = p.readByte();
            Cell[] cells = new Cell[unitCount];
            for (int i = 0; i < unitCount; i++) {
                Cell cell = new Cell();
                cell.id = p.readInt();
                cell.icon = p.readByte();
                short x = p.readShort();
                short y = p.readShort();
                cell.visited = p.readBoolean();
                // Positions come in a 320 by 480 layout and shrink only toward a smaller content
                // area; for example width 240 turns x 160 into 160 * 240 / 320 = 120. Larger or
                // zero sizes leave them as sent.
                if (cols < 320 && cols != 0) {
                    x = (short) ((x * cols) / 320);
                }
                if (rows < 480 && rows != 0) {
                    y = (short) ((y * rows) / 480);
                }
                cell.x = x;
                cell.y = y;
                // Neighbors are cell ids, not indexes; paint and handleKey resolve them with
                // findUnit and skip ids that match no cell.
                cell.neighbors = new byte[p.readByte()];
                for (int j = 0; j < cell.neighbors.length; j++) {
                    cell.neighbors[j] = p.readByte();
                }
                cells[i] = cell;
            }
            byte turnOwner = 0;
            int iX = 0;
            int iY = 0;
            int iZ = 0;
            byte battleMode = p.readByte();
            byte targetId = -1;
            if (battleMode == 2) {
                iX = p.readInt();
                iY = p.readInt();
                iZ = p.readInt();
                turnOwner = p.readByte();
                targetId = p.readByte();
            } else {
                // Outside mode 2 the waypoint list is rebuilt: cleared, filled with each read x/y
                // pair, then committed.
                Game.player.clearWaypoints();
                byte waypointCount = p.readByte();
                for (int i = 0; i < waypointCount; i++) {
                    Game.player.addWaypoint(p.readShort(), p.readShort());
                }
                Game.player.commitWaypoints();
            }
            BattleScreen ms = new BattleScreen();
            ms.units = cells;
            ms.primaryId = startId;
            ms.secondaryId = targetId;
            ms.mode = battleMode;
            ms.duration = s;
            // In mode 2 the opponent marker gets a deep copy of the passed sprite and faces
            // direction 1, while gr is replaced so the player's marker below uses the sprite
            // packed from the three ints.
            if (ms.mode == 2) {
                ms.setTurnOwner(turnOwner);
                ms.secondaryChecker = new Member();
                ms.secondaryChecker.setDirection((byte) 1);
                ms.secondaryChecker.setLocation(Sprite.copySpriteDeep(gr, true));
                ms.secondaryChecker.setMoving(false);
                ms.secondaryChecker.setPosition(ms.getSecondaryCoord(true), ms.getSecondaryCoord(false));
                gr = Sprite.createPacked(iX, iY, iZ, false);
            }
            ms.primaryChecker = new Member();
            ms.primaryChecker.setDirection((byte) 0);
            ms.primaryChecker.setLocation(gr);
            ms.primaryChecker.setMoving(false);
            ms.sprites = SpriteSheet.open("/common/", (short) 5);
            // Both countdowns start from the packet's relative ms; the first status request is
            // held back 5 seconds.
            ms.endTime1 = System.currentTimeMillis() + i1;
            ms.endTime2 = System.currentTimeMillis() + i2;
            ms.timedOut = System.currentTimeMillis() + 5000L;
            return ms;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Snaps the player's marker to its node; if primaryId matches no cell both coordinates are -1.
     */
    public final void syncMoveTarget() {
        int toX = getPrimaryCoord(true);
        int toY = getPrimaryCoord(false);
        if (primaryChecker != null) {
            primaryChecker.setPosition(toX, toY);
        }
    }

    public final void syncSecondaryTarget() {
        int twX = getSecondaryCoord(true);
        int twY = getSecondaryCoord(false);
        if (secondaryChecker != null) {
            secondaryChecker.setPosition(twX, twY);
        }
    }

    /**
     * Returns the screen coordinate of the player's node, with y lowered by half the cell height
     * so the marker sits below the cell's centre; -1 when the id matches no cell.
     */
    private int getPrimaryCoord(boolean x) {
        Cell m = findUnit(primaryId);
        if (m == null) {
            return -1;
        }
        int col = cellBounds[2][0];
        int row = cellBounds[2][1];
        return x ? m.screenX(col) : (m.screenY(row) + (cellBounds[1][1] / 2));
    }

    /**
     * Same calculation as getPrimaryCoord for the opponent's node.
     */
    private int getSecondaryCoord(boolean x) {
        Cell e = findUnit(secondaryId);
        if (e == null) {
            return -1;
        }
        int col = cellBounds[2][0];
        int row = cellBounds[2][1];
        return x ? e.screenX(col) : (e.screenY(row) + (cellBounds[1][1] / 2));
    }

    public final void paint(Graphics g) {
        // The board is drawn over a full-screen translucent fill, on top of whatever the current
        // screen paints.
        Drawing.resetClip(g);
        Drawing.fillTranslucentRect(g, Integer.MIN_VALUE, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (Game.currentScreen() != null) {
            Game.currentScreen().paint(g);
            Cell[] arena = units;
            if (arena != null && arena.length > 0) { // draw vectors
                int col = cellBounds[2][0];
                int row = cellBounds[2][1];
                // Each link is drawn from both ends when both cells list each other, so a shared
                // line is drawn twice.
                for (int i = 0; i < units.length; i++) {
                    Cell e = units[i];
                    if (e == null || e.neighbors == null) {
                        continue;
                    }
                    for (int j = 0; j < e.neighbors.length; j++) {
                        Cell to = findUnit(e.neighbors[j]);
                        if (to == null) {
                            continue;
                        }
                        Format.drawLine(
                            e.screenX(col) + offsetX,
                            e.screenY(row) + offsetY,
                            to.screenX(col) + offsetX,
                            to.screenY(row) + offsetY,
                            16730112,
                            g);
                    }
                }
            }
            arena = units;
            if (arena != null && arena.length > 0) { // draw entities
                int col = cellBounds[2][0];
                int row = cellBounds[2][1];
                for (int i = 0; i < units.length; i++) {
                    Cell e = units[i];
                    if (e == null) {
                        continue;
                    }
                    int x = e.screenX(col) + offsetX;
                    int y = e.screenY(row) + offsetY;
                    // The first cell always uses frame 7 and the last frame 8, whatever their
                    // visited flag; with a single cell index 0 wins and frame 7 is used. Other
                    // cells show frame 0 until visited, then their own icon.
                    if (i == 0) {
                        sprites.drawFrame(g, x, y, (byte) 7, 0, 3);
                    } else if (i == units.length - 1) {
                        sprites.drawFrame(g, x, y, (byte) 8, 0, 3);
                    } else {
                        sprites.drawFrame(g, x, y, !e.visited ? (byte) 0 : e.icon, 0, 3);
                    }
                    if (i == selectedIndex) {
                        g.setColor(16730112);
                        // A 30 by 30 frame centred on the cell's drawn point.
                        g.drawRect(x - 15, y - 15, 30, 30);
                    }
                }
            }
        }
        if (primaryChecker != null) {
            if (primaryChecker.getAnimation() != null) { // draw the unit markers
                primaryChecker.getAnimation().paint(g,
                    primaryChecker.getX() + offsetX,
                    primaryChecker.getY() + offsetY);
            }
        }
        if (secondaryChecker != null) {
            if (secondaryChecker.getAnimation() != null) {
                secondaryChecker.getAnimation().paint(g,
                    secondaryChecker.getX() + offsetX,
                    secondaryChecker.getY() + offsetY);
            }
        }
        int x = labelX;
        int y = labelY;
        g.setColor(0);
        // In mode 2 only the opponent's-turn text is drawn, and nothing on the player's turn;
        // other modes show the wait countdown, then the move countdown after the wait ends, then a
        // fixed text once both have passed.
        if (mode == 2) {
            if (!isMyTurn()) {
                Drawing.drawOutlinedString(g, 0, 16777215, getStatusText(),
                    MainCanvas.statusX, MainCanvas.statusY, 17);
                return;
            }
        } else {
            x += 5;
            y += 5;
            g.setColor(16730112);
            if (!waitElapsed()) {
                g.drawString(
                    "Ch\u1edd \u0111\u1ee3i:", x, y,
                    20);
                Format.drawCountdown(
                    g, endTime1,
                    x + Format.font.stringWidth("Ch\u1edd \u0111\u1ee3i:") + 5,
                    y, 20, false);
            } else if (!timeElapsed()) {
                g.drawString("T\u00ednh gi\u1edd:", x, y,
                    20);
                Format.drawCountdown(
                    g, endTime2,
                    x + Format.font.stringWidth("T\u00ednh gi\u1edd:") + 5,
                    y, 20, false);
            } else {
                g.drawString("Qu\u00e1 gi\u1edd", x, y,
                    20);
            }
        }
    }

    /**
     * Linear search by id; the first match wins, and null units or no match give null.
     */
    private Cell findUnit(int cellId) {
        if (units == null) {
            return null;
        }
        for (int i = 0; i < units.length; i++) {
            Cell cell = units[i];
            if ((cell != null) && (cell.id == cellId)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Must run every frame: it consumes canvas touch events, advances the walk by at most one step
     * per call, keeps flag 8 in step with the timers and throttles status polling.
     */
    public final void update() {
        int tx, ty;
        tx = MainCanvas.decodeX(MainCanvas.pressPos);
        ty = MainCanvas.decodeY(MainCanvas.pressPos);
        if (tx != -1 && ty != -1) {
            dragX = tx;
            dragY = ty;
            dragDistance = 0;
            // Storing Integer.MIN_VALUE marks the event consumed, so each press or drag is handled
            // once.
            MainCanvas.pressPos = Integer.MIN_VALUE;
        }
        tx = MainCanvas.decodeX(MainCanvas.dragPos);
        ty = MainCanvas.decodeY(MainCanvas.dragPos);
        if (tx != -1 && ty != -1) {
            int dragDeltaX = tx - dragX;
            int dragDeltaY = ty - dragY;
            // Distance adds |dx| + |dy| per move, so dragging 20 pixels right and then 15 back
            // gives 35 and the release is not a tap.
            dragDistance += Math.abs(dragDeltaX) + Math.abs(dragDeltaY);
            dragX = tx;
            dragY = ty;
            MainCanvas.dragPos = Integer.MIN_VALUE;
        }
        tx = MainCanvas.decodeX(MainCanvas.releasePos);
        ty = MainCanvas.decodeY(MainCanvas.releasePos);
        if (tx != -1 && ty != -1) {
            // A release after less than 30 pixels of movement is a tap; it is turned into board
            // coordinates by removing the scroll offset.
            if (dragDistance < 30) {
                tx -= offsetX;
                ty -= offsetY;
                {
                    Cell c = null;
                    int col = cellBounds[2][0];
                    int row = cellBounds[2][1];
                    int cw = cellBounds[1][0];
                    int ch = cellBounds[1][1];
                    // The hit box is cw by ch centred on the cell's point; the first cell in units
                    // order that contains the tap is commanded and the rest are not checked.
                    for (int i = 0; i < units.length; i++) {
                        c = units[i];
                        if ((c != null) && MathUtil.inRect(
                            c.screenX(col) - (cw / 2),
                            c.screenY(row) - (ch / 2),
                            cw, ch, tx, ty)) {
                            sendCommand(this, c);
                            break;
                        }
                    }
                }
            }
        }
        if (targetX != offsetX || targetY != offsetY) {
            offsetX = MathUtil.approach(offsetX, targetX, false);
            offsetY = MathUtil.approach(offsetY, targetY, false);
        }
        // The message is cleared right after its dialog opens so it is shown once.
        if (!MathUtil.isEmpty(pendingMessage)) {
            Screen.openDialog(Strings.get(32), pendingMessage, true);
            pendingMessage = null;
        }
        if (primaryChecker != null) {
            primaryChecker.tick();
            if (stepCount < totalSteps) {
                // Due steps are not caught up: if several intervals have passed, only one step is
                // taken in this call.
                if ((stepStart + (stepCount * stepInterval)) < System.currentTimeMillis()) {
                    stepCount++;
                    byte dir = directionOf(stepDx, stepDy, false);
                    if (primaryChecker.getDirection() != dir) {
                        primaryChecker.setDirection(dir);
                    }
                    primaryChecker.setMoving(true);
                    int dl_2 = stepDx, dl_3 = stepDy;
                    // An axis that already reached its target stops moving while the other
                    // continues; for a delta of 10 on x and 5 on y, y stops after 5 steps and x
                    // after 10.
                    if (primaryChecker.getX() == getPrimaryCoord(true)) {
                        dl_2 = 0; // dont move x
                    }
                    if (primaryChecker.getY() == getPrimaryCoord(false)) {
                        dl_3 = 0; // dont move y
                    }
                    primaryChecker.moveBy(dl_2, dl_3);
                    // Reaching the last step stops the animation and clears flag 1, letting
                    // sendCommand accept a new command.
                    if (stepCount == totalSteps) { // step end
                        primaryChecker.setMoving(false);
                        onMoveFinished();
                    }
                }
            }
            // Flag 8 is on only while the wait is over and the move time has not run out, and off
            // in every other case.
            if (waitElapsed()) {
                if (!timeElapsed()) {
                    if (!hasFlag(8)) {
                        setFlag(true, 8);
                    }
                } else {
                    setFlag(false, 8);
                }
            } else {
                setFlag(false, 8);
            }
        }

	// update secondary entity
        if (secondaryChecker != null) {
            secondaryChecker.tick();
        }

        // No status request is sent while an earlier request is still waiting for its answer.
        if (Network.pendingRequest != null) { // packet sent and no response
            if (Network.pendingRequest.isWaiting()) {
                return;
            }
        }

        if (System.currentTimeMillis() < timedOut) {
            return;
        }
        // Asks for status with the current duration, then pushes the next request 5 seconds out.
        Network.send(Network.createStatusRequest(duration));
        timedOut = System.currentTimeMillis() + 5000L;
    }

    /**
     * Acts on the board from the current screen's paginator rather than on this instance. In mode
     * 1 keys cycle through the neighbors of the player's node, in mode 2 through those of the
     * opponent's node.
     */
    public final void handleKey(int keycode) {
        if (keycode == -7) {
            return;
        }
        Screen a = Game.currentScreen();
        if (a == null) {
            return;
        }
        Paginator hl = a.getPaginator();
        if (hl == null) {
            return;
        }
        BattleScreen e = hl.getBattleScreen();
        Cell f = null;
        if (e.mode == 1) {
            f = e.findUnit(e.primaryId);
        } else if (e.mode == 2) {
            f = e.findUnit(e.secondaryId);
        }
        {
            BattleScreen battle = e;
            Cell current = f;
            Cell cell = null;
            switch (keycode) {
                case -6:
                    MenuFactory.showBattleMenu(battle);
                    return;
                // Key codes 50, 52, 54 and 56 all do the same thing: pre-increment the shared
                // cycleIndex and wrap past the end, so with 3 neighbors and index 2 the next press
                // picks index 0; from 0 the first press picks index 1.
                case 50:
                case 52:
                case 54:
                case 56:
                    {
                        if (current.neighbors.length == 0) {
                            break;
                        }
                        if (++cycleIndex > current.neighbors.length - 1 || cycleIndex < 0) {
                            cycleIndex = 0;
                        }
                        cell = battle.findUnit(current.neighbors[cycleIndex]);
                        if (cell == null) {
                            // A neighbor id with no matching cell clears the selection, so key 53
                            // then sends nothing.
                            battle.selectedUnit = null;
                            break;
                        }
                        battle.selectedUnit = cell;
                        Cell cell2 = cell;
                        BattleScreen screen = battle;
                        if (cell2 != null) {
                            // No break in the loop, so if ids repeat the last matching index is
                            // kept.
                            for (int i = 0; i < screen.units.length; i++) {
                                if (cell2.id == screen.units[i].id) {
                                    screen.selectedIndex = i;
                                }
                            }
                        }
                    }
                    break;
                case 53:
                    {
                        sendCommand(battle, battle.selectedUnit);
                        return;
                    }
            }
        }
    }

    /**
     * Returns true only when a move request was sent and answered. The checks run in order: team
     * members are refused, then in a duel a turn that is not the player's, without one a wait that
     * has not ended, then a command already sent (flag 1); each refusal opens an info message and
     * sends nothing.
     */
    private static boolean sendCommand(
        BattleScreen battle, Cell from) {
    	if (battle == null || from == null) {
            return false;
        }
        boolean ready = false;
        if (Game.player.isTeamMember()) {
            Screen.openInfo("\u0110\u1ed9i vi\u00ean kh\u00f4ng th\u1ec3 thao t\u00e1c chuy\u1ec3n ch\u1ec9 l\u1ec7nh!");
        } else {
            boolean waiting = false;
            if (battle.getOpponent() != null) {
                if (!battle.isMyTurn()) {
                    Screen.openInfo("Ch\u01b0a t\u1edbi hi\u1ec7p c\u1ee7a mi, c\u1ea7n \u0111\u1ee3i \u0111\u1ed1i ph\u01b0\u01a1ng d\u1ecbch chuy\u1ec3n m\u1edbi c\u00f3 th\u1ec3 h\u00e0nh \u0111\u1ed9ng!");
                    waiting = true;
                }
            } else if (!battle.waitElapsed()) {
                Screen.openInfo("CD di d\u1ed9ng \u0111ang ch\u1edd, h\u00e3y \u0111\u1ee3i!");
                waiting = true;
            }
            if (!waiting) {
                if (battle.hasFlag(1)) {
                    Screen.openInfo("Mi \u0111\u00e3 truy\u1ec1n ch\u1ec9 l\u1ec7nh, h\u00e3y \u0111\u1ee3i server c\u1eadp nh\u1eadt!");
                } else {
                    ready = true;
                }
            }
        }
        if (ready) {
            Packet p, response;
            // Sends the target cell's id with -1 and blocks for the reply; a failed send or an
            // empty reply returns false without changing the board.
            p = Network.createMoveRequest(from.id, -1);
            if (!Network.sendAndWait(p)) {
                return false;
            }
            if (null == (response
                = Network.receive())) {
                return false;
            }
            byte a0 = response.readByte();
            // A count of zero or less means the command was accepted: flag 1 holds off further
            // commands until the walk ends. A positive count brings a title, that many key and
            // label pairs and two new timer values, and opens a choice screen built from them.
            if (a0 <= 0) {
                battle.setFlag(true, 1);
            } else {
                String title = response.readString();
                int[] keys = new int[a0];
                String[] values = new String[a0];
                for (int i = 0; i <
                    a0; i++) {
                    keys[i] = response.readShort();
                    values[i] = response.readString();
                }
                battle.setTimers(
                    response.readInt(),
                    response.readInt());
                Vector v = new Vector();
                for (int i = 0; i < keys.length; i++) {
                    v.addElement(new Integer(keys[i]));
                }
                Screen a;
                a =
                    Screen.createNamedDefault(title, values, v,
                        ActionHandler.getInstance(),
                        (byte) 10,
                        null);
                if (a != null) {
                    a.setFlag(false, 16);
                }
            }
            // The trailing order byte is read in both cases; a value of 1 is followed by the id of
            // the player's new node.
            byte order = response.readByte(
                );
            if (order == 1) {
                byte newOrder = response.readByte();
                battle.primaryId = newOrder;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the player's node id, wait and move ms, duration and, when the boolean is set, turn
     * owner, opponent id and tag. The opponent block is read before the null check so the packet
     * is consumed the same way without a board.
     */
    public static void applyUpdate(
        Packet response, BattleScreen bs) {
        byte newId = response.readByte();
        int endTime1 = response.readInt(),
            endTime2 = response.readInt();
        short newDuration = response.readShort();
        // get tag and secondary id from response
        byte keepTag = 0, secondaryId = 0, secondaryTag = 0;
        boolean secondaryExist = false;
        if (secondaryExist =
            response.readBoolean()) {
            keepTag = response.readByte();
            secondaryId = response.readByte();
            secondaryTag =
                response.readByte();
            if (bs != null) {
                bs.tag = secondaryTag;
                bs.setTurnOwner(
                    keepTag);
                bs.secondaryId = secondaryId;
            }
        }

        if (bs == null) {
            return;
        }

        bs.primaryId = newId;

        // update move
        if (bs.primaryChecker != null) {
            // update path
            BattleScreen battle = bs;
            // The walk takes as many steps as the larger axis delta, one pixel each. For a marker
            // at (100, 50) and a node point at (110, 45), deltaX is -10 and deltaY 5, giving 10
            // steps with stepDx 1 and stepDy -1.
            battle.stepCount = 0;
            int dirX = 0;
            int dirY = 0;
            int deltaX = battle.primaryChecker.getX()
                - battle.getPrimaryCoord(true);
            int deltaY = battle.primaryChecker.getY()
                - battle.getPrimaryCoord(false);
            int steps;

            if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                steps = Math.abs(deltaX);
            } else {
                steps = Math.abs(
                    deltaY);
            }
            if (deltaX > 0) {
                dirX = -1;
            } else if (deltaX == 0) {
                dirX = 0;
            } else if (deltaX < 0) {
                dirX = 1;
            }
            if (deltaY > 0) {
                dirY = -1;
            } else if (deltaY == 0) {
                dirY = 0;
            } else if (deltaY < 0) {
                dirY = 1;
            }

            // With no distance, or when the node is not found and the coordinates are -1, the
            // marker is placed directly instead of walking.
            if ((dirX == 0 && dirY == 0) || steps <= 0) {
                battle.primaryChecker.setPosition(
                    battle.getPrimaryCoord(
                    true), battle.getPrimaryCoord(false));
            } else {
                battle.totalSteps = steps;
                // The steps are spread over the time left until endTime1; with 1000 ms left and 10
                // steps each step is due 100 ms after the one before.
                battle.stepInterval = (int) (
                    (battle.endTime1 - System.currentTimeMillis()) / steps);
                battle.stepStart = System.currentTimeMillis();
                battle.stepDx = dirX;
                battle.stepDy = dirY;
            }
        }

        // mark the current unit as visited
        {
            // The node just reached is marked visited, so paint switches it from frame 0 to its
            // own icon.
            Cell m = bs.findUnit(bs.primaryId);
            if (m != null) {
                m.visited = true;
            }
        }

        // duration
        bs.duration = newDuration;
        // Timers are relative ms from the packet, turned into end times from now.
        bs.setTimers(endTime1, endTime2);

        if (bs.secondaryChecker != null) {
            bs.secondaryChecker.setPosition(
                bs.getSecondaryCoord(true),
                bs.getSecondaryCoord(false));
        }

        // apply change here
        MainCanvas.instance.repaintFrame();
    }

    /**
     * Requests one page of teams and returns {Vector of row instances, Integer total count}, or
     * null if the send or the reply fails.
     */
    public static Object[] readTeamList(
        int page, int limit) {
        Packet response;
        if (!Network.sendAndWait(response =
            Network.createTeamListRequest(page, limit))) {
            return null;
        }
        if (null == (response = Network.receive())) {
            return null;
        }
        // The total count comes before the rows; a byte gives the number of rows on this page.
        int dataCount = response.readShort();
        Vector result = new Vector();
        int resultCount = response.readByte();
        for (int i = 0; i < resultCount; i++) {
            BattleScreen ms = new BattleScreen();
            ms.setTeamId(response.readInt());
            ms.setLeaderId(response.readInt());
            ms.setMapId(response.readInt());
            ms.setZoneId(response.readInt());
            int unitCount = response.readByte();
            Vector units = new Vector();
            for (int j = 0; j < unitCount; j++) {
                // Each member is read as name, job, level and gender, in that order.
                Member e = new Member((byte) 3);
                e.setName(response.readString());
                e.setJob(response.readByte());
                e.setLevel(response.readByte());
                e.setGender(response.readByte());
                units.addElement(e);
                // The title is built from the member count and the first member's name; a team
                // with no members keeps a null title.
                if (j == 0) { // read the first item only
                    ms.setTitle(Format.format(
                        "[%U ng\u01b0\u1eddi]%U",
                        new String[]{unitCount + "", e.getName()}));
                }
            }
            ms.setMembers(units);
            result.addElement(ms);
        }
        return new Object[]{result, new Integer(dataCount)};
    }
}
