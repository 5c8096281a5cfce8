/*
 * Turns a string with inline slash tags into a row of TextPart pieces, measures the row, paints it
 * at an anchor point, and can rebreak it into several rows that each fit a pixel width. create
 * runs appendText, which cuts the string into text, newline, font and image parts and adds each
 * through addPart; measure then sums the widths and takes the tallest height. wrap builds one such
 * row and hands its parts out to new RichText rows, splitting text parts with Format.splitLines
 * when they overflow. The static tag builders produce the same tag layouts that appendText reads
 * back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RichText {
    private int width;
    private int height;
    /**
     * Null until the first part is added, then grows by exactly one slot per addPart; null slots
     * are skipped by measure, paint and wrap.
     */
    private TextPart[] items;
    private Font font;
    
    private RichText(Font font) {
        this.font = font;
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    /**
     * Width is the sum of part widths and height is the tallest part, so parts of 30×12 and 20×16
     * give 50×16. With no parts the previous values stay, which is 0 for a new object.
     */
    private void measure() {
        if (this.items == null) {
            return;
        }
        
        int totalW = 0;
        int totalH = 0;
        
        for (int index = 0; index < this.items.length; ++index) {
            TextPart part = this.items[index];
            
            if (part == null) {
                continue;
            }
            
            totalW += part.getWidth();
            
            if (part.getHeight() > totalH) {
                totalH = part.getHeight();
            }
        }
        
        this.width = totalW;
        this.height = totalH;
    }
    
    /**
     * Anchor bits follow the Graphics constants: 1 centres horizontally and 8 right aligns, 2
     * centres vertically and 32 bottom aligns, otherwise x and y are the left and top. For width
     * 50 and anchor 1 at x 100, drawing starts at x 75.
     */
    public final void paint(Graphics g, int x, int y, int anchor) {
        if (this.items == null) {
            return;
        }
        
        if ((anchor & 1) != 0) {
            x -= this.width >> 1;
        } else if ((anchor & 8) != 0) {
            x -= this.width;
        }
        
        if ((anchor & 2) != 0) {
            y -= this.height >> 1;
        } else if ((anchor & 32) != 0) {
            y -= this.height;
        }
        
        int currentColor = g.getColor();
        g.setFont(this.font);
        // y moves to the row's middle and each part is drawn with anchor 6, vertical centre plus
        // left, so parts of different heights share one centre line.
        y += this.height >> 1;
        
        for (int index = 0; index < this.items.length; ++index) {
            TextPart part = this.items[index];
            
            if (part == null) {
                continue;
            }
            
            part.paint(g, x, y, 6);
            // Restoring the colour after each part keeps one part's colour from carrying into the
            // next.
            g.setColor(currentColor);
            x += part.getWidth();
        }
        
        g.setColor(currentColor);
        // The font is set to Format.font, not to whatever font the Graphics held before.
        g.setFont(Format.font);
    }
    
    // Finds the "/p" closing the current "/c" block, skipping nested blocks
    private static int findTagEnd(String text, int start, int length) {
        // Each "/c" raises the depth and each "/p" lowers it, and a "/p" met at depth 0 is the
        // match: scanning "/c000000x/py/p" from its start returns the second "/p". -1 means no
        // closing tag, and appendText then leaves the "/c" in the text.
        int depth = 0;
        int index = start;
        
        while (index < length) {
            char ch = text.charAt(index);
            
            if (ch == '/' && index + 1 < length) {
                char next = text.charAt(index + 1);
                
                if (next == 'c') {
                    ++depth;
                    index += 2;
                } else {
                    if (next != 'p') {
                        ++index;
                        continue;
                    }
                    
                    if (depth <= 0) {
                        return index;
                    }
                    
                    --depth;
                    index += 2;
                }
                
                continue;
            }
            
            ++index;
        }
        
        return -1;
    }
    
    /**
     * Builds "/i" with scale, then index, each padded to two digits, then offset + 1 unpadded;
     * offsetImageTag(3, 0, 5) gives "/i05031", the seven characters the image branch of appendText
     * reads.
     */
    public static String offsetImageTag(int index, int offset, int scale) {
        return buildTag('i', scale, index, offset + 1);
    }
    
    /**
     * Puts index first and offset second and ends with 0: imageTag(12, 4) gives "/i12040".
     */
    public static String imageTag(int index, int offset) {
        return buildTag('i', index, offset, 0);
    }
    
    /**
     * fontTag(3) gives "/f03", matching the four-character font tag that appendText reads.
     */
    public static String fontTag(int fontIndex) {
        return buildTag('f', fontIndex, -1, -1);
    }
    
    /**
     * boldTag(7) gives "/b07".
     */
    public static String boldTag(int index) {
        return buildTag('b', index, -1, -1);
    }
    
    /**
     * Inserts zeros after "/m" until the tag is six characters, so mediaId 7 goes from "/m07" to
     * "/m0007"; ids of four or more digits already reach six characters and stay as built.
     */
    public static String mediaTag(int mediaId) {
        String tag = buildTag('m', mediaId, -1, -1);
        int requiredDigits = 6;
        int currentDigits = tag.length();
        int padding = requiredDigits - currentDigits;
        
        if (padding > 0 && tag.length() > 2) {
            String zeros = "";
            
            for (int i = 0; i < padding; ++i) {
                zeros = zeros + "0";
            }
            
            tag = tag.substring(0, 2) + zeros + tag.substring(2);
        }
        
        return tag;
    }
    
    /**
     * Wraps text as "/c", six lowercase hex digits, the text, then "/p"; colorTag("Hi", 0xFF0000)
     * gives "/cff0000Hi/p".
     */
    public static String colorTag(String text, int color) {
        int colorHex = color;
        String content = text;
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        sb.append('c');
        sb.append(toHexPadded(colorHex));
        sb.append(content);
        sb.append('/');
        sb.append('p');
        return sb.toString();
    }
    
    /**
     * value1 is always written, with a leading zero when below 10; value2 is written the same way
     * only when not negative, and value3 only when not negative and without padding. A negative
     * value1 still gets the zero, so -1 becomes "0-1".
     */
    private static final String buildTag(char tagType, int value1, int value2, int value3) {
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        sb.append(tagType);
        
        if (value1 < 10) {
            sb.append("0");
        }
        sb.append(value1);
        
        if (value2 >= 0) {
            if (value2 < 10) {
                sb.append("0");
            }
            sb.append(value2);
        }
        
        if (value3 >= 0) {
            sb.append(value3);
        }
        
        return sb.toString();
    }
    
    /**
     * Left pads to six hex digits, so 0xFF becomes "0000ff"; a negative value gives eight digits
     * from Integer.toHexString and is returned as is.
     */
    private static final String toHexPadded(int value) {
        String hexStr = "";
        
        try {
            hexStr = Integer.toHexString(value);
            int len = hexStr.length();
            
            if (len > 0 && len < 6) {
                for (int i = 0; i < 6 - len; ++i) {
                    hexStr = "0" + hexStr;
                }
            }
        } catch (Exception ex) {
        }
        
        return hexStr;
    }
    
    // Parses inline tags: "/c" + 6 hex digits ... "/p" (color), "/fNN" (font), "/iNNNNN" (image)
    private final void appendText(String text, int color, boolean bold) {
        // Plain runs between tags become type 1 parts in the current colour and boldness; a slash
        // that does not start a known tag with enough characters stays in the run.
        if (text == null || text.equals("")) {
            return;
        }
        
        int length = text.length();
        int start = 0;
        Object newLineItem = null;
        int index = 0;
        
        while (index < length) {
            char ch = text.charAt(index);
            TextPart part = null;
            
            if (ch == '\n') {
                if (start < index) {
                    String content = text.substring(start, index);
                    this.createTextPart(content, color, bold, this.font);
                }
                
                // A newline flushes the pending run and adds a type 7 part, and scanning resumes
                // after as many characters as that part reports as its length.
                part = new TextPart((byte) 7);
                part.setLineCount(1);
                this.addPart(part);
                start = index + part.getLength();
                index = start;
                continue;
            }
            
            boolean processed = false;
            
            if (ch == '/' && index + 1 < length) {
                char tagChar = text.charAt(index + 1);
                int endIndex;
                int parseResult;
                String subText;
                
                switch (tagChar) {
                    case 'c':
                        // The colour tag needs "/c" plus six hex digits and at least one more
                        // character before the search for its closing "/p" starts.
                        endIndex = index + 8;
                        
                        if (endIndex < length && (endIndex = findTagEnd(text, endIndex, length)) != -1) {
                            if (start < index) {
                                String content = text.substring(start, index);
                                this.createTextPart(content, color, bold, this.font);
                            }
                            
                            // The six characters after "/c" are parsed as hex, with -1 as the
                            // fallback.
                            parseResult = MathUtil.parseHex(text.substring(index + 2, index + 8), -1);
                            subText = text.substring(index + 8, endIndex);
                            boolean isBold = false;
                            
                            // A block whose text begins with "{}" is drawn bold, and the marker is
                            // dropped.
                            if (subText != null && subText.length() >= "{}".length() && subText.startsWith("{}")) {
                                isBold = true;
                                subText = subText.substring("{}".length());
                            }
                            
                            // The recursion parses tags inside the block, so nested colour blocks,
                            // fonts and images work there too.
                            this.appendText(subText, parseResult, isBold);
                            // Scanning resumes just past the two characters of "/p".
                            start = endIndex + 2;
                            index = start;
                            processed = true;
                        }
                        break;
                        
                    case 'f':
                        endIndex = index + 4;
                        
                        // The font tag is exactly four characters, "/f" and two digits, so it only
                        // needs to fit within the string.
                        if (endIndex <= length) {
                            if (start < index) {
                                String content = text.substring(start, index);
                                this.createTextPart(content, color, bold, this.font);
                            }
                            
                            part = new TextPart((byte) 4);
                            // The two digits become the font index, with -1 passed as the fallback
                            // for non-numeric text.
                            part.setFontIndex(MathUtil.parseInt("" + text.charAt(index + 2) + text.charAt(index + 3), -1));
                            this.addPart(part);
                            start = index + part.getLength();
                            index = start;
                            processed = true;
                        }
                        break;
                        
                    case 'i':
                        endIndex = index + 7;
                        
                        // The image tag is seven characters, "/i", two digits, two digits and one
                        // digit, read into setImage in that order.
                        if (endIndex <= length) {
                            if (start < index) {
                                String content = text.substring(start, index);
                                this.createTextPart(content, color, bold, this.font);
                            }
                            
                            part = new TextPart((byte) 3);
                            part.setImage(MathUtil.parseInt("" + text.charAt(index + 2) + text.charAt(index + 3), -1),
                                    MathUtil.parseInt("" + text.charAt(index + 4) + text.charAt(index + 5), -1),
                                    MathUtil.parseInt("" + text.charAt(index + 6), -1));
                            this.addPart(part);
                            start = index + part.getLength();
                            index = start;
                            processed = true;
                        }
                        break;
                }
            }
            
            // A character not consumed by a tag advances the scan by one and stays in the pending
            // run.
            if (!processed) {
                ++index;
            }
        }
        
        // Flushes the text after the last tag or newline.
        if (start < length) {
            String remaining = text.substring(start, length);
            this.createTextPart(remaining, color, bold, this.font);
        }
    }
    
    private TextPart createTextPart(String text, int color, boolean bold, Font font) {
        TextPart part = new TextPart((byte) 1);
        part.setText(text, color, bold, font);
        this.addPart(part);
        return part;
    }
    
    /**
     * Null parts are ignored; every other part copies the array into a new one a slot longer,
     * which keeps insertion order.
     */
    private void addPart(TextPart part) {
        if (part == null) {
            return;
        }
        
        if (this.items == null) {
            this.items = new TextPart[1];
            this.items[0] = part;
            return;
        }
        
        TextPart[] newItems = new TextPart[this.items.length + 1];
        System.arraycopy(this.items, 0, newItems, 0, this.items.length);
        newItems[newItems.length - 1] = part;
        this.items = newItems;
    }
    
    /**
     * Exceptions from parsing are swallowed, so parts added before the failure remain and the
     * result is still measured; this never returns null.
     */
    public static RichText create(String text, Font font) {
        RichText richText = new RichText(font);
        
        try {
            richText.appendText(text, -1, false);
        } catch (Exception ex) {
        }
        
        richText.measure();
        return richText;
    }
    
    /**
     * Walks the parts of one parsed row while tracking the width used on the current output row. A
     * part that fits is appended. A part that cannot be split and does not fit closes the current
     * row if it has parts, and opens a new row with the part alone, even if it is wider than
     * maxWidth. A text part is split instead: its first piece stays on the current row only if it
     * fits the remaining width, and the rest is rejoined and split again at the full width.
     */
    public static RichText[] wrap(String text, Font font, int maxWidth) {
        RichText source = create(text, font);
        
        if (source == null) {
            return new RichText[0];
        }
        
        // A string that yields no parts comes back as one empty row.
        if (source.items == null) {
            RichText[] result = new RichText[]{source};
            return result;
        }
        
        int currentWidth = 0;
        Vector lines = new Vector();
        RichText currentLine = new RichText(source.font);
        
        for (int i = 0; i < source.items.length; ++i) {
            TextPart part = source.items[i];
            
            if (part == null) {
                continue;
            }
            
            // A newline part closes the current row, even an empty one, and the new row starts at
            // the newline part's own width.
            if (part.getType() == 7) {
                lines.addElement(currentLine);
                currentLine = new RichText(source.font);
                currentWidth = part.getWidth();
            } else {
                int partWidth = part.getWidth();
                int remainingWidth = maxWidth - currentWidth;
                
                // With maxWidth 100, a part of width 60 followed by an unsplittable part of width
                // 50 ends up on two rows, 60 and 50 wide.
                if (currentWidth + partWidth <= maxWidth) {
                    currentWidth += partWidth;
                    currentLine.addPart(part);
                } else if (!part.isSplittable()) {
                    if (currentLine.items != null) {
                        lines.addElement(currentLine);
                    }
                    currentLine = new RichText(source.font);
                    currentLine.addPart(part);
                    currentWidth = part.getWidth();
                } else {
                    String partText = part.getText();
                    String[] splitResult = Format.splitLines(partText, source.font, remainingWidth);
                    
                    if (splitResult.length > 0) {
                        String firstLine = splitResult[0];
                        
                        if (source.font.stringWidth(firstLine) <= remainingWidth) {
                            currentLine.createTextPart(firstLine, part.color, part.isBold(), source.font);
                            partText = MathUtil.join(splitResult, 1, splitResult.length);
                        }
                        
                        lines.addElement(currentLine);
                        currentLine = new RichText(source.font);
                        currentWidth = 0;
                        splitResult = Format.splitLines(partText, source.font, maxWidth);
                        
                        if (splitResult.length > 0) {
                            // Every piece but the last becomes a finished row of its own; the last
                            // opens the new current row so that later parts can join it.
                            for (int j = 0; j < splitResult.length - 1; ++j) {
                                RichText tempLine = new RichText(source.font);
                                tempLine.createTextPart(splitResult[j], part.color, part.isBold(), source.font);
                                lines.addElement(tempLine);
                            }
                            
                            currentLine = new RichText(source.font);
                            TextPart newPart = currentLine.createTextPart(splitResult[splitResult.length - 1], part.color, part.isBold(), source.font);
                            currentWidth = newPart.getWidth();
                        }
                    }
                }
            }
        }
        
        // The last row is kept only when some width was placed on it.
        if (currentWidth != 0) {
            lines.addElement(currentLine);
        }
        
        // Null here, unlike the one-row result returned when the source had no parts.
        if (lines.size() == 0) {
            return null;
        }
        
        RichText[] result = new RichText[lines.size()];
        
        for (int i = 0; i < result.length; ++i) {
            result[i] = (RichText) lines.elementAt(i);
            
            if (result[i] != null) {
                // Rows are built with addPart alone, so each one is measured here before use.
                result[i].measure();
            }
        }
        
        return result;
    }

    /**
     * Gives the same output as colorTag.
     */
    public static String color(String text, int color) {
        return colorTag(text, color);
    }
}
