package unnamed;

/**
 * A companion fighting beside a player (its pet or partner kind): like CharacterUnit, it has
 * innate statuses (innateMask, status bits as Codec.statusBit).
 */
public class CompanionUnit extends Character2 {
	public int innateMask;

	public boolean hasInnate(int bit) {
		return (innateMask & bit) != 0;
	}
}
