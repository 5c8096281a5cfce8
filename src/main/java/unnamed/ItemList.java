package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list, menu or tab strip: each row is a child widget, stacked in a column by default. One row may be selected; moving the
 * selection skips hidden and disabled rows, wraps around when the list is CYCLIC, and scrolls the
 * row into view. A scroll bar is drawn at the right edge while the rows do not fit.
 */
public class ItemList extends Container {
	/** The selected row, or null. */
	public Control selected;
	/** The index of the selected row, or -1. */
	public int selectedIndex = -1;
	/** The row the layout selects; reset() goes back to it. */
	public int defaultIndex;
	// the row setOptions copies
	private Control template;
	/** A value for each row (setValues), or null. */
	public int[] values;
	// with a count, "row/count" is drawn at the bottom right
	private int count;

	public ItemList(int[] props) {
		super(props);
		setKind(KIND_LIST);
		// rows are stacked in a column unless the layout says otherwise (a tab strip: ROW)
		if (this.props[LAYOUT] == 0) {
			this.props[LAYOUT] = COLUMN;
		}
	}

	/**
	 * Selects the row at index (-1 clears the selection); an index past either end is clamped,
	 * or wraps around in a CYCLIC list.
	 */
	public final void select(int index) {
		int count = size();
		if (selected != null) {
			selected.setSelected(false);
		}
		if (index < 0 && index != -1 && hasFlag(CYCLIC) && count > 0) {
			index = count - 1;
		} else if (index >= count) {
			index = hasFlag(CYCLIC) && count > 0 ? 0 : count - 1;
		}
		if (index < 0) {
			selected = null;
			selectedIndex = -1;
			return;
		}
		selectedIndex = index;
		selected = getChild(index);
		selected.setSelected(true);
		if (hasFlag(CHECKABLE)) {
			selected.setChecked(!selected.isChecked());
		}
		ensureVisible(selected);
	}

	/** Selects the given row when it is one of this list's rows. */
	public final void select(Control row) {
		int index = indexOf(row);
		if (index >= 0) {
			select(index);
		}
	}

	/** Selects the layout's default row again. */
	public final void reset() {
		select(Math.min(defaultIndex, size() - 1));
	}

	/**
	 * Moves the selection by step (-1 back, 1 on) to the next visible, enabled row. Returns false
	 * when there is none or the list is LOCKED.
	 */
	public final boolean move(int step) {
		if (hasFlag(LOCKED)) {
			return false;
		}
		int count = size();
		int index = selectedIndex;
		for (int tried = 0; tried < count; ++tried) {
			index += step;
			if (index < 0 || index >= count) {
				if (!hasFlag(CYCLIC)) {
					return false;
				}
				index = index < 0 ? count - 1 : 0;
			}
			Control row = getChild(index);
			if (row.isVisible() && row.isEnabled()) {
				select(index);
				return true;
			}
		}
		return false;
	}

	/**
	 * Selects the row a number key names: keys 1 to 9 pick rows 0 to 8, then 0, * and # rows 9,
	 * 10 and 11. Returns false when the key names no row.
	 */
	public final boolean handleKey(int keyCode) {
		int index;
		if (keyCode >= '1' && keyCode <= '9') {
			index = keyCode - '1';
		} else if (keyCode == '0') {
			index = 9;
		} else if (keyCode == '*') {
			index = 10;
		} else if (keyCode == '#') {
			index = 11;
		} else {
			return false;
		}
		if (index >= size()) {
			return false;
		}
		select(index);
		return true;
	}

	/** Scrolls so that the row lies inside the list's height. */
	public final void ensureVisible(Control row) {
		int top = row.getY();
		int bottom = top + row.getHeight();
		int scroll = props[SCROLL_Y];
		if (top < scroll) {
			scrollTo(props[SCROLL_X], top);
		} else if (bottom > scroll + getHeight()) {
			scrollTo(props[SCROLL_X], bottom - getHeight());
		}
	}

	/**
	 * Replaces the rows by copies of the template, one per text, with ids counting up from the
	 * template's id, as wide as width (0 or less keeps it; Screen.createSimple passes its menu's
	 * width here), the layout's default row selected.
	 */
	public final void setItems(Label template, String[] texts, int width) {
		setIconItems(template, texts, null, null, width);
	}

