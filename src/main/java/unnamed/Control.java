package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The base widget. Its layout lives in one int[] block, props, so that a template read from a
 * layout resource is copied by cloning that block:
 * 0 id, 1 kind, 2 flags, 3 state, 4/5 width/height, 6/7 x/y inside the parent, 8 preferred
 * height, 9 background colour, 10 text colour, 11 anchor, 12 padding, 13/14 scroll x/y,
 * 15 action id, 16 layout of a container, 17/18 the parent's origin on screen (the widget is drawn at 17+6,
 * 18+7), 19/20 content width/height.
 */
public abstract class Control {
	public static final int ID = 0;
	public static final int KIND = 1;
	public static final int FLAGS = 2;
	public static final int STATE = 3;
	public static final int WIDTH = 4;
	public static final int HEIGHT = 5;
	public static final int X = 6;
	public static final int Y = 7;
	public static final int PREFERRED_HEIGHT = 8;
	public static final int BACKGROUND = 9;
	public static final int COLOR = 10;
	public static final int ANCHOR = 11;
	public static final int PADDING = 12;
	public static final int SCROLL_X = 13;
	public static final int SCROLL_Y = 14;
	public static final int ACTION = 15;
	public static final int LAYOUT = 16;
	public static final int ORIGIN_X = 17;
	public static final int ORIGIN_Y = 18;
	public static final int CONTENT_WIDTH = 19;
	public static final int CONTENT_HEIGHT = 20;
	public static final int SIZE = 21;

	// flag bits of props[2]
	public static final int HIDDEN = 1;
	public static final int DISABLED = 2;
	public static final int FILLED = 4;
	public static final int SELECTED = 8;
	public static final int CHECKED = 16;
	public static final int MIRRORED = 128;
	// a list that the 2/4/6/8 keys move: up, down, left, right
	public static final int KEY_UP = 256;
	// a container that takes the number keys
	public static final int NUMBER_KEYS = 4096;
	// an ItemList whose selection wraps around
	public static final int CYCLIC = 8192;
	// an ItemList whose selection the keys do not move
	public static final int LOCKED = 16384;
	// ItemList: choosing a row toggles its check mark / rows show icons only / the height takes
	// every row / the rows never scroll
	public static final int CHECKABLE = 32768;
	public static final int ICON_MODE = 65536;
	public static final int EXPANDED = 131072;
	public static final int FIXED = 262144;

	// kinds (props[1]) set by each widget class
	public static final int KIND_CONTAINER = 1;
	public static final int KIND_LIST = 2;
	public static final int KIND_LABEL = 3;
	public static final int KIND_TEXT = 4;
	public static final int KIND_BADGE = 7;
	public static final int KIND_IMAGE = 8;
	public static final int KIND_GAUGE = 9;

	protected int[] props;
	Container parent;
	private Object data;

	/**
	 * A short block is widened to SIZE entries, so a layout may store only the first values.
	 */
	public Control(int[] props) {
		if (props == null || props.length < SIZE) {
			int[] full = new int[SIZE];
			if (props != null) {
				System.arraycopy(props, 0, full, 0, props.length);
			}
			props = full;
		}
		this.props = props;
	}

	public final int getId() {
		return props[ID];
	}

	public final void setId(int id) {
		props[ID] = id;
	}

	public final int getKind() {
		return props[KIND];
	}

	public final void setKind(int kind) {
		props[KIND] = kind;
	}

	public final boolean hasFlag(int flag) {
		return (props[FLAGS] & flag) != 0;
	}

	public final void setFlag(int flag, boolean on) {
		if (on) {
			props[FLAGS] |= flag;
		} else {
			props[FLAGS] &= ~flag;
		}
	}

	public final int getState() {
		return props[STATE];
	}

	public final void setState(int state) {
		props[STATE] = state;
	}

	public final int getX() {
		return props[X];
	}

	public final int getY() {
		return props[Y];
	}

	public int getWidth() {
		return props[WIDTH];
	}

	protected int getHeight() {
		return props[HEIGHT];
	}

	/** Left edge on screen. */
	public final int getScreenX() {
		return props[ORIGIN_X] + props[X];
	}

	/** Top edge on screen. */
	public final int getScreenY() {
		return props[ORIGIN_Y] + props[Y];
	}

	public final void setPosition(int x, int y) {
		props[X] = x;
		props[Y] = y;
		layout();
	}

	public final void setSize(int width, int height) {
		props[WIDTH] = width;
		props[HEIGHT] = height;
	}

	/** The layout block itself (see the class comment for the indices). */
	public final int[] getBounds() {
		return props;
	}

