package unnamed;

import java.util.Vector;

/**
 * The skills and stat modifiers of a hireling record: the skill entries read before it, then
 * its own {stat, value} pairs.
 */
public final class ModifierList {
	public Vector entries;
	public int[][] values;

	/** Keeps entries and reads a byte count of {stat short, value int} pairs. */
	public static ModifierList read(Packet packet, Vector entries) {
		ModifierList list = new ModifierList();
		list.entries = entries;
		int count = packet.readByte();
		list.values = new int[count < 0 ? 0 : count][];
		for (int i = 0; i < list.values.length; ++i) {
			list.values[i] = new int[] { packet.readShort(), packet.readInt() };
		}
		return list;
	}

	/** Total modifier for stat. */
	public int valueOf(int stat) {
		int sum = 0;
		for (int i = 0; i < this.values.length; ++i) {
			if (this.values[i][0] == stat) {
				sum += this.values[i][1];
			}
		}
		return sum;
	}
}
