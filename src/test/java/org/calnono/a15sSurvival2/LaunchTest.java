/*
 * Resolves the launcher activity through the package manager the way Android does, starts it, and
 * checks the labels of its six buttons in order.
 */
package org.calnono.a15sSurvival2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's launcher activity, launched and shown. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherShowsMainMenuWithItsSixButtons() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		// The manifest's launcher intent filter must point at MainMenu.
		assertEquals(MainMenu.class.getName(), info.activityInfo.name);

		Activity menu = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		int[] ids = {R.id.btn_survival, R.id.btn_extreme, R.id.btn_help, R.id.btn_options, R.id.btn_moreGames, R.id.btn_exit};
		// Each label is matched by index to the button id at the same position.
		String[] labels = {"Survival", "Extreme", "Help", "Options", "More games", "Exit"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], ((Button) menu.findViewById(ids[i])).getText().toString());
		}
	}
}
