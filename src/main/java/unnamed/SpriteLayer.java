/*
 * Draws a layer of fixed sprites kept as parallel arrays of position, ImageBank frame index and a
 * per-sprite flag passed to Format.drawImage. read fills the arrays from a stream and must run
 * before any draw method, since all four arrays start as null. draw culls sprites against a plain
 * rectangle. drawClippedY and drawClippedX draw into a band that wraps: a sprite starting before
 * the band is clipped to it, and a sprite running past its end is drawn a second time, shifted
 * back and clipped to the area before the band start.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteLayer extends Layer {
   private short[] xs = null;
   private short[] ys = null;
   private short[] frames = null;
   /**
    * Flag for each sprite, passed unchanged to Format.drawImage.
    */
   private byte[] flags = null;

   public SpriteLayer(Field field) {
      super(3, field);
   }

   /**
    * Draws every sprite that overlaps the target rectangle, offset by (x, y). When skipTop is set,
    * the rows above Drawing.topBarHeight are treated as outside.
    */
   public final void draw(Graphics g, int x, int y, int width, int height, boolean skipTop) {
      int top = 0;
      if(skipTop) {
         top = Drawing.topBarHeight;
      }

      int bottom = top + height;
      // Horizontally the visible range runs from 0 to width, while vertically it runs from top to
      // top plus height.
      int right = width + 0;

      for(int i = 0; i < this.frames.length; ++i) {
         short frame;
         Image img;
         // A negative frame index or a frame whose ImageBank entry gives no image is skipped.
         if((frame = this.frames[i]) >= 0 && (img = ImageBank.entries[frame].getImage()) != null) {
            int sx = this.xs[i] + x;
            int sy = this.ys[i] + y;
            int w = img.getWidth();
            int h = img.getHeight();
            // With top 20 and height 100 the bottom is 120, so a sprite at sy 10 with h 15 ends at
            // 25 and is drawn.
            if(sx + w > 0 && sx < right && sy + h > top && sy < bottom) {
               // Anchor 20 is Graphics.TOP | Graphics.LEFT, so sx and sy give the image's top-left
               // corner.
               Format.drawImage(g, img, 0, 0, w, h, this.flags[i], sx, sy, 20);
            }
         }
      }

   }

   /**
    * Sprites are shifted by minus (ox, oy) and then by (x, y); the horizontal test keeps only a
    * 24-pixel column starting at x.
    */
   public final void drawClippedY(Graphics g, int x, int y, int yBot, int ox, int oy) {
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      int span = yBot - y;
      int yEnd = y + span;
      for(int i = 0; i < this.frames.length; ++i) {
         short frame;
         Image img;
         if((frame = this.frames[i]) >= 0 && (img = ImageBank.entries[frame].getImage()) != null) {
            int sx = this.xs[i] - ox;
            int sy = this.ys[i] - oy;
            int w = img.getWidth();
            int h1 = img.getHeight();
            sx += x;
            sy += y;
            int sy2 = sy + h1;
            if(sx + w > x && sx < x + 24 && sy2 > y && sy < y + yBot) {
               // A sprite starting above y is clipped to the band from y downward, and the
               // original clip is restored afterwards.
               if(sy < y) {
                  g.clipRect(cx, y, cw, span);
                  Format.drawImage(g, img, 0, 0, w, h1, this.flags[i], sx, sy, 20);
                  g.setClip(cx, cy, cw, ch);
               } else if(sy < yEnd) {
                  Format.drawImage(g, img, 0, 0, w, h1, this.flags[i], sx, sy, 20);
               }

               // draw the part that runs past the end again, wrapped above the start
               if(sy2 > yEnd && y > 0) {
                  // With yBot 200 and sy 190, wrappedY is -10, and the clip covers -10 up to y.
                  int wrappedY = sy - yBot;
                  g.clipRect(cx, wrappedY, cw, y - wrappedY);
                  Format.drawImage(g, img, 0, 0, w, h1, this.flags[i], sx, wrappedY, 20);
                  g.setClip(cx, cy, cw, ch);
               }
            }
         }
      }

   }

   /**
    * Mirrors drawClippedY along the other axis, using a 24-pixel row starting at yStart.
    */
   public final void drawClippedX(Graphics g, int xStart, int yStart, int xEnd, int ox, int oy) {
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      int span = xEnd - xStart;
      int xLimit = xStart + span;

      for(int i = 0; i < this.frames.length; ++i) {
         short frame;
         Image img;
         if((frame = this.frames[i]) >= 0 && (img = ImageBank.entries[frame].getImage()) != null) {
            int sx = this.xs[i] - ox;
            int sy = this.ys[i] - oy;
            int w = img.getWidth();
            int h1 = img.getHeight();
            sx += xStart;
            sy += yStart;
            int sx2 = sx + w;
            if(sy + h1 > yStart && sy < yStart + 24 && sx2 > xStart && sx < xStart + xEnd) {
               // A sprite starting left of xStart is clipped to the band from xStart rightward,
               // and the original clip is restored afterwards.
               if(sx < xStart) {
                  g.clipRect(xStart, cy, span, ch);
                  Format.drawImage(g, img, 0, 0, w, h1, this.flags[i], sx, sy, 20);
                  g.setClip(cx, cy, cw, ch);
               } else if(sx < xLimit) {
                  Format.drawImage(g, img, 0, 0, w, h1, this.flags[i], sx, sy, 20);
               }

               // draw the part that runs past the end again, wrapped left of the start
               if(sx2 > xLimit && xStart > 0) {
                  // With xEnd 160 and sx 150, wrappedX is -10, and the clip width is xStart plus
                  // 10.
                  int wrappedX = sx - xEnd;
                  g.clipRect(wrappedX, cy, xStart - wrappedX, ch);
                  Format.drawImage(g, img, 0, 0, w, h1, this.flags[i], wrappedX, sy, 20);
                  g.setClip(cx, cy, cw, ch);
               }
            }
         }
      }

   }

   /**
    * Each record holds an x short, a y short, a frame byte passed through MathUtil.toUnsigned, and
    * a flag byte; calling this again replaces every array.
    */
   public final void read(DataInputStream stream) throws IOException {
      short count = stream.readShort();
      this.xs = new short[count];
      this.ys = new short[count];
      this.frames = new short[count];
      this.flags = new byte[count];

      for(int i = 0; i < count; ++i) {
         this.xs[i] = stream.readShort();
         this.ys[i] = stream.readShort();
         this.frames[i] = MathUtil.toUnsigned(stream.readByte());
         this.flags[i] = stream.readByte();
      }

   }
}
