/*
 * Checks the model rules under Robolectric without any screen: bullet movement and size by type,
 * the timer's end and shifts, the prop spawn rhythm and its cap, and the agreement of the stage
 * tables. StageConfig.bulletStateSpeed is static and shared by all bullets, so the tests that
 * change it depend on the @After method to restore it.
 */
package org.calnono.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the stages rest on: how bullets move, the timer, props, and the stage tables. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	/**
	 * The role stands still at (110, 10), so it is the fixed target that homing bullets steer
	 * toward.
	 */
	private final RoleVector role = new RoleVector(110, 10, 0, 0);

	@After
	public void normalSpeed() {
		// Without this reset, a speed left at 0.5 would carry into whichever test runs next.
		StageConfig.bulletStateSpeed = 1.0F;
	}

	private BulletVector bullet(int type) {
		// Every bullet starts at (10, 10) with speed (2, 1), so expected positions can be worked
		// out by hand.
		return new BulletVector(10, 10, 2, 1, type, role);
	}

	@Test
	public void straightBulletsStepByTheirSpeedTimesTheStageSpeed() {
		BulletVector bullet = bullet(0);
		bullet.update();
		// A step at stage speed 1: x goes from 10 to 10+2 = 12, and y goes from 10 to 11.
		assertEquals(12, bullet.getX(), 1e-6);
		assertEquals(11, bullet.getY(), 1e-6);
		StageConfig.bulletStateSpeed = 0.5F;
		bullet.update();
		// At half speed, x goes from 12 to 12+2×0.5 = 13.
		assertEquals(13, bullet.getX(), 1e-6);
		assertEquals(3, bullet.getSize(), 0);
	}

	@Test
	public void homingBulletsCloseAHundredthOfTheGapToTheRole() {
		for (int type : new int[] {2, 5, 6}) {
			BulletVector bullet = bullet(type);
			bullet.update();
			// The gap to the role is (100, 0), and a hundredth of it is (1, 0), which gives (11,
			// 10) whatever the bullet's own speed.
			assertEquals(11, bullet.getX(), 1e-5);
			assertEquals(10, bullet.getY(), 1e-5);
		}
	}

	@Test
	public void growingBulletsStopAtTheirLargestSize() {
		// Each row holds a bullet type and the size it settles at.
		int[][] largest = {{3, 6}, {5, 6}, {9, 30}, {11, 30}};
		for (int[] row : largest) {
			BulletVector bullet = bullet(row[0]);
			// 400 steps are enough to reach the cap. The 0.11 tolerance allows the size to stop
			// slightly off the cap.
			for (int i = 0; i < 400; i++) {
				bullet.update();
			}
			assertEquals(row[1], bullet.getSize(), 0.11);
		}
	}

	@Test
	public void pulsingBulletsGrowAndShrinkWithinTheirBounds() {
		// Sizes turn within one step (0.2) of 3 and of the type's upper bound.
		float[][] bounds = {{4, 9}, {6, 9}, {8, 48}, {10, 30}, {12, 30}};
		for (float[] row : bounds) {
			BulletVector bullet = bullet((int) row[0]);
			float smallest = 99;
			float largest = 0;
			for (int i = 0; i < 1000; i++) {
				bullet.update();
				smallest = Math.min(smallest, bullet.getSize());
				largest = Math.max(largest, bullet.getSize());
			}
			assertEquals(row[1], largest, 0.21);
			assertEquals(3, smallest, 0.21);
		}
	}

	@Test
	public void onlyTypes7And10To12Split() {
		for (int type = 0; type <= 12; type++) {
			// Splitting depends only on the type: 7, 10, 11 and 12 split, and 0 to 6, 8 and 9 do
			// not.
			assertEquals(type == 7 || type >= 10, bullet(type).isSplitable);
		}
	}

	@Test
	public void theTimerFinishesAt1500AndShiftsBothWays() {
		// With these arguments the counter finishes after 1500 updates.
		TimeCounter counter = new TimeCounter(0, 15);
		for (int i = 0; i < 1499; i++) {
			counter.update();
		}
		assertFalse(counter.isFinished());
		// A negative shift gives time back, so the 1500th update below does not finish.
		counter.subTime(-300);
		counter.update();
		assertFalse(counter.isFinished());
		// The opposite shift finishes the counter at once, without another update.
		counter.subTime(300);
		assertTrue(counter.isFinished());
		counter.reset();
		assertEquals(0, counter.getNowTime());
	}

	@Test
	public void aPropComesEvery350CallsAtMostFiveAndResetStartsOver() {
		// The sizes match the 320×470 canvas that the screen tests draw on.
		Props props = new Props(320, 470);
		for (int i = 0; i < 349; i++) {
			props.createProps();
		}
		assertEquals(0, props.getProps().size());
		props.createProps();
		assertEquals(1, props.getProps().size());
		// These calls would make six more props, but the count stays at the cap of five.
		for (int i = 0; i < 350 * 6; i++) {
			props.createProps();
		}
		assertEquals(5, props.getProps().size());
		// The count went on while five were out, so a freed place is filled at the next call.
		props.getProps().remove(0);
		props.createProps();
		assertEquals(5, props.getProps().size());

		// After a reset the list is empty and it again takes 350 calls to make a prop.
		props.reset();
		for (int i = 0; i < 349; i++) {
			props.createProps();
		}
		assertEquals(0, props.getProps().size());
	}

	@Test
	public void propsSpawnOffTheDiagonalAndMoveEveryWay() {
		Props props = new Props(320, 470);
		boolean left = false, down = false, offDiagonal = false;
		// Spawning is random, so each flag only has to come true once in 40 fresh spawns.
		for (int i = 0; i < 40; i++) {
			props.reset();
			for (int c = 0; c < 350; c++) {
				props.createProps();
			}
			PropsVector pv = props.getProps().get(0);
			left |= pv.getXSpeed() < 0;
			down |= pv.getYSpeed() > 0;
			// A prop that spawned on the diagonal would have equal fractions of width and height.
			offDiagonal |= Math.abs(pv.getX() / 320 - pv.getY() / 470) > 0.01;
		}
		assertTrue(left);
		assertTrue(down);
		assertTrue(offDiagonal);
	}

	@Test
	public void theThreeStageTablesAgree() {
		// There are 94 stages, and each table has one row per stage.
		assertEquals(94, StageConfig.stageTrapTypes.length);
		assertEquals(94, StageConfig.stageTrapX.length);
		assertEquals(94, StageConfig.stageTrapY.length);
		for (int stage = 0; stage < 94; stage++) {
			int traps = StageConfig.stageTrapTypes[stage].length;
			assertEquals(traps, StageConfig.stageTrapX[stage].length);
			assertEquals(traps, StageConfig.stageTrapY[stage].length);
			for (int type : StageConfig.stageTrapTypes[stage]) {
				// Each trap type must index a row of TrapConfig.trapTypes.
				assertTrue(type >= 0 && type < TrapConfig.trapTypes.length);
			}
		}
	}
}
