package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A multi-line text box: the text (RichText tags allowed) is wrapped to the width and shown a
 * page at a time, a page being as many lines as the height holds. overflow tells whether the
 * text takes more than one page.
 */
public class LabelWidget extends Control {
	private String text;
	private RichText[] lines;
	private int firstLine;
	public int page;
	public int pageCount;
	public boolean overflow;
	// with a delay, the lines of a page appear one every delay paints
	private int delay;
	private int shownTicks;

	public LabelWidget(int[] props) {
		super(props);
		setKind(KIND_TEXT);
	}

	public final String getText() {
		return text;
	}

	/** Sets the text, wraps it and goes back to the first page. */
	public final void setText(String text) {
		this.text = text;
		firstLine = 0;
		wrapText();
	}

	/** Shows the lines of each page one at a time, one more every delay paints (0: all at once). */
	public final void setDelay(int delay) {
		this.delay = delay;
		shownTicks = 0;
	}

	public final void setColor(int color) {
		props[COLOR] = color;
	}

	/**
	 * Wraps the text to the width and counts the pages. With no height set, the preferred height
	 * grows to hold every line.
	 */
	public final void wrapText() {
		int room = getWidth() - (props[PADDING] << 1);
		lines = text == null || text.length() == 0 || room <= 0 ? new RichText[0] : RichText.wrap(text, Format.font, room);
		if (lines == null) {
			lines = new RichText[0];
		}
		int height = 0;
		for (int i = 0; i < lines.length; ++i) {
			height += lines[i].getHeight();
		}
		props[CONTENT_WIDTH] = room;
		props[CONTENT_HEIGHT] = height;
		if (props[HEIGHT] <= 0) {
			setPreferredHeight(height + (props[PADDING] << 1));
		}
		int perPage = linesPerPage();
		pageCount = Math.max(1, (lines.length + perPage - 1) / perPage);
		overflow = pageCount > 1;
		scrollToLine(firstLine);
	}

	private int linesPerPage() {
		int height = getHeight() > 0 ? getHeight() : getPreferredHeight();
		return Math.max(1, (height - (props[PADDING] << 1)) / Math.max(1, Format.lineHeight));
	}

	public final int getFirstLine() {
		return firstLine;
	}

	/** Makes line the top line shown (clamped to the text) and updates page. */
	public final void scrollToLine(int line) {
		firstLine = Math.max(0, Math.min(line, lines == null ? 0 : lines.length - 1));
		page = firstLine / linesPerPage();
		shownTicks = 0;
	}

	public final void nextPage() {
		if (page + 1 < pageCount) {
			scrollToLine((page + 1) * linesPerPage());
		}
	}

	public final void previousPage() {
		if (page > 0) {
			scrollToLine((page - 1) * linesPerPage());
		}
	}

	public void measure() {
		wrapText();
		super.measure();
	}

	protected void paint(Graphics g, int x, int y, int anchor) {
		if (lines != null) {
			int pad = props[PADDING];
			int bottom = y + getHeight() - pad;
			int top = y + pad;
			g.setColor(props[COLOR]);
			int last = lines.length;
			if (delay > 0) {
				last = Math.min(last, firstLine + 1 + shownTicks++ / delay);
			}
			for (int i = firstLine; i < last && top + lines[i].getHeight() <= bottom; ++i) {
				lines[i].paint(g, x + pad, top, Graphics.TOP | Graphics.LEFT);
				top += lines[i].getHeight();
			}
		}
		super.paint(g, x, y, anchor);
	}

	public Control copy() {
		LabelWidget copy = new LabelWidget(copyProps());
		copyTo(copy);
		copy.text = text;
		copy.delay = delay;
		copy.wrapText();
		return copy;
	}

	// The names below are the other names callers use for the members above.

	public final void setStyle(int color) {
		setColor(color);
	}

	public final void setMinimumHeight(int height) {
		setPreferredHeight(height);
	}

	public final void setViewHeight(int height) {
		setPreferredHeight(height);
	}

	/**
	 * The widget with this id beside the text box (a text box holds no widgets itself, so its
	 * panel is searched), or null.
	 */
	public final Control getChild(int id) {
		return parent == null ? null : parent.findById(id);
	}

	/** Shows or hides widget (one got from getChild); null does nothing. */
	public final void setSprite(Control widget, boolean visible) {
		if (widget != null) {
			widget.setVisible(visible);
		}
	}
}
