package unnamed;

import java.util.Vector;

/**
 * The picker of one field of a list filter: the filter is the Commander a list screen's pager
 * holds (the master list 208: role and status; the character market 204: school, gender and
 * order). Choosing an entry stores its value in that field and reloads the list.
 */
final class FilterPicker implements Handler {
	static final int ROLE = 0;
	static final int STATUS = 1;
	static final int SCHOOL = 2;
	static final int GENDER = 3;
	static final int ORDER = 4;
	static final int SECT = 5;

	private final Commander filter;
	private final int field;

	private FilterPicker(Commander filter, int field) {
		this.filter = filter;
		this.field = field;
	}

	/** Opens the names as a list over owner; entry i stands for value i. */
	static void open(Screen owner, Commander filter, int field, String[] names) {
		if (owner == null || filter == null || names == null) {
			return;
		}
		Vector labels = new Vector();
		Vector values = new Vector();
		for (int i = 0; i < names.length; i++) {
			MathUtil.addOption(labels, names[i], values, i);
		}
		MathUtil.addOption(labels, Strings.get(4), values, -1);
		String[] options = MathUtil.toStringArray(labels);
		Screen.createSimple(options, values, Format.maxWidth(options) + 40, new FilterPicker(filter, field), (byte) field, owner);
	}

	public void handleEvent(Screen menu, int event) {
		ItemList list = menu.getButton(2);
		if (event == 0 && list != null) {
			Vector values = (Vector) list.getData();
			int value;
			if (!MathUtil.isOutOfRange(list.selectedIndex, values) && values.elementAt(list.selectedIndex) != null
					&& (value = ((Integer) values.elementAt(list.selectedIndex)).intValue()) >= 0) {
				set(value);
				Screen owner = menu.getParent();
				Paginator pager;
				if (owner != null && (pager = owner.getPaginator()) != null) {
					pager.reloadPage();
				}
			}
		}
		if (event == 0 || event == 1) {
			menu.setDirty();
		}
	}

	private void set(int value) {
		switch (field) {
		case ROLE:
			filter.role = value;
			break;
		case STATUS:
			filter.status = (byte) value;
			break;
		case SCHOOL:
			filter.school = (byte) value;
			break;
		case GENDER:
			filter.gender = (byte) value;
			break;
		case ORDER:
			filter.order = value;
			break;
		default:
			filter.sect = (byte) value;
			break;
		}
	}

	public void dismiss(Screen menu) {
		menu.setDirty();
	}
}
