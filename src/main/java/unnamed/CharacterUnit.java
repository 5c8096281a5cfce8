package unnamed;

/**
 * A player character in battle: besides the statuses it gets, it has innate ones from its
 * build (innateMask, status bits as Codec.statusBit), which the HUD lists apart.
 */
public class CharacterUnit extends Character2 {
	public int innateMask;

	public boolean hasInnate(int bit) {
		return (innateMask & bit) != 0;
	}
}