	/**
	 * The menus' rows: ids the row ids (the codes the rows run), icons their icon frames, width
	 * the width the list and its rows take (0 or less keeps it); the layout's default row is
	 * selected.
	 */
	public final void setIconItems(Label template, String[] texts, int[] ids, int[] icons, int width) {
		if (width > 0 && template != null) {
			template.setSize(width, template.getHeight());
			props[WIDTH] = width + (props[PADDING] << 1);
		}
		addRowsWithIds(template, texts, icons, ids, defaultIndex);
	}

	/**
	 * Like setItems, with a main icon frame per row (icons may be null or shorter; -1 is none) and
	 * the row ids taken from ids when given.
	 */
	public final void addRowsWithIds(Label template, String[] texts, int[] icons, int[] ids, int selectedIndex) {
		clear();
		if (template != null && texts != null) {
			for (int i = 0; i < texts.length; ++i) {
				Label row = (Label) template.copy();
				row.setVisible(true);
				row.setText(hasFlag(ICON_MODE) ? null : texts[i]);
				row.setId(ids != null && i < ids.length ? ids[i] : template.getId() + i);
				if (icons != null && i < icons.length) {
					row.setIcon(icons[i]);
				}
				add(row);
			}
		}
		measure();
		layout();
		select(selectedIndex);
	}

	public void clear() {
		// the first row stays the template setOptions copies
		if (template == null && size() > 0) {
			template = getChild(0);
		}
		super.clear();
		selected = null;
		selectedIndex = -1;
	}

	public void remove(Control child, boolean relayout) {
		super.remove(child, relayout);
		if (child == selected) {
			selected = null;
			selectedIndex = -1;
		} else if (selected != null) {
			selectedIndex = indexOf(selected);
		}
	}

