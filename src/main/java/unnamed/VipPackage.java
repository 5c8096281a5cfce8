package unnamed;

import java.util.Vector;

/**
 * A VIP offer as Screen.openVip shows it (screen 118): its title and the items it grants, one
 * Item2 per cell of list 11801.
 */
public final class VipPackage {
	public String title;
	public Vector items = new Vector();
}
