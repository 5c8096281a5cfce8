/*
 * Draws a bubble on MainCanvas: text wrapped into RichText lines inside a padded box, placed
 * around an anchor point and kept inside screen bounds. The box can carry an arrow, an icon and an
 * attached Image or Picture. A 3x3 numbered grid is drawn underneath once showHintAt has loaded
 * its sprite sheet. Callers place and fill the popup through attachTo, setTextAt, setPointer or
 * showWithImage, then call draw every frame; all geometry lives in the shared state array. For a
 * timed popup, draw counts timer down and stops drawing once it goes negative; isExpired counts
 * down the same field. The methods at the end forward to the ones above.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Popup implements Drawable {
   /**
    * Division binds before the shift, so the value is (screenWidth / 3) * 2: a 240 px screen gives
    * 80, then 160. It is fixed once, when the class is initialised.
    */
   public static final int DEFAULT_MAX_WIDTH = MainCanvas.screenWidth / 3 << 1;
   // 0/1: anchor x/y, 2/3: text width/height, 4/5: min/max y, 6/7: min/max x,
   // 8: max width, 9: direction, 10: style, 11/12: arrow positions, 13: content alignment
   private int[] state = new int[14];
   /**
    * draw paints this if it is an Image or a Picture, placed by state[13]; any other type is
    * ignored.
    */
   private Object content;
   /**
    * Only the Popup(int) constructor loads this icon, and setTextAt does nothing without it.
    */
   private Image icon;
   private RichText[] lines;
   private boolean showArrow;
   /**
    * When false, draw shows the box without text, even if lines is null; showWithImage uses this
    * for picture-only bubbles.
    */
   private boolean showText;
   private boolean timed;
   private int timer;
   /**
    * Set by showHintAt; while it is null, drawGrid draws nothing and returns null.
    */
   private SpriteSheet frameSet;
   /**
    * A cell number from 1 to 9, counted row by row; -1 selects no cell.
    */
   private int selected;

   /**
    * Counts line breaks and maps them to a step: 0 to 2 breaks give 30, 3 to 4 give 60, 5 to 6
    * give 90, 7 to 8 give 120, and 9 or more give 150. For example, "a\nb\nc\nd" has 3 breaks and
    * gives 60. Null or empty text gives 30.
    */
   public static int estimateHeight(String text) {
      if (MathUtil.isEmpty(text)) {
         return 30;
      } else {
         int lineBreaks = 0;

         // Each search starts one past the previous match, so each break is counted once.
         for(int index = text.indexOf("\n"); index != -1; index = text.indexOf("\n", index + 1)) {
            ++lineBreaks;
         }

         if (lineBreaks < 3) {
            return 30;
         } else if (lineBreaks < 5) {
            return 60;
         } else if (lineBreaks < 7) {
            return 90;
         } else {
            return lineBreaks < 9 ? 120 : 150;
         }
      }
   }

   public final void setContent(Object content, int alignment) {
      this.content = content;
      this.state[13] = alignment;
   }

   public final int getMaxWidth(int index) {
      // Returns the wrap width stored in state[8], or -1 when MathUtil.isOutOfRange reports that
      // slot outside the array.
      return MathUtil.isOutOfRange(8, this.state) ? -1 : this.state[8];
   }

   private void setText(String text) {
      // Blank or whitespace-only text clears lines but leaves the old size in state[2] and
      // state[3]. draw then skips the whole box while showText is true.
      if (text == null || text.trim().length() <= 0) {
         this.lines = null;
         return;
      }

      this.state[2] = this.state[8];
      // Text wraps at the maximum width. A single line shrinks the box to that line's width, never
      // beyond the maximum; the height is lineHeight times the number of lines.
      if ((this.lines = RichText.wrap(text, Format.font, this.state[2])).length == 1) {
         this.state[2] = Math.min(this.state[8], this.lines[0].getWidth());
      }

      this.state[3] = Format.lineHeight * this.lines.length;
   }

   public final void setTimer(int ticks) {
      this.timer = ticks;
   }

   public final boolean isExpired() {
      // The counter is shared with draw. A timer of 2 gives false, then false, and true on the
      // third call, when it reaches -1.
      --this.timer;
      return this.timer < 0;
   }

   public Popup(int width, int height, boolean requireConfirm) {
      // Wraps to the given width, uses direction -1 (no arrow or icon branch), draws style 2 (a
      // translucent fill), runs timed, and starts with no text.
      this.init((String)null, width, -1, 2, true, 0, MainCanvas.screenHeight, 0, MainCanvas.screenWidth);
   }

   public Popup(String text, int width, int deltaY, int drawFlags, boolean timed) {
      // Direction 1 puts the box above the anchor with the arrow below it; style 1 draws a double
      // frame.
      this.init(text, width, 1, 1, timed, 0, MainCanvas.screenHeight, 0, MainCanvas.screenWidth);
   }

   public Popup(int kind) {
      this.icon = Format.loadImage("/common/guide.png");
      // The empty text leaves lines null, so nothing shows until setTextAt supplies text.
      this.init("", MainCanvas.screenWidth - 4, -1, 1, false, 0, MainCanvas.screenHeight, 0, MainCanvas.screenWidth);
   }

   /**
    * Bounds always start at 0 and run to maxY and maxX. setText comes last because it wraps at
    * state[8], which is set just before it.
    */
   private void init(String text, int maxWidth, int direction, int style, boolean timed, int minY, int maxY, int minX, int maxX) {
      this.showArrow = true;
      this.showText = true;
      this.timer = 0;
      this.selected = -1;
      this.timed = timed;
      this.state[8] = maxWidth;
      this.state[9] = direction;
      this.state[10] = style;
      this.state[4] = 0;
      this.state[5] = maxY;
      this.state[6] = 0;
      this.state[7] = maxX;
      this.setText(text);
   }

   public final void draw() {
      // The grid is painted first so the bubble lands on top of it.
      this.drawGrid(true);
      Graphics graphics = MainCanvas.graphics;
      int anchorX = this.state[0];
      int anchorY = this.state[1];
      int arrowLeft = this.state[11];
      int arrowRight = this.state[12];
      // The box is drawn only if text is present (or text is switched off) and, for a timed popup,
      // the timer is still non-negative after the decrement. The decrement is skipped when the
      // text test already fails.
      if ((!this.showText || this.lines != null) && (!this.timed || --this.timer >= 0)) {
         // There are 4 px of padding on each side, so text 100 px wide gives a box 108 px wide.
         int boxWidth = this.state[2] + 4 + 4;
         int boxHeight = this.state[3] + 4 + 4;
         int boxX = anchorX - boxWidth / 2;
         // The box is centred on anchorX. Direction 1 hangs it above the anchor; any other
         // direction starts it at the anchor.
         int boxY = anchorY - (this.state[9] == 1 ? boxHeight : 0);
         // Each edge is pushed back inside the bounds with a 5 px margin. With maxX 240, a 108 px
         // box at x 180 moves to 240 - 108 - 5 = 127. The right edge is tested after the left, so
         // for a box wider than the bounds the right edge wins.
         if (boxX < this.state[6]) {
            boxX = this.state[6] + 5;
         }

         if (boxX + boxWidth > this.state[7]) {
            boxX = this.state[7] - boxWidth - 5;
         }

         if (boxY < this.state[4]) {
            boxY = this.state[4] + 5;
         }

         if (boxY + boxHeight > this.state[5]) {
            boxY = this.state[5] - boxHeight - 5;
         }

         // Only state[12] is kept within the box's horizontal span; state[11] is used as set.
         if (arrowRight < boxX) {
            arrowRight = boxX + 1;
         }

         if (arrowRight > boxX + boxWidth) {
            arrowRight = boxX + boxWidth - 1;
         }

         int arrowColor = 0;
         int textColor = 0;
         // Style 1 draws two frames and gives the arrow the inner frame's colour. Style 2 fills a
         // translucent rectangle and leaves the arrow colour at 0. Any other style draws no
         // background.
         switch(this.state[10]) {
         case 1:
            graphics.setColor(4352372);
            Drawing.drawFrame(graphics, boxX, boxY, boxWidth, boxHeight);
            graphics.setColor(14414311);
            Drawing.drawFrame(graphics, boxX + 1, boxY + 1, boxWidth - 2, boxHeight - 2);
            arrowColor = 14414311;
            textColor = 0;
            break;
         case 2:
            Drawing.fillTranslucentRect(graphics, -1409286144, boxX, boxY, boxWidth, boxHeight);
            textColor = 16765054;
         }

         int arrowY;
         if (this.showArrow) {
            // The 8 px arrow overlaps the box by 1 px: below it for direction 1, above it for
            // direction 2. Directions 3 and 4 draw the icon at the top or bottom edge instead,
            // inset by 2 px when displayMode is 1 and 4 px otherwise.
            switch(this.state[9]) {
            case 1:
               arrowY = boxY + boxHeight + 8 - 1;
               Drawing.drawArrow(graphics, arrowColor, arrowLeft, arrowY, 8, 8, arrowRight, (byte)2);
               break;
            case 2:
               arrowY = boxY - 8 + 1;
               Drawing.drawArrow(graphics, arrowColor, arrowLeft, arrowY, 8, 8, arrowRight, (byte)3);
               break;
            case 3:
               if (this.icon != null) {
                  if (MainCanvas.displayMode == 1) {
                     Format.drawImage(graphics, this.icon, anchorX, boxY + 2, 33, 2);
                  } else {
                     Format.drawImage(graphics, this.icon, anchorX, boxY + 4, 33, 2);
                  }
               }
               break;
            case 4:
               if (this.icon != null) {
                  if (MainCanvas.displayMode == 1) {
                     graphics.drawImage(this.icon, anchorX, boxY + boxHeight - 2, 17);
                  } else {
                     graphics.drawImage(this.icon, anchorX, boxY + boxHeight - 4, 17);
                  }
               }
            }
         }

         if (this.content != null) {
            int contentX = boxX;
            int contentY = 0;
            int contentAnchor = 0;
            // In MIDP anchor terms, 36 is LEFT|BOTTOM, so alignment 0 sits the content on top of
            // the box. 20 is LEFT|TOP, so alignment 1 hangs it below. Alignment 2 centres it
            // below, with anchor 0. A Picture is drawn at the point with no anchor.
            switch(this.state[13]) {
            case 0:
               contentY = boxY;
               contentAnchor = 36;
               break;
            case 1:
               contentY = boxY + boxHeight;
               contentAnchor = 20;
               break;
            case 2:
               contentX = boxX + boxWidth / 2;
               contentY = boxY + boxHeight;
            }

            if (this.content instanceof Image) {
               graphics.drawImage((Image)this.content, contentX, contentY, contentAnchor);
            }

            if (this.content instanceof Picture) {
               ((Picture)this.content).draw(graphics, contentX, contentY);
            }
         }

         // When showText is true, the check above has already ensured lines is not null. Null
         // entries are skipped, and each line moves the pen down by its own height.
         if (this.showText) {
            graphics.setColor(textColor);
            int textX = boxX + 4;
            int textY = boxY + 4;

            for(int index = 0; index < this.lines.length; ++index) {
               RichText line;
               if ((line = this.lines[index]) != null) {
                  line.paint(graphics, textX, textY, 0);
                  textY += line.getHeight();
               }
            }
         }

      }
   }

   /**
    * A null picture resets the popup. The box takes the picture's size, with the width capped at a
    * third of the screen. The picture is drawn centred below, with no arrow and no text. The timer
    * of 90 is counted down only if the popup was built as timed.
    */
   public final void showWithImage(int x, int y, Picture picture) {
      if (picture == null) {
         this.reset();
      } else {
         int width = picture.getWidth();
         int height = picture.getHeightValue();
         int limit = MainCanvas.screenWidth / 3;
         if (width > limit) {
            width = limit;
         }

         this.showText = false;
         this.state[2] = width;
         this.state[3] = height;
         this.state[0] = x;
         this.state[1] = y;
         this.setContent(picture, 2);
         this.timer = 90;
         this.state[9] = 2;
         this.showArrow = false;
      }
   }

   public final void setTextAt(String text, int x, int y, int direction) {
      // Does nothing without an icon. setText runs first because the shift for direction 4 needs
      // the new height in state[3].
      if (this.icon != null) {
         this.setText(text);
         int iconHeight = this.icon.getHeight();
         if (direction == 4) {
            // For direction 4 the box and the icon end up above the given point: with an icon 20
            // px high, text 30 px high and y 200, the anchor becomes 150.
            y -= iconHeight + this.state[3];
         } else if (direction == 3) {
            y += iconHeight;
         }

         this.state[0] = x;
         this.state[1] = y;
         this.state[9] = direction;
      }
   }

   /**
    * Loads sheet 2000, then asks drawGrid(false) for the target cell's rectangle. The text is
    * centred 2 px above that cell. A target outside 1 to 9 gets null bounds, so no text is placed.
    */
   public final void showHintAt(String text, int targetCell) {
      this.frameSet = SpriteSheet.open("/common/", (short)2000);
      if (this.frameSet != null) {
         this.selected = targetCell;
         if (this.selected >= 0) {
            int[] bounds;
            if ((bounds = this.drawGrid(false)) != null && bounds.length >= 4) {
               int hintX = bounds[0] + bounds[2] / 2;
               int hintY = bounds[1] - 2;
               this.setTextAt(text, hintX, hintY, 4);
            }

         }
      }
   }

   // Draws a 3x3 numbered grid, or when not drawing returns the bounds of the selected cell.
   private final int[] drawGrid(boolean draw) {
      int columns = 3;
      int rows = 3;
      if (this.frameSet == null) {
         return null;
      } else {
         Graphics graphics;
         // Graphics must exist even when only measuring, or no bounds are returned.
         if ((graphics = MainCanvas.graphics) == null) {
            return null;
         } else {
            int frameWidth = this.frameSet.getWidth(0, 0);
            int frameHeight = this.frameSet.getHeight(0, 0);
            if (frameWidth > 0 && frameHeight > 0) {
               // Each cell is the frame plus 4 px, and the grid adds 16 px. With 20 px frames a
               // cell is 24 px and the grid 88 px; on a 240 px screen it starts at x 76.
               int cellWidth = frameWidth + 4;
               int cellHeight = frameHeight + 4;
               int gridWidth = cellWidth * columns + 16;
               int gridHeight = cellHeight * rows + 16;
               int gridX = (MainCanvas.screenWidth - gridWidth) / 2;
               int gridY = (MainCanvas.screenHeight - gridHeight) / 2;
               if (draw) {
                  graphics.setColor(0);
                  graphics.fillRect(gridX - 1, gridY - 1, gridWidth + 2, gridHeight + 2);
                  graphics.setColor(11185564);
                  graphics.fillRect(gridX, gridY, gridWidth, gridHeight);
               }

               int cellY = gridY;
               int cellNumber = 0;
               int[] selectedBounds = null;

               for(int row = 0; row < rows; ++row) {
                  cellY += 4;
                  int cellX = gridX;

                  for(int column = 0; column < columns; ++column) {
                     ++cellNumber;
                     cellX += 4;
                     if (draw) {
                        graphics.setColor(13426395);
                        Drawing.drawFrame(graphics, cellX, cellY, cellWidth, cellHeight);
                        // The selected cell is highlighted only when displayMode is 1.
                        if (this.selected == cellNumber && MainCanvas.displayMode == 1) {
                           graphics.setColor(16539659);
                           graphics.fillRect(cellX, cellY, cellWidth, cellHeight);
                           graphics.setColor(8620677);
                           graphics.fillRect(cellX + 1, cellY + 1, cellWidth - 2, cellHeight - 2);
                        }

                        Drawing.drawNumber(graphics, this.frameSet, 0, "" + cellNumber, cellX + cellWidth / 2, cellY + cellHeight / 2, 0, 3);
                     } else if (this.selected == cellNumber) {
                        selectedBounds = new int[]{cellX, cellY, cellWidth, cellHeight};
                     }

                     cellX += cellWidth;
                  }

                  cellY += cellHeight;
               }

               return selectedBounds;
            } else {
               return null;
            }
         }
      }
   }

   public final void attachTo(String text, Control cell, boolean above, int direction) {
      int width = cell.getWidth();
      int height = cell.getHeight();
      int x = cell.getX() + width / 2;
      // When above is true, the anchor is the cell's bottom edge and direction 2 starts the box
      // there. Otherwise the anchor is the cell's top and direction 1 hangs the box above it.
      int pos = cell.getY() + (above ? height : 0);
      int arrowSide = 2;
      int arrowLeft = x;
      int arrowRight = x;
      switch(arrowSide) {
      case 1:
         arrowLeft = x - 2;
         arrowRight = x - 7;
         break;
      case 3:
         arrowLeft = x + 2;
         arrowRight = x + 7;
      }

      this.state[0] = x;
      this.state[1] = pos;
      this.state[11] = arrowLeft;
      this.state[12] = arrowRight;
      this.state[9] = above ? 2 : 1;
      this.setText(text);
   }

   /**
    * Direction 1 slants the arrow to the left and 3 to the right; any other value keeps it
    * vertical. The popup is drawn at once, and state[9] is left unchanged.
    */
   public final void setPointer(int x, int y, int direction) {
      int arrowLeft = x;
      int arrowRight = x;
      switch(direction) {
      case 1:
         arrowLeft = x - 2;
         arrowRight = x - 7;
         break;
      case 3:
         arrowLeft = x + 2;
         arrowRight = x + 7;
      }

      this.state[0] = x;
      this.state[1] = y;
      this.state[11] = arrowLeft;
      this.state[12] = arrowRight;
      this.draw();
   }

   public final void setArrowOffset(int x, int offset) {
      // Needs a measured width. The offset is capped at half the text width minus 10 and counted
      // from the unclamped left edge. With width 100, anchor 120 and offset 60, the offset becomes
      // 40, the left edge 70, and the arrow points 112 and 117.
      if (this.state[2] != 0) {
         if (offset >= this.state[2] / 2) {
            offset = this.state[2] / 2 - 10;
         }

         int left = this.state[0] - this.state[2] / 2;
         int arrowLeft = left + offset + 2;
         int arrowRight = left + offset + 7;
         this.state[11] = arrowLeft;
         this.state[12] = arrowRight;
      }
   }

   public static void resetAll(Container container) {
      // A null item list does nothing; null entries and entries that are not Popups are skipped.
      if (container.items != null) {
         for(int index = 0; index < container.items.size(); ++index) {
            Object item;
            if ((item = container.items.elementAt(index)) != null && item instanceof Popup) {
               ((Popup)item).reset();
            }
         }

      }
   }

   /**
    * Position, icon and frameSet survive a reset, so a grid loaded by showHintAt keeps being
    * drawn.
    */
   public final void reset() {
      this.timer = 0;
      this.showText = true;
      this.showArrow = true;
      this.setText((String)null);
      this.setContent((Object)null, 0);
   }

   // The names below are the other names callers use for the members above.
   public static final int DEFAULT_STYLE = DEFAULT_MAX_WIDTH;

   /** How long a tip with this text stays up (estimateHeight: longer for more lines); see setLineCount. */
   public static int lineCount(String text) {
      return estimateHeight(text);
   }

   public static int wrapText(String text) {
      return estimateHeight(text);
   }

   public final void close() {
      this.reset();
   }

   public final void hide() {
      this.reset();
   }

   public final void show(String text, Control cell, boolean above, int direction) {
      this.attachTo(text, cell, above, direction);
   }

   public final void showTip(String text, Control cell, boolean above, int direction) {
      this.attachTo(text, cell, above, direction);
   }

   public final void showText(String text, int x, int y, int direction) {
      this.setTextAt(text, x, y, direction);
   }

   public final void showSprite(int x, int y, Sprite sprite) {
      // Wraps the sprite in a new Picture; a null sprite resets the popup instead.
      this.showWithImage(x, y, sprite == null ? null : new Picture(sprite));
   }

   public final void setDuration(int ticks) {
      this.setTimer(ticks);
   }

   public final int getParam(int index) {
      return this.getMaxWidth(index);
   }

   public final int getStyle(int index) {
      return this.getMaxWidth(index);
   }

   public final int lookup(int index) {
      return this.getMaxWidth(index);
   }

   /** Shows icon (an Image or Picture) with the tip, above (0) or below (1) the box. */
   public final void setIcon(Object icon, int alignment) {
      this.setContent(icon, alignment);
   }

   /** Moves the arrow offset pixels into the box (see setArrowOffset), e.g. past the icon. */
   public final void setInset(int x, int offset) {
      this.setArrowOffset(x, offset);
   }

   /** Keeps the tip up for ticks paints (lineCount(text) gives the time a text needs). */
   public final void setLineCount(int ticks) {
      this.setTimer(ticks);
   }

   /**
    * Sets the same countdown as setTimer.
    */
   public final void setMessage(int ticks) {
      this.setTimer(ticks);
   }
}
