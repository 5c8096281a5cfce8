package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A round of the turn battle: a scripted attack resolved by Battle.runTurn on the units. */
public class BattleTest {

	private static Character2 unit(int slot, int hp) {
		Character2 c = new Character2();
		c.slot = (byte) slot;
		c.hp = hp;
		c.maxHp = 100;
		c.attackMin = 10;
		c.attackMax = 10;
		c.setAttribute(43, 200); // sure hit
		return c;
	}

	private static Battle attack(Character2 attacker, Character2 target) {
		Character2[] units = new Character2[34];
		units[attacker.slot] = attacker;
		units[target.slot] = target;
		Battle battle = Battle.create(7L, units, new Context(3));
		// script: command 1 (basic attack) at the target's slot
		battle.slotTargets[attacker.slot] = new byte[] { 1, target.slot };
		battle.runTurn();
		return battle;
	}

	private static Action castBy(Battle battle, int slot) {
		for (int i = 0; i < battle.actions.size(); i++) {
			Action a = (Action) battle.actions.elementAt(i);
			if (a.type == 31 && a.slot == slot) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void scriptedAttackDamagesTheTargetAndIsRecorded() {
		Character2 target = unit(20, 100);
		Battle battle = attack(unit(0, 100), target);
		// 10 attack, no defence, rolled between 95% and 105%
		assertTrue(target.hp >= 90 && target.hp <= 91);
		Action swing = castBy(battle, 0);
		assertNotNull(swing);
		assertEquals(1, swing.targets.length);
		assertEquals(20, swing.targets[0].slot);
		assertEquals(target.hp - 100, swing.targets[0].value);
		assertEquals(0, battle.state);
		assertEquals(1, battle.round);
	}

	@Test
	public void killingTheLastEnemyWinsTheBattle() {
		Character2 target = unit(20, 5);
		Battle battle = attack(unit(0, 100), target);
		assertTrue(target.isDead());
		assertTrue((castBy(battle, 0).targets[0].flags & 8) != 0);
		assertEquals(1, battle.state);
	}

	/** A hit's hp drain heals the attacker up to its shown maximum, its equipment's +50 (stat 29) included. */
	@Test
	public void drainHealsUpToTheMaximumWithItsBonus() {
		Character2 attacker = unit(0, 100);
		attacker.effects = new java.util.Vector();
		attacker.effects.addElement(new int[] { 1, 29, 50 });
		attacker.setAttribute(57, 1000); // drains all the damage dealt
		attack(attacker, unit(20, 100));
		assertTrue(attacker.hp >= 109 && attacker.hp <= 110);
	}

	@Test
	public void resistanceIsHalvedPerWeakeningStatusAndCapped() {
		Character2 c = unit(0, 100);
		c.setAttribute(49, 2000);
		assertEquals(700, Battle.getResistance(c));
		c.setAttribute(49, -1000);
		c.addStatus(SocialCodec.statusId(3));
		c.addStatus(SocialCodec.statusId(10));
		assertEquals(250, Battle.getResistance(c));
	}
}
