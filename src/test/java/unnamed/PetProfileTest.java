package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PetProfileTest {
	/** "Thành" (11212) opens the player's own city as the server holds it; withdrawing empties its treasury. */
	@Test
	public void ownCityOpensAndItsTreasuryIsWithdrawn() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11212, null);
		Screen city = Screen.peek();
		assertEquals(63, city.mode);
		assertEquals("Hero", ((Label) city.getComponentById(1)).getText());
		assertEquals("100", ((Label) city.getComponentById(15)).getText());
		assertTrue(city.getComponentById(11142).isVisible());
		PetProfile.handleAction(11142, city.getPaginator().getPetProfile(), city);
		assertEquals("0", ((Label) city.getComponentById(15)).getText());
		assertEquals(0, PetProfile.load(Game.player.getId()).goldCost);
		Screen.clearStack();
		Network.close();
	}
}
