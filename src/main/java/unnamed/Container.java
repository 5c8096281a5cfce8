package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A widget holding child widgets placed at their own x/y (a layout, props[16], of COLUMN or ROW
 * stacks them instead), and attachments: overlays (BlinkFrame, Popup) drawn over the children,
 * or payload objects. The content may be scrolled (props 13/14).
 */
public class Container extends Control {
	// layouts (props[16]) that stack the children; any other value keeps their x/y
	public static final int COLUMN = 1;
	public static final int ROW = 2;

	Vector children = new Vector();
	// attachments: the Drawable ones are drawn after the children
	Vector items;
	// set by a change of the children, cleared by layout()
	private boolean dirty;

	public Container(int[] props) {
		super(props);
		setKind(KIND_CONTAINER);
	}

	public final int size() {
		return children.size();
	}

	/** The child at index, or null out of range. */
	public final Control getChild(int index) {
		if (index < 0 || index >= children.size()) {
			return null;
		}
		return (Control) children.elementAt(index);
	}

	public final int indexOf(Control child) {
		return children.indexOf(child);
	}

	public void add(Control child) {
		insert(child, children.size());
	}

	/** Inserts at index (clamped), taking the child out of its former container first. */
	public void insert(Control child, int index) {
		if (child == null) {
			return;
		}
		if (child.parent != null) {
			child.parent.remove(child, false);
		}
		index = Math.max(0, Math.min(index, children.size()));
		children.insertElementAt(child, index);
		child.parent = this;
		dirty = true;
		child.layout();
	}

	/** Removes a child; with relayout the remaining ones are placed again. */
	public void remove(Control child, boolean relayout) {
		if (child == null || !children.removeElement(child)) {
			return;
		}
		child.parent = null;
		dirty = true;
		if (relayout) {
			layout();
		}
	}

	public void clear() {
		for (int i = 0; i < children.size(); ++i) {
			((Control) children.elementAt(i)).parent = null;
		}
		children.removeAllElements();
		dirty = true;
		props[SCROLL_X] = 0;
		props[SCROLL_Y] = 0;
	}

