package org.calnono.a15sSurvival2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.CheckBox;

import java.util.List;

import org.calnono.View.Props;
import org.calnono.View.PropsVector;
import org.calnono.View.StageConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Survival mode: a stage played as a player plays it, frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class StageTest {
	@Before
	public void itemsOff() {
		// Props come from Math.random: a run that must go one way is played with items off.
		GameHost.setOption("propsFlag", false);
	}

	@Test
	public void trapsFireAt200AndABulletOnTheRoleEndsTheRun() {
		GameHost host = new GameHost(Stage.class, 0);
		host.frames(200);
		assertTrue(host.bulletColours().isEmpty());
		assertFalse(host.anySoundPlaying());
		host.frame();
		// Stage 0 has one trap of TrapConfig row 0: eight bullets.
		assertEquals(8, host.bulletColours().size());
		assertTrue(host.players.get(0).isPlaying());

		host.until("Game over", 300);
		assertArrayEquals(new long[] {50, 300}, host.vibration());
		assertTrue(host.players.get(3).isPlaying());
		assertFalse(GameHost.prefs().getBoolean("stageListInfo0", false));

		// A touch on the end screen starts the next run, from the start.
		host.touch();
		String shown = host.frame();
		assertTrue(shown.contains("Time left"));
		assertTrue(shown.contains("drawable/role at (150,225)"));
		assertTrue(host.bulletColours().isEmpty());

		host.controller.pause().stop().destroy();
		for (MediaPlayer player : host.players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void tiltMovesTheRoleAndTheWallsHoldIt() {
		GameHost host = new GameHost(Stage.class, 1);
		host.frame();
		host.tilt(-4, -4);
		// The role is drawn centred on its position, 20 px wide: x goes with the tilt, y against it.
		assertTrue(host.frame().contains("drawable/role at (146,229)"));
		// The walls hold it at 20 px from the edges, and it is drawn one step on.
		assertTrue(host.frames(100).contains("drawable/role at (6,444)"));
	}

	@Test
	public void surviving1500CountsClearsTheStageAndMovesOnToTheNext() {
		GameHost host = new GameHost(Stage.class, 1);
		host.tilt(-4, -4);
		host.frames(1400);
		// Bouncing off the walls, all eight bullets are still on the screen.
		assertEquals(8, host.bulletColours().size());
		assertEquals(101, host.until("Stage cleared", 200));
		assertTrue(GameHost.prefs().getBoolean("stageListInfo1", false));

		host.touch();
		// Stage 2's trap is TrapConfig row 2, drawn at (0.3, 0.3) of the screen.
		assertTrue(host.frame().contains("drawable/trap_c at (96,141)"));
	}

	@Test
	public void afterTheLastStageTheFirstComesNext() throws Exception {
		GameHost.setOption("propsFlag", true);
		GameHost host = new GameHost(Stage.class, 93);
		host.tilt(-4, -4);
		host.frames(60);
		Props props = GameHost.field(host.view, "mProps");
		// Kept invincible, the role lives through the last stage.
		boolean cleared = false;
		for (int i = 0; i < 6 && !cleared; i++) {
			take(host, props, 6);
			cleared = host.frames(297).contains("Stage cleared");
		}
		assertTrue(GameHost.prefs().getBoolean("stageListInfo93", false));
		host.touch();
		assertTrue(host.frame().contains("drawable/trap_s at (32,47)"));
	}

	@Test
	public void aTouchPausesAndResumesTheRun() {
		GameHost host = new GameHost(Stage.class, 1);
		assertTrue(host.frames(10).contains("14s"));
		host.touch();
		String shown = host.frames(300);
		assertTrue(shown.contains("Paused"));
		assertFalse(shown.contains("Time left"));
		host.touch();
		// 300 paused frames later the count goes on from 10, so the traps have not fired yet.
		host.frames(190);
		assertTrue(host.bulletColours().isEmpty());
		host.frame();
		assertEquals(8, host.bulletColours().size());
	}

	@Test
	public void aStageOpenedWithoutAStageIdPlaysTheFirst() {
		GameHost host = new GameHost(Stage.class, null);
		assertTrue(host.frame().contains("drawable/trap_s at (32,47)"));
	}

	@Test
	public void withItemsOnAPropAppearsEvery350CountsAndTouchingOneAppliesIt() throws Exception {
		GameHost.setOption("propsFlag", true);
		GameHost host = new GameHost(Stage.class, 1);
		host.tilt(-4, -4);
		assertFalse(host.frames(349).contains("drawable/props_"));
		assertTrue(host.frame().contains("drawable/props_"));

		// Put a prop of each kind on the role, in its corner, and take it.
		Props props = GameHost.field(host.view, "mProps");
		take(host, props, 1);
		assertEquals(0.7f, StageConfig.bulletStateSpeed, 1e-6);
		take(host, props, 4);
		assertEquals(0.91f, StageConfig.bulletStateSpeed, 1e-6);
		take(host, props, 2);
		host.frames(297);
		assertEquals(0f, StageConfig.bulletStateSpeed, 0);
		host.frame();
		assertEquals(1f, StageConfig.bulletStateSpeed, 0);

		// At count 654, 8 s left: one takes 3 s off, the other puts them back.
		assertTrue(take(host, props, 0).contains("\n5s"));
		assertTrue(take(host, props, 3).contains("\n8s"));

		assertTrue(take(host, props, 5).contains("drawable/role_b"));
		host.tilt(4, 4);
		assertTrue(host.frames(298).contains("drawable/role_b at (10,440)"));
		assertTrue(host.frame().contains("drawable/role at (10,440)"));

		assertTrue(take(host, props, 6).contains("drawable/role_i"));
		assertTrue(host.frames(298).contains("drawable/role_i"));
		assertTrue(host.frame().contains("drawable/role at"));
	}

	/** Puts a prop of the type on the role and takes it: returns the frame after the one that took it. */
	private static String take(GameHost host, Props props, int type) {
		// Only this prop is on the screen, and the next comes 350 counts later.
		props.reset();
		props.getProps().add(new PropsVector(20, 450, 0, 0, props.getPropsRes()[type], type));
		host.frame();
		assertTrue(props.getProps().isEmpty());
		return host.frame();
	}

	@Test
	public void theMenuPausesResumesAndOpensOptionsAndHelp() {
		GameHost host = new GameHost(Stage.class, 3);
		host.frames(201);
		assertEquals(0x884444E4, (int) host.bulletColours().get(0));
		assertTrue(host.menu(GameHost.MENU_PAUSE));
		assertTrue(host.frame().contains("Paused"));
		assertTrue(host.menu(GameHost.MENU_RESUME));
		assertTrue(host.frame().contains("Time left"));

		host.menu(GameHost.MENU_OPTIONS);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Options", shadowOf(options).getTitle().toString());
		CheckBox props = options.findViewById(R.id.chk_props);
		CheckBox sound = options.findViewById(R.id.chk_sound);
		CheckBox colour = options.findViewById(R.id.chk_color);
		assertFalse(props.isChecked());
		assertTrue(sound.isChecked() && colour.isChecked());
		colour.performClick();
		sound.performClick();
		props.performClick();
		assertFalse(GameHost.prefs().getBoolean("bulletColorFlag", true));
		assertFalse(GameHost.prefs().getBoolean("soundFlag", true));
		assertTrue(GameHost.prefs().getBoolean("propsFlag", false));
		host.frame();
		assertEquals(Color.WHITE, (int) host.bulletColours().get(0));
		// Items now on: the first prop comes on the 350th frame after they were switched on.
		assertFalse(host.frames(348).contains("drawable/props_"));
		assertTrue(host.frame().contains("drawable/props_"));

		host.menu(GameHost.MENU_HELP);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Help", shadowOf(help).getTitle().toString());
		assertNotNull(shadowOf(help).getView());
	}

	@Test
	public void rotationRestartsTheRefreshAndLeavesTheRunPaused() {
		GameHost host = new GameHost(Stage.class, 1);
		host.frames(10);
		Configuration rotated = new Configuration(host.activity.getResources().getConfiguration());
		rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
		rotated.screenWidthDp = rotated.screenHeightDp;
		rotated.screenHeightDp = host.activity.getResources().getConfiguration().screenWidthDp;
		host.controller.configurationChange(rotated);
		assertEquals(host.activity, host.controller.get());
		assertNotEquals(Thread.State.NEW, ((StageView) host.view).mThread.getState());
		assertTrue(host.frame().contains("Paused"));
	}

	@Test
	public void at300CountsTheSkullLeavesThreeChildrenAndOtherSplittersOne() {
		GameHost host = new GameHost(Stage.class, 82);
		// The role waits in the top right corner, away from the bullets.
		host.tilt(4, 4);
		host.frames(299);
		assertEquals(2, host.bulletColours().size());
		host.frame();
		// Stage 82: a skull, which leaves three, and a splitting bullet, which leaves one.
		assertEquals(6, host.bulletColours().size());
		host.frame();
		assertEquals(6, host.bulletColours().size());
	}

	@Test
	public void aPauseAtASplitCountSplitsNothingUntilTheRunGoesOn() throws Exception {
		// Stage 41: one trap of TrapConfig row 8, a single splitting bullet.
		GameHost host = new GameHost(Stage.class, 40);
		host.tilt(4, 4);
		host.frames(299);
		host.touch();
		host.frames(5);
		assertEquals(1, GameHost.<List<?>>field(host.view, "mBullets").size());
		host.touch();
		host.frames(2);
		assertEquals(2, host.bulletColours().size());
	}
}