	/** Paints the rows, then a scroll bar when the rows are taller than the list. */
	protected void paint(Graphics g, int x, int y, int anchor) {
		super.paint(g, x, y, anchor);
		int content = getContentHeight();
		int height = getHeight();
		if (content > height && height > 0) {
			int barX = x + getWidth() - 3;
			int thumb = Math.max(4, height * height / content);
			int thumbY = y + (height - thumb) * props[SCROLL_Y] / (content - height);
			g.setColor(0x404040);
			g.fillRect(barX, y, 3, height);
			g.setColor(Drawing.highlightColor);
			g.fillRect(barX, thumbY, 3, thumb);
		}
		if (count > 0) {
			Drawing.drawOutlinedString(g, 0xFFFFFF, 0, (selectedIndex + 1) + "/" + count, x + getWidth() - 4, y + height,
					Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	public Control copy() {
		ItemList copy = new ItemList(copyProps());
		copyChildrenTo(copy);
		copy.defaultIndex = defaultIndex;
		copy.values = values;
		copy.count = count;
		if (selectedIndex >= 0) {
			copy.select(selectedIndex);
		}
		return copy;
	}

	// The names below are the other names callers use for the members above.

	public final void selectIndex(int index) {
		select(index);
	}

	public final void setSelectedIndex(int index) {
		select(index);
	}

	public final void setCursor(int index) {
		select(index);
	}

	public final void reserve(int index) {
		select(index);
	}

	public final void init(int index) {
		select(index);
	}

	public final Control itemAt(int index) {
		return getChild(index);
	}

	public final void removeAll() {
		clear();
	}

	public final void setFocused(boolean focused) {
		setSelected(focused);
	}

	public final boolean isFocused() {
		return isSelected();
	}

	/** The list the user is in: focused and not disabled (a list the user left is disabled). */
	public boolean isSelected() {
		return super.isSelected() && isEnabled();
	}

	public final void setFocus(Control row) {
		select(row);
	}

	public final void setActiveTab(Control row) {
		select(row);
	}

	public final void setLocked(boolean locked) {
		setFlag(LOCKED, locked);
	}

	public final boolean isLocked() {
		return hasFlag(LOCKED);
	}

	/**
	 * The list's scroll state: this list while its rows do not fit (read getPosition, getOffset,
	 * getMax), null while they do.
	 */
	public final ItemList getScrollBar() {
		return getContentHeight() > getHeight() ? this : null;
	}

	public final ItemList getScroll() {
		return getScrollBar();
	}

	public final int getPosition() {
		return getScrollY();
	}

	public final int getOffset() {
		return getScrollY();
	}

	/** The largest scroll offset. */
	public final int getMax() {
		return Math.max(0, getContentHeight() - getHeight());
	}

	public final void focus(Control row) {
		select(row);
	}

	public final boolean handleAction(int keyCode) {
		return handleKey(keyCode);
	}

	public final void moveUp() {
		move(-1);
	}

	public final void moveLeft() {
		move(-1);
	}

	public final void moveRight() {
		move(1);
	}

	public final void moveDown() {
		move(1);
	}

	/** Shows "row/count" at the bottom right; 0 shows none. */
	public final void setCount(int count) {
		this.count = count;
	}

	public final void setValues(int[] values) {
		this.values = values;
	}

	// Members with their own behaviour that Screen asks for.

	public final boolean hasSelection() {
		return selected != null;
	}

	/** Selects the first row whose data equals data; none found clears the selection. */
	public final void selectData(Object data) {
		for (int i = 0; i < size(); ++i) {
			Object rowData = getChild(i).getData();
			if (rowData == null ? data == null : rowData.equals(data)) {
				select(i);
				return;
			}
		}
		select(-1);
	}

	public final void setAllEnabled(boolean enabled) {
		for (int i = 0; i < size(); ++i) {
			getChild(i).setEnabled(enabled);
		}
	}

	public final void setCyclic(boolean cyclic) {
		setFlag(CYCLIC, cyclic);
	}

	public final void setCheckable(boolean checkable) {
		setFlag(CHECKABLE, checkable);
	}

	public final void setIconMode(boolean iconMode) {
		setFlag(ICON_MODE, iconMode);
	}

	public final void setExpanded(boolean expanded) {
		setFlag(EXPANDED, expanded);
	}

	public final void setScrollable(boolean scrollable) {
		setFlag(FIXED, !scrollable);
		if (!scrollable) {
			scrollTo(0, 0);
		}
	}

	/** An expanded list takes the height of all its rows. */
	public void measure() {
		super.measure();
		if (hasFlag(EXPANDED)) {
			props[HEIGHT] = getContentHeight() + (props[PADDING] << 1);
		}
	}

	/** The row that setOptions copies (else the first row). */
	public final void setTemplate(Control row) {
		template = row;
	}

	/**
	 * Replaces the rows by copies of the template label (or of the first row), one per text,
	 * with the matching entry of data (when given) as each row's data, and selects a row.
	 */
	public final void setOptions(String[] texts, java.util.Vector data, int selectedIndex) {
		Control row = template != null ? template : getChild(0);
		if (!(row instanceof Label)) {
			return;
		}
		Label label = (Label) row.copy();
		int kept = this.selectedIndex;
		addRowsWithIds(label, texts, null, null, selectedIndex == -1 ? defaultIndex : selectedIndex);
		if (selectedIndex == -1 && kept >= 0 && kept < size()) {
			// -1 keeps the row selected before (Screen.updateSeats sets its tabs again on each call)
			select(kept);
		}
		for (int i = 0; data != null && i < size() && i < data.size(); ++i) {
			getChild(i).setData(data.elementAt(i));
		}
	}

	/** Moves row i to positions[i] (x, y). */
	public final void setPositions(int[][] positions) {
		for (int i = 0; i < size() && i < positions.length; ++i) {
			getChild(i).setPosition(positions[i][0], positions[i][1]);
		}
	}

	/** Orders the rows by id, keeping the selected row selected. */
	public final void sort() {
		Control keep = selected;
		for (int i = 1; i < children.size(); ++i) {
			Control row = (Control) children.elementAt(i);
			int j = i;
			while (j > 0 && ((Control) children.elementAt(j - 1)).getId() > row.getId()) {
				children.setElementAt(children.elementAt(j - 1), j);
				--j;
			}
			children.setElementAt(row, j);
		}
		selectedIndex = indexOf(keep);
		layout();
	}

	/** 2 while the first row (or none) is selected, 1 on the last row, 0 between. */
	public final int getPhase() {
		if (selectedIndex <= 0) {
			return 2;
		}
		return selectedIndex >= size() - 1 ? 1 : 0;
	}

	public final ItemList getTarget() {
		return getScrollBar();
	}

	public final int getIndex() {
		return getScrollY();
	}

	public final void setSelected(int index) {
		select(index);
	}

	public final void setSelected(Control row) {
		select(row);
	}

	public final void setFocused(Control row) {
		select(row);
	}

	/** Scrolls to the offset y (the list as its own scroll state, see getScroll). */
	public final void setPosition(int y) {
		scrollTo(0, y);
	}

	/** The row that setOptions copies (setTemplate). */
	public final void setItems(Control row) {
		setTemplate(row);
	}
}
