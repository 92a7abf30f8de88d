/*
 * Opens a new MainMenu for each test and clicks one button. It reads the intent the click started
 * from the shadow activity, then builds the target screen from that intent. Stage marks and
 * records are placed in the shared preferences beforehand, and the lists are cycled through stop
 * and restart to show that they reread them.
 */
package org.calnono.a15sSurvival2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu's buttons and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Activity menu;

	@Before
	public void openMenu() {
		// setup() carries the activity through create, start and resume.
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Clicks the menu's button and returns the screen it started. */
	private Intent press(int button) {
		menu.findViewById(button).performClick();
		// The shadow returns the started intent and removes it from its queue, or null if nothing
		// was started.
		return shadowOf(menu).getNextStartedActivity();
	}

	private static View cell(GridView grid, int position) {
		// Passing no view to reuse makes the adapter build a fresh cell from its current data.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View cell) {
		return ((TextView) cell.findViewById(R.id.ItemText)).getText().toString();
	}

	private static int image(View cell) {
		// Compares by the drawable resource id that the image was loaded from.
		return shadowOf(((ImageView) cell.findViewById(R.id.ItemImage)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void survivalOpensTheStageListWithEachStagesMark() {
		// A stage is marked cleared by the key "stageListInfo" plus its zero-based position.
		GameHost.prefs().edit().putBoolean("stageListInfo5", true).commit();
		Intent intent = press(R.id.btn_survival);
		assertEquals(StageList.class.getName(), intent.getComponent().getClassName());
		ActivityController<StageList> list = Robolectric.buildActivity(StageList.class, intent).setup();
		GridView grid = list.get().findViewById(R.id.gridview);
		assertEquals(94, grid.getCount());
		assertEquals("Stage-1", text(cell(grid, 0)));
		assertEquals("Stage-94", text(cell(grid, 93)));
		assertEquals(R.drawable.clear, image(cell(grid, 5)));
		assertEquals(R.drawable.unclear, image(cell(grid, 6)));

		// Position 6, labelled Stage-7, starts the stage with STAGE_ID 6, so positions and ids are
		// both zero-based.
		grid.performItemClick(null, 6, 6);
		Intent stage = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(Stage.class.getName(), stage.getComponent().getClassName());
		assertEquals(6, stage.getIntExtra("STAGE_ID", -1));

		// Back from a stage that was cleared, its new mark shows.
		list.pause().stop();
		GameHost.prefs().edit().putBoolean("stageListInfo6", true).commit();
		// The restart makes the list reread the preferences, so the mark written while it was
		// stopped shows.
		list.restart().start().resume();
		assertEquals(R.drawable.clear, image(cell(grid, 6)));
	}

	@Test
	public void extremeOpensTheListOfRecordsGraded() {
		// Position 0 gets no record. The values 1499 and 1500 sit on either side of a grade
		// boundary, and together with 3000 and 6000 they cover every grade image.
		int[] records = {0, 1499, 1500, 3000, 6000};
		for (int i = 1; i < records.length; i++) {
			GameHost.prefs().edit().putInt("stageExtremeInfo" + i, records[i]).commit();
		}
		Intent intent = press(R.id.btn_extreme);
		assertEquals(ExtremeStageList.class.getName(), intent.getComponent().getClassName());
		ActivityController<ExtremeStageList> list = Robolectric.buildActivity(ExtremeStageList.class, intent).setup();
		GridView grid = list.get().findViewById(R.id.gridview);
		assertEquals(94, grid.getCount());
		assertEquals("EX-1:No record", text(cell(grid, 0)));
		// A stored record is shown after the colon in place of "No record".
		assertEquals("EX-3:1500", text(cell(grid, 2)));
		int[] images = {R.drawable.extreme_, R.drawable.extreme_c, R.drawable.extreme_b, R.drawable.extreme_a, R.drawable.extreme_s};
		for (int i = 0; i < images.length; i++) {
			assertEquals(images[i], image(cell(grid, i)));
		}

		grid.performItemClick(null, 93, 93);
		Intent stage = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(ExtremeStage.class.getName(), stage.getComponent().getClassName());
		assertEquals(93, stage.getIntExtra("STAGE_ID", -1));

		list.pause().stop();
		GameHost.prefs().edit().putInt("stageExtremeInfo93", 700).commit();
		list.restart().start().resume();
		assertEquals("EX-94:700", text(cell(grid, 93)));
	}

	@Test
	public void helpOpensTheHelpPageFullScreen() {
		Intent intent = press(R.id.btn_help);
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(Help.class, intent).setup().get();
		// The help window must carry the fullscreen flag.
		assertTrue((help.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ArrayList<View> found = new ArrayList<View>();
		// Exactly one view on the help page must show the skull trap text.
		help.getWindow().getDecorView().findViewsWithText(found, help.getString(R.string.help_trap_skull), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void optionsAreAllOnUntilUntickedAndAStageOpenedAfterReadsThem() {
		menu.findViewById(R.id.btn_options).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		int[] boxes = {R.id.chk_props, R.id.chk_sound, R.id.chk_vibrator, R.id.chk_color};
		for (int box : boxes) {
			CheckBox check = options.findViewById(box);
			// Every option starts on, and the click turns it off.
			assertTrue(check.isChecked());
			check.performClick();
		}
		for (String key : new String[] {"propsFlag", "soundFlag", "vibratorFlag", "bulletColorFlag"}) {
			assertFalse(GameHost.prefs().getBoolean(key, true));
		}

		// Stage 3's bullets are coloured when colours are on; it ends in a hit after the first
		// prop would have come.
		GameHost host = new GameHost(Stage.class, 3);
		String shown = "";
		// Draws at most 1000 frames and stops at the first one that shows "Game over".
		for (int i = 0; i < 1000 && !shown.contains("Game over"); i++) {
			shown = host.frame();
			// With every option off, no frame may draw a prop, a coloured bullet or play a sound.
			assertFalse(shown.contains("drawable/props_"));
			for (int colour : host.bulletColours()) {
				assertEquals(Color.WHITE, colour);
			}
			assertFalse(host.anySoundPlaying());
		}
		assertTrue(shown.contains("Game over"));
		assertNull(host.vibration());
	}

	@Test
	public void moreGamesOpensTheMarketSearch() {
		Intent intent = press(R.id.btn_moreGames);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The button opens a market search by publisher.
		assertEquals("market://search?q=pub:SampleStudio", intent.getDataString());
	}

	@Test
	public void exitFinishesTheMenu() {
		menu.findViewById(R.id.btn_exit).performClick();
		// Exit only finishes the menu activity.
		assertTrue(menu.isFinishing());
	}
}
