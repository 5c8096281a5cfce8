/*
 * Holds one map layer of freely placed tiles and paints it row by row, drawing actors into the
 * same rows so that content further down overlaps what lies above. readFrom assigns each tile to a
 * row by its y offset divided by 24 and keeps four parallel arrays per row. paintLayer walks from
 * map.startRow to five rows past map.endRow, drawing each row's tiles, then the other actors, the
 * NPCs and the local player in that row. paintActor orders an actor with its children and partner,
 * and paintActorLabel draws the picture, the name and any marker. readFrom needs map.rows set and
 * must run before painting.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMapLayer extends Layer {
    /**
     * offsetX, offsetY, tileTypes and flags are indexed [row][i] and stay parallel: each index i
     * describes one tile.
     */
    private short[][] offsetX = null;
    private short[][] offsetY = null;
    private short[][] tileTypes = null;
    private byte[][] flags = null;
    /**
     * Allocated by readFrom but not filled there; only tiles with a negative flag read from it,
     * indexed by tile type.
     */
    public Picture[] pictures = null;
    public short[] tileIds = null;

    public TileMapLayer(Field map) {
        // Layer id 4 is the id that paintLayer checks with isLayerHidden.
        super(4, map);
    }

    /* 按行绘制本层图块，并绘制同一行上的角色和NPC */
    public final void paintLayer(Graphics g, int startRow, int endRow, int row, int col, boolean flag) {
        // startRow and endRow are added as x and y shifts to world positions, while row and col
        // act as the right and bottom culling bounds.
        Member myPlayer = Game.player;

        // Tiles are drawn from their bottom edge, so rows up to five past the visible end are
        // still painted, clamped to the last map row.
        int endBound = map.endRow + 5;
        if (endBound >= map.rows) {
            endBound = map.rows - 1;
        }

        // Counts painted actors across all rows; only actors that are not hidden from the player
        // are held to the cap of 20.
        int npcLimit = 0;
        int minCol = map.minCol;
        int maxCol = map.maxCol;

        int highlightColor = 0;
        if (flag) {
            highlightColor = Drawing.highlightColor;
        }

        for (int rowIndex = map.startRow; rowIndex <= endBound; rowIndex++) {
            int tileLeft = 0;
            int tileTop = highlightColor;
            int tileRight = row + 0;
            int tileBottom = highlightColor + col;

            if (!this.map.isLayerHidden((byte) 4)) {
                short[] typeRow = this.tileTypes[rowIndex];
                byte[] flagRow = this.flags[rowIndex];

                for (int i = 0; i < typeRow.length; ++i) {
                    short typeId = typeRow[i];
                    byte flagValue = flagRow[i];

                    int drawX = this.offsetX[rowIndex][i] + startRow;
                    int drawY = this.offsetY[rowIndex][i] + endRow;

                    // A negative flag selects an animated Picture, and only -1 switches its
                    // animation on. A non-negative flag is passed to Format.drawImage as the image
                    // transform.
                    if (flagValue < 0) {
                        Picture tilePic = this.pictures[typeId];
                        if (tilePic == null) {
                            continue;
                        }
                        if (flagValue == -1) {
                            tilePic.setAnimated(true);
                        }
                        tilePic.update();
                        tilePic.draw(g, drawX, drawY);
                        continue;
                    }

                    Image tileImage = this.map.tiles[typeId].getImage();
                    if (tileImage == null) {
                        continue;
                    }

                    int halfWidth = tileImage.getWidth() >> 1;
                    int tileHeight = tileImage.getHeight();

                    // Anchor 33 is bottom center, so the test uses half the width sideways and the
                    // full height upward. For example, a 40-pixel tile at drawX -15 reaches 5 and
                    // is drawn, while one at -25 is skipped.
                    if (drawX + halfWidth > 0 && drawX - halfWidth < tileRight && drawY > tileTop && drawY - tileHeight < tileBottom) {
                        Format.drawImage(g, tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), flagValue, drawX, drawY, 33);
                    }
                }
            }

            // Rows past map.endRow, which are part of the extra five, contribute tiles but never
            // actors.
            if (!flag || rowIndex >= this.map.endRow + 1) {
                continue;
            }

            Enumeration objects = Game.objects.elements();
            while (objects.hasMoreElements()) {
                Member actor = (Member) objects.nextElement();
                if (actor == null) {
                    continue;
                }

                int actorCol = actor.getColumn();
                if (actorCol < minCol || actorCol > maxCol || actor.getRow() != rowIndex) {
                    continue;
                }

                // Actors for which isHiddenFrom returns true skip the cap and the distance checks
                // below and are always painted.
                if (!Member.isHiddenFrom(actor, Game.player)) {
                    // 其他角色最多绘制20个，且只绘制附近可见的
                    if (npcLimit >= 20) {
                        continue;
                    }

                    Member other = actor;
                    Member self = Game.player;
                    boolean canShow;
                    // Player flag 16777216 hides every other actor, flag 8388608 shows all of
                    // them, and otherwise an actor must be within 72 on both axes. For example, dx
                    // 50 and dy 80 hides it.
                    if (other == null || self == null) {
                        canShow = false;
                    } else if (self.hasFlag(16777216)) {
                        canShow = false;
                    } else if (self.hasFlag(8388608)) {
                        canShow = true;
                    } else {
                        int dx = Math.abs(self.getX() - other.getX());
                        int dy = Math.abs(self.getY() - other.getY());
                        canShow = dx <= 72 && dy <= 72;
                    }

                    if (!canShow || !Npc.canSee(actor)) {
                        continue;
                    }
                }

                ++npcLimit;
                paintActor(g, startRow, endRow, actor, false);
            }

            // NPCs go straight to paintActorLabel, with no cap and no distance check.
            Npc[] npcs = Game.getNpcs();
            if (npcs != null) {
                for (int i = 0; i < npcs.length; ++i) {
                    Member npc = npcs[i];
                    if (npc == null) {
                        continue;
                    }

                    int actorCol = npc.getColumn();
                    if (actorCol >= minCol && actorCol <= maxCol && npc.getRow() == rowIndex) {
                        paintActorLabel(g, startRow, endRow, npc, false);
                    }
                }
            }

            // The local player is painted last in its row with flag true, which suppresses its own
            // name label.
            if (myPlayer.getRow() == rowIndex) {
                paintActor(g, startRow, endRow, myPlayer, true);
            }
        }
    }

    /**
     * Children are drawn first. Then the actor and its partner are ordered by y so the lower one
     * draws on top; for example, an actor at y 100 and a partner at y 120 draws the actor first.
     * Flag 256 or a missing partner draws the actor alone.
     */
    private static final void paintActor(Graphics g, int startRow, int endRow, Member actor, boolean flag) {
        Member[] children = actor.getChildren();
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; ++i) {
                Member child = children[i];
                if (child != null) {
                    paintActorLabel(g, startRow, endRow, child, flag);
                }
            }
        }

        Member partner = actor.getPartner();
        if (partner == null || actor.hasFlag(256)) {
            paintActorLabel(g, startRow, endRow, actor, flag);
            return;
        }

        if (partner.getY() > actor.getY()) {
            paintActorLabel(g, startRow, endRow, actor, flag);
            paintActorLabel(g, startRow, endRow, partner, flag);
            return;
        }

        paintActorLabel(g, startRow, endRow, partner, flag);
        paintActorLabel(g, startRow, endRow, actor, flag);
    }

    private static final void paintActorLabel(Graphics g, int startRow, int endRow, Member actor, boolean flag) {
        int baseX = actor.getX() + startRow;
        int baseY = actor.getY() + endRow;

        // Adds a fixed 12/24 offset to the shifted position; that point is the bottom-center
        // anchor for the picture and the base for the name line.
        int drawX = baseX + 12;
        int drawY = baseY + 24;

        if (actor instanceof Npc) {
            Npc npc = (Npc) actor;
            if (!npc.isActive()) {
                return;
            }

            int labelHeight = 0;
            Picture picture = actor.getPicture();
            // An NPC without a picture is skipped when its kind is 1. Otherwise it needs flag
            // 65536 and a loaded bubble image, which then stands in for the picture and sets the
            // label height.
            if (picture == null) {
                // NPC没有图片
                if (npc.kind == 1) {
                    return;
                }
                if (npc.hasFlag(65536) && Drawing.bubbleImage != null) {
                    Format.drawImage(g, Drawing.bubbleImage, drawX, drawY, 33);
                    labelHeight = Drawing.bubbleImage.getHeight();
                } else {
                    return;
                }
            } else {
                picture.draw(g, drawX, drawY);
                labelHeight = picture.getHeightValue();
            }

            int labelY = drawY - labelHeight;
            String name;
            if ((name = actor.getName()) != null) {
                if (!name.equals("")) {
                    // The name style depends on the NPC kind. The nameTag pointer is placed at the
                    // same point above the picture.
                    if (npc.kind == 1) {
                        Drawing.drawOutlinedString(g, 1380111, 16716288, name, drawX, labelY, 33);
                    } else {
                        Drawing.drawShadowedString(g, 0, 1900540, name, drawX, labelY, 33);
                    }
                }
            }

            Drawing.drawNpc(g, npc, drawX, labelY);
            if (npc.nameTag != null) {
                npc.nameTag.setPointer(drawX, labelY, 2);
            }
            return;
        }

        // Non-NPC actors with flag 524288 are not drawn at all.
        if (actor.hasFlag(524288)) {
            return;
        }

        Picture picture;
        if ((picture = actor.getPicture()) == null) {
            // 非NPC，没有图片，也不显示
            return;
        }

        if (!picture.isVisible()) {
            return;
        }

        picture.draw(g, drawX, drawY);

        if (actor instanceof Hireling) {
            // 这类对象不绘制名称
            return;
        }

        int height = picture.getHeightValue();
        int nameY = drawY - height;

        String name;
        // A name is drawn only when flag is false and the player lacks flag 0x200000. Highlighted
        // actors show displayName; with flag 0x100000 a title goes one line height above the name.
        if (!flag) {
            if ((name = actor.getName()) != null) {
                if (!Game.player.hasFlag(0x200000)) {
                    if (actor.isHighlighted()) {
                        Drawing.drawShadowedString(g, 16737038, 0xffffff, actor.displayName, drawX, nameY, 33);
                    } else if (Game.player.hasFlag(0x100000)) {
                        Drawing.drawShadowedString(g, 5263183, 0xffffff, actor.getName(), drawX, nameY, 33);
                        if (!MathUtil.isEmpty(actor.getTitle())) {
                            int titleY = nameY - Format.lineHeight;
                            Drawing.drawShadowedString(g, 0, 0xff00f6, actor.getTitle(), drawX, titleY, 33);
                        }
                    } else {
                        Drawing.drawOutlinedString(g, 5263183, 0xffffff, actor.getName(), drawX, nameY, 33);
                    }
                }
            }
        }

        boolean flippedH = picture.isFlipped();

        // Kind 1 gets an arrow at the feet, flipped with the picture; kinds 50–52 get a marker at
        // the name's height.
        switch (actor.getKind()) {
            case 1:
                Format.drawImage(g, Drawing.arrowImage, drawX, nameY + height, 3, flippedH ? 1 : 0);
                break;

            case 50:
            case 51:
            case 52:
                Format.drawImage(g, Drawing.marker, drawX, nameY, 17);
                break;

            default:
                break;
        }
    }

    /**
     * Stream layout: a signed byte count followed by that many short tile ids, then a short tile
     * count, then per tile an x short, a y short, an unsigned type byte and a flag byte.
     */
    public final void readFrom(DataInputStream dataIn) throws IOException {
        byte length = dataIn.readByte();
        this.pictures = new Picture[length];
        this.tileIds = new short[length];

        for (int i = 0; i < length; ++i) {
            short typeId = dataIn.readShort();
            this.tileIds[i] = typeId;
        }

        short count = dataIn.readShort();

        short[] cachedOffsetX = new short[count];
        short[] cachedOffsetY = new short[count];
        short[] cachedTypes = new short[count];
        byte[] cachedFlags = new byte[count];

        for (int i = 0; i < count; ++i) {
            cachedOffsetX[i] = dataIn.readShort();
            cachedOffsetY[i] = dataIn.readShort();
            cachedTypes[i] = MathUtil.toUnsigned(dataIn.readByte());
            cachedFlags[i] = dataIn.readByte();
        }

        // Each tile's row is offsetY / 24 with Java truncation, so y 50 goes to row 2 and y -10
        // goes to row 0. Tiles whose row is not in 0..rows-1 are not stored.
        int rows = this.map.rows;
        this.offsetX = new short[rows][];
        this.offsetY = new short[rows][];
        this.tileTypes = new short[rows][];
        this.flags = new byte[rows][];

        // The first pass counts tiles per row to size the arrays exactly; the second pass fills
        // them in stream order. Both passes scan every tile for every row.
        for (int row = 0; row < rows; ++row) {
            int rowCount = 0;
            for (int i = 0; i < count; ++i) {
                if (cachedOffsetY[i] / 24 == row) {
                    rowCount++;
                }
            }

            this.offsetX[row] = new short[rowCount];
            this.offsetY[row] = new short[rowCount];
            this.tileTypes[row] = new short[rowCount];
            this.flags[row] = new byte[rowCount];
        }

        for (int row = 0; row < rows; ++row) {
            int index = 0;
            for (int i = 0; i < count; ++i) {
                if (cachedOffsetY[i] / 24 == row) {
                    this.offsetX[row][index] = cachedOffsetX[i];
                    this.offsetY[row][index] = cachedOffsetY[i];
                    this.tileTypes[row][index] = cachedTypes[i];
                    this.flags[row][index] = cachedFlags[i];
                    index++;
                }
            }
        }
    }
}