	/** The widget with this id: this container or any descendant, depth first; null if none. */
	public final Control findById(int id) {
		if (getId() == id) {
			return this;
		}
		for (int i = 0; i < children.size(); ++i) {
			Control child = (Control) children.elementAt(i);
			if (child.getId() == id) {
				return child;
			}
			if (child instanceof Container) {
				Control found = ((Container) child).findById(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The first visible, enabled descendant list that has all the given flag bits (KEY_UP, ...),
	 * depth first; with numberKeys the list must also take the number keys. Screen routes keys
	 * with it, so a list disabled when the user moved to another one (Screen.updateSelection)
	 * takes no keys.
	 */
	public final ItemList findChild(boolean numberKeys, int flag) {
		int wanted = numberKeys ? flag | NUMBER_KEYS : flag;
		for (int i = 0; i < children.size(); ++i) {
			Control child = (Control) children.elementAt(i);
			if (!(child instanceof Container) || !child.isVisible() || !child.isEnabled()) {
				continue;
			}
			if (child instanceof ItemList && wanted != 0 && (child.props[FLAGS] & wanted) == wanted) {
				return (ItemList) child;
			}
			ItemList found = ((Container) child).findChild(numberKeys, flag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The innermost visible, enabled widget under the screen point, or null; a list the user left
	 * (disabled, see Screen.updateSelection) is searched too, so a tap can move into it.
	 */
	public final Control findAt(int x, int y) {
		if (!isVisible() || !hitTest(x, y)) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; --i) {
			Control child = (Control) children.elementAt(i);
			if (!child.isVisible() || !child.isEnabled() && !(child instanceof ItemList)) {
				continue;
			}
			if (child instanceof Container) {
				Control found = ((Container) child).findAt(x, y);
				if (found != null) {
					return found;
				}
			} else if (child.hitTest(x, y)) {
				return child;
			}
		}
		return this;
	}

	/**
	 * Shows a child (making it one of this container's children when it is not) or takes it out
	 * of the container, and stacks the children again. A screen still finds a child taken out by
	 * its id, so its builder can put it back (add, or this with true) for another tab.
	 */
	public final void setChildVisible(Control child, boolean visible) {
		if (child == null) {
			return;
		}
		if (!visible) {
			remove(child, true);
			return;
		}
		if (child.parent != this) {
			add(child);
		}
		child.setVisible(true);
		layout();
	}

	/**
	 * Makes child one of this container's children (taking it from its former container) and
	 * shows or hides it.
	 */
	public final void attach(Control child, boolean visible) {
		if (child == null) {
			return;
		}
		if (child.parent != this) {
			add(child);
		}
		child.setVisible(visible);
		layout();
	}

	public final void show(Control child) {
		setChildVisible(child, true);
	}

	/** True after the children changed and before the next layout(). */
	public final boolean isDirty() {
		return dirty;
	}

	public final void addOverlay(Object overlay) {
		if (items == null) {
			items = new Vector();
		}
		items.addElement(overlay);
	}

	/** The overlay at index, or null. */
	public final Object getOverlay(int index) {
		return items == null || index < 0 || index >= items.size() ? null : items.elementAt(index);
	}

	public final int getContentWidth() {
		return props[CONTENT_WIDTH];
	}

	public final int getContentHeight() {
		return props[CONTENT_HEIGHT];
	}

	/** Scrolls the content by (dx, dy), kept between 0 and content size minus view size. */
	public final void scrollBy(int dx, int dy) {
		scrollTo(props[SCROLL_X] + dx, props[SCROLL_Y] + dy);
	}

	public final void scrollTo(int x, int y) {
		if (hasFlag(FIXED)) {
			x = 0;
			y = 0;
		}
		props[SCROLL_X] = Math.max(0, Math.min(x, props[CONTENT_WIDTH] - getWidth()));
		props[SCROLL_Y] = Math.max(0, Math.min(y, props[CONTENT_HEIGHT] - getHeight()));
		layout();
	}

	public final int getScrollY() {
		return props[SCROLL_Y];
	}

	public final void scrollUp() {
		scrollBy(0, -Format.lineHeight);
	}

	public final void scrollDown() {
		scrollBy(0, Format.lineHeight);
	}

	/** A container not measured yet (height 0) is measured before its height is read. */
	protected int getHeight() {
		if (props[HEIGHT] <= 0) {
			measure();
		}
		return props[HEIGHT];
	}

	public void measure() {
		int width = 0;
		int height = 0;
		int pad = props[PADDING];
		int kind = props[LAYOUT];
		for (int i = 0; i < children.size(); ++i) {
			Control child = (Control) children.elementAt(i);
			child.measure();
			if (!child.isVisible()) {
				continue;
			}
			if (kind == COLUMN) {
				width = Math.max(width, child.getWidth());
				height += child.getHeight() + pad;
			} else if (kind == ROW) {
				width += child.getWidth() + pad;
				height = Math.max(height, child.getHeight());
			} else {
				width = Math.max(width, child.getX() + child.getWidth());
				height = Math.max(height, child.getY() + child.getHeight());
			}
		}
		props[CONTENT_WIDTH] = width;
		props[CONTENT_HEIGHT] = height;
		super.measure();
	}

	/** Takes the origin from the parent, stacks the children when the kind asks, then lays them out. */
	public void layout() {
		super.layout();
		dirty = false;
		int pad = props[PADDING];
		int next = pad;
		int kind = props[LAYOUT];
		for (int i = 0; i < children.size(); ++i) {
			Control child = (Control) children.elementAt(i);
			if (kind == COLUMN && child.isVisible()) {
				child.props[X] = pad;
				child.props[Y] = next;
				next += child.getHeight() + pad;
			} else if (kind == ROW && child.isVisible()) {
				child.props[X] = next;
				child.props[Y] = pad;
				next += child.getWidth() + pad;
			}
			child.layout();
		}
	}

	/** Paints the background, the visible children clipped to this container, then the overlays. */
	protected void paint(Graphics g, int x, int y, int anchor) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(x, y, getWidth(), getHeight());
		for (int i = 0; i < children.size(); ++i) {
			((Control) children.elementAt(i)).paint(g);
		}
		g.setClip(cx, cy, cw, ch);
		super.paint(g, x, y, anchor);
		if (items != null) {
			for (int i = 0; i < items.size(); ++i) {
				Object overlay = items.elementAt(i);
				if (overlay instanceof Drawable) {
					((Drawable) overlay).draw();
				}
			}
		}
	}

	/** A deep copy: the children are copied too, the overlays are not. */
	public Control copy() {
		Container copy = new Container(copyProps());
		copyChildrenTo(copy);
		return copy;
	}

	protected final void copyChildrenTo(Container copy) {
		copyTo(copy);
		for (int i = 0; i < children.size(); ++i) {
			copy.add(((Control) children.elementAt(i)).copy());
		}
	}

	// The names below are the other names callers use for the members above.

	public final Control findChild(int id) {
		return findById(id);
	}

	public final Control getComponentById(int id) {
		return findById(id);
	}

	public final Control find(int id) {
		return findById(id);
	}

	public final Control findWidget(int id) {
		return findById(id);
	}

	public final Control getChildById(int id) {
		return findById(id);
	}

	public final int getChildCount() {
		return size();
	}

	public final int count() {
		return size();
	}

	public final Control getChildAt(int index) {
		return getChild(index);
	}

	public final Control getAt(int index) {
		return getChild(index);
	}

	public final void addChild(Control child) {
		add(child);
	}

	public final void removeChild(Control child, boolean relayout) {
		remove(child, relayout);
	}

	public final void setShown(Control child, boolean visible) {
		setChildVisible(child, visible);
	}

	public final void bind(Object data) {
		setData(data);
	}

	public final int getTop() {
		return getY();
	}

	public final Control releaseTarget(int x, int y) {
		return findAt(x, y);
	}

	public final Control elementAt(int index) {
		return getChild(index);
	}

	public final Control getItemAt(int index) {
		return getChild(index);
	}

	public final Control get(int index) {
		return getChild(index);
	}

	public final int getRowCount() {
		return size();
	}

	public final int getSize() {
		return size();
	}

	public final void addItem(Control child) {
		add(child);
	}

	public final void addChild(Control child, boolean visible) {
		attach(child, visible);
	}

	public final void relayout() {
		layout();
	}

	public final void commit() {
		refresh();
	}

	public final void finish() {
		refresh();
	}

	public final void setChildShown(Control child, boolean visible) {
		setChildVisible(child, visible);
	}

	public final void showChild(Control child) {
		setChildVisible(child, true);
	}

	/** Attaches an object: a Drawable (a Popup, a BlinkFrame) as an overlay, anything else as the data. */
	public final void attach(Object attachment) {
		if (attachment instanceof Drawable) {
			addOverlay(attachment);
		} else {
			setData(attachment);
		}
	}

	public final void setAnimation(Object overlay) {
		addOverlay(overlay);
	}

	public final Object getAttached(int index) {
		return getOverlay(index);
	}

	/** Scroll offsets given as the content's offset (0 or less): scroll(0, -20) shows from 20 down. */
	public final void scroll(int x, int y) {
		scrollTo(-x, -y);
	}

	public final void setScroll(int x, int y) {
		scrollTo(-x, -y);
	}

	public final Control getCell(int index) {
		return getChild(index);
	}

	// Members with their own behaviour that Screen asks for.

	/**
	 * Shows child, a page that was taken out (Screen.refreshChoice takes out every tab page, then
	 * selects the tab's), and marks it as the selected one of the children.
	 */
	public void select(Control child) {
		setChildVisible(child, true);
		for (int i = 0; i < size(); ++i) {
			getChild(i).setSelected(getChild(i) == child);
		}
	}

	public final void setChildEnabled(Control child, boolean enabled) {
		if (child != null) {
			child.setEnabled(enabled);
		}
	}

	/** Sets one value of the layout block (see Control's index list). */
	public final void setProperty(int index, int value) {
		props[index] = value;
	}

	/** Adds a copy of the first child (the row template) and returns it; null when empty. */
	public final Control newItem() {
		Control first = getChild(0);
		if (first == null) {
			return null;
		}
		Control item = first.copy();
		add(item);
		return item;
	}

	/**
	 * The container's scroll state: this container while its content does not fit (read
	 * getScrollY, getContentSize), null while it does.
	 */
	public Container getScrollBar() {
		return getContentHeight() > getHeight() ? this : null;
	}

	public final int getContentSize() {
		return getContentHeight();
	}

	/** The first overlay that is a Popup (the screen's tip box), or null. */
	public final Popup getPopup() {
		for (int i = 0; items != null && i < items.size(); ++i) {
			if (items.elementAt(i) instanceof Popup) {
				return (Popup) items.elementAt(i);
			}
		}
		return null;
	}
}
