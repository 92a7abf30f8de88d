/*
 * Plays extreme stages frame by frame through GameHost. The record for a stage is stored in shared
 * preferences under "stageExtremeInfo" plus the stage id. The tests check when the record is
 * written or kept, the vibration on a hit, the release of the media players, and how touches and
 * menu items pause, resume and restart a run.
 */
package org.calnono.a15sSurvival2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Extreme mode: no end, and the best count of each stage kept as its record. */
@RunWith(RobolectricTestRunner.class)
public class ExtremeStageTest {
	@Before
	public void itemsOff() {
		// Props spawn at random, so they are switched off to keep each run repeatable.
		GameHost.setOption("propsFlag", false);
	}

	@Test
	public void aRunEndsOnlyOnAHitAndKeepsItsCountWhenItBeatsTheRecord() {
		GameHost host = new GameHost(ExtremeStage.class, 0);
		// For the first 200 frames no bullet is drawn, and the traps fire on frame 201.
		host.frames(200);
		assertTrue(host.bulletColours().isEmpty());
		String shown = host.frame();
		assertEquals(8, host.bulletColours().size());
		assertTrue(host.players.get(0).isPlaying());
		// The count is shown in "ms" and matches the number of frames drawn, here 201.
		assertTrue(shown.contains("Survival time:\n201ms"));

		int frames = host.until("Game over", 1000);
		// The count of the frame that ended the run is the new record.
		int record = 200 + frames;
		assertEquals(record, GameHost.prefs().getInt("stageExtremeInfo0", 0));
		// The pattern means 50 ms of waiting, then 300 ms of vibration.
		assertArrayEquals(new long[] {50, 300}, host.vibration());

		// The same run again does not beat it, and a worse one leaves a better record as it was.
		GameHost.prefs().edit().putInt("stageExtremeInfo0", record + 1).commit();
		host.touch();
		// A touch on the end screen starts a new run, and the count restarts at 1.
		assertTrue(host.frame().contains("\n1ms"));
		host.until("Game over", 2000);
		assertEquals(record + 1, GameHost.prefs().getInt("stageExtremeInfo0", 0));
	}

	@Test
	public void leavingTheScreenKeepsTheRunningCountAsARecord() {
		GameHost host = new GameHost(ExtremeStage.class, 5);
		host.frames(150);
		host.controller.pause();
		// Pausing after 150 frames stores the running count as the record.
		assertEquals(150, GameHost.prefs().getInt("stageExtremeInfo5", 0));

		// Destroying the activity moves every sound player to END.
		host.controller.stop().destroy();
		for (MediaPlayer player : host.players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void leavingBeforeTheFirstFrameKeepsTheRecordAsItWas() {
		GameHost.prefs().edit().putInt("stageExtremeInfo3", 120).commit();
		new GameHost(ExtremeStage.class, 3).controller.pause();
		// With no frame drawn, the stored 120 is kept and is not overwritten by a zero count.
		assertEquals(120, GameHost.prefs().getInt("stageExtremeInfo3", 0));
	}

	@Test
	public void aTouchPausesResumesAndStartsANewRun() {
		GameHost host = new GameHost(ExtremeStage.class, 0);
		host.frames(10);
		host.touch();
		// While the run is paused the count stays where it was, even after 50 frames.
		assertTrue(host.frames(50).contains("Paused"));
		host.touch();
		// The count picks up from 10, so the next frame shows 11.
		assertTrue(host.frame().contains("\n11ms"));
		host.until("Game over", 1000);
		host.touch();
		assertTrue(host.frame().contains("\n1ms"));
	}

	@Test
	public void theMenuPausesResumesAndOpensOptionsAndHelp() {
		GameHost host = new GameHost(ExtremeStage.class, 3);
		host.frames(201);
		// Stage 3's bullets are drawn in this colour while bullet colours are on.
		assertEquals(0x884444E4, (int) host.bulletColours().get(0));
		host.menu(GameHost.MENU_PAUSE);
		assertTrue(host.frame().contains("Paused"));
		host.menu(GameHost.MENU_RESUME);
		assertTrue(host.frame().contains("Survival time"));

		host.menu(GameHost.MENU_OPTIONS);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		CheckBox colour = options.findViewById(R.id.chk_color);
		CheckBox vibrator = options.findViewById(R.id.chk_vibrator);
		assertTrue(colour.isChecked() && vibrator.isChecked());
		// Both boxes start ticked, so each click turns its option off.
		colour.performClick();
		vibrator.performClick();
		assertFalse(GameHost.prefs().getBoolean("bulletColorFlag", true));
		host.frame();
		assertEquals(Color.WHITE, (int) host.bulletColours().get(0));
		host.until("Game over", 1000);
		// With vibration off, a hit sets no vibration pattern.
		assertNull(host.vibration());

		host.menu(GameHost.MENU_HELP);
		assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