	/** The preferred height, or the height when none is set. */
	public final int getPreferredHeight() {
		return props[PREFERRED_HEIGHT] > 0 ? props[PREFERRED_HEIGHT] : getHeight();
	}

	public final void setPreferredHeight(int height) {
		props[PREFERRED_HEIGHT] = height;
	}

	public final void setBackground(int color) {
		props[BACKGROUND] = color;
		setFlag(FILLED, true);
	}

	public final boolean isVisible() {
		return !hasFlag(HIDDEN);
	}

	public final void setVisible(boolean visible) {
		setFlag(HIDDEN, !visible);
	}

	public final boolean isEnabled() {
		return !hasFlag(DISABLED);
	}

	public final void setEnabled(boolean enabled) {
		setFlag(DISABLED, !enabled);
	}

	public boolean isSelected() {
		return hasFlag(SELECTED);
	}

	public final void setSelected(boolean selected) {
		setFlag(SELECTED, selected);
	}

	public final boolean isChecked() {
		return hasFlag(CHECKED);
	}

	public final void setChecked(boolean checked) {
		setFlag(CHECKED, checked);
	}

	public final int getActionId() {
		return props[ACTION];
	}

	public final void setActionId(int actionId) {
		props[ACTION] = actionId;
	}

	public final Object getData() {
		return data;
	}

	public final void setData(Object data) {
		this.data = data;
	}

	public final Container getParent() {
		return parent;
	}

	/** True once the widget sits in a container. */
	public final boolean isAttached() {
		return parent != null;
	}

	/** True when the screen point lies inside the widget. */
	public boolean hitTest(int x, int y) {
		return MathUtil.inRect(getScreenX(), getScreenY(), getWidth(), getHeight(), x, y);
	}

	public final int[] copyProps() {
		int[] copy = new int[props.length];
		System.arraycopy(props, 0, copy, 0, props.length);
		return copy;
	}

	/** Copies what the props block does not hold; the copy has no parent. */
	public void copyTo(Control target) {
		target.data = data;
	}

	/** A detached copy of this widget (and of its children). */
	public abstract Control copy();

	/** Computes the size a widget of kind width 0 / height 0 takes from its content. */
	public void measure() {
		if (props[WIDTH] <= 0) {
			props[WIDTH] = props[CONTENT_WIDTH] + (props[PADDING] << 1);
		}
		if (props[HEIGHT] <= 0) {
			props[HEIGHT] = props[CONTENT_HEIGHT] + (props[PADDING] << 1);
		}
	}

	/** Places the children (containers); a leaf has none. */
	public void layout() {
		if (parent != null) {
			props[ORIGIN_X] = parent.getScreenX() - parent.props[SCROLL_X];
			props[ORIGIN_Y] = parent.getScreenY() - parent.props[SCROLL_Y];
		}
	}

	/**
	 * Paints the widget when it is visible: the background when it is filled, then the content at
	 * its screen position.
	 */
	public void paint(Graphics g) {
		if (!isVisible()) {
			return;
		}
		int x = getScreenX();
		int y = getScreenY();
		if (hasFlag(FILLED)) {
			g.setColor(props[BACKGROUND]);
			g.fillRect(x, y, getWidth(), getHeight());
		}
		paint(g, x, y, props[ANCHOR]);
	}

	/**
	 * Paints the content with its top-left corner at (x, y). A plain widget shows only a frame
	 * while it is selected.
	 */
	protected void paint(Graphics g, int x, int y, int anchor) {
		if (isSelected()) {
			g.setColor(props[COLOR]);
			Drawing.drawFrame(g, x, y, getWidth() - 1, getHeight() - 1);
		}
	}

	// The names below are the other names callers use for the members above.

	/** The type callers compare with the ids of tabs and arrows: the action id. */
	public final int getType() {
		return getActionId();
	}

	public final Object getValue() {
		return data;
	}

	public final void setValue(Object value) {
		data = value;
	}

	public final Object getTag() {
		return data;
	}

	public final void setTag(Object tag) {
		data = tag;
	}

	public final Object getPayload() {
		return data;
	}

	public final void setActive(boolean active) {
		setEnabled(active);
	}

	/** Measures and lays the widget out again after a change. */
	public final void refresh() {
		measure();
		layout();
	}

	public final Control duplicate() {
		return copy();
	}

	public final boolean hasData() {
		return data != null;
	}

	/** Clears the selection and check marks and the payload. */
	public void reset() {
		setSelected(false);
		setChecked(false);
		data = null;
	}
}
