/*
 * Draws a Label through an ItemRenderer built from its style when it has one, choosing the index,
 * item and colour set by selection state; otherwise it falls back to Label's own painting shifted
 * down. Width and height come from the renderer when present, and copy builds a new StyledItem
 * that shares this one's style, colour arrays and renderer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StyledItem extends Label {
    private ItemRenderer renderer;
    private RenderStyle style;
    private int[] colors;
    private int[] selectedColors;
    
    public StyledItem(int[] values) {
        super(values);
        this.setMode(5);
    }
    
    protected final void paint(Graphics g, int x, int y, int alignment) {
        if (this.renderer == null) {
            int verticalOffset = 0;
            // The fallback shift is a quarter of the width minus 2 when positive, so width 40
            // moves down 8 and width 8 not at all.
            int calcOffset = (this.getWidth() / 4) - 2;
            if (calcOffset > 0) {
                verticalOffset = calcOffset;
            }
            y += verticalOffset;
            super.paint(g, x, y, alignment);
            return;
        }
        
        int textIndex;
        int itemSize;
        int[] colorSet;
        
        if (this.isSelected()) {
            textIndex = this.selectedIndex;
            itemSize = this.selectedItem;
            // A selected item falls back to the normal colours when no selected colours are set.
            colorSet = this.selectedColors != null ? this.selectedColors : this.colors;
        } else {
            textIndex = this.normalIndex;
            itemSize = this.normalItem;
            colorSet = this.colors;
        }
        
        // An item value of -1 draws with drawDefault, and flag 128 picks the mirrored draw.
        if (itemSize != -1) {
            if (this.hasFlag(128)) {
                this.renderer.drawItemMirrored(g, itemSize, textIndex, x, y, alignment, colorSet);
            } else {
                this.renderer.drawItem(g, itemSize, textIndex, x, y, alignment, colorSet);
            }
        } else {
            this.renderer.drawDefault(g, x, y, alignment, textIndex, colorSet);
        }
    }
    
    public final int getWidth() {
        return this.renderer == null ? super.getWidth() : this.renderer.getWidth();
    }
    
    protected final int getHeight() {
        return this.renderer == null ? super.getHeight() : this.renderer.getHeight();
    }
    
    /**
     * Without a style no renderer is built, and paint, getWidth and getHeight use the Label
     * fallbacks.
     */
    protected final void initRenderer() {
        if (this.style != null) {
            this.renderer = new ItemRenderer(this.source, this.style);
        }
        super.initRenderer();
    }
    
    public final void setColors(int[] colors) {
        this.colors = colors;
    }
    
    public final void setSelectedColors(int[] selectedColors) {
        this.selectedColors = selectedColors;
    }
    
    public Control copy() {
        int[] data = this.copyProps();
        StyledItem duplicate = new StyledItem(data);
        super.copyTo(duplicate);
        super.copyProperties(duplicate);
        this.copyTo(duplicate);
        return duplicate;
    }
    
    /**
     * The arrays and the renderer are shared, not cloned, so changing an element of colors changes
     * it for both items.
     */
    protected final void copyTo(StyledItem target) {
        target.style = this.style;
        target.colors = this.colors;
        target.selectedColors = this.selectedColors;
        target.renderer = this.renderer;
    }
}
