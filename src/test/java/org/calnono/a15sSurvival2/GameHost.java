package org.calnono.a15sSurvival2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the Android host's part for a game screen: the media player knows the sounds, the tilt is
 * fed to the view, and each frame is drawn as the refresh thread draws it, update() then doDraw(),
 * onto a canvas whose history tells what the frame showed.
 */
final class GameHost {
	static final int MENU_PAUSE = 1, MENU_RESUME = 2, MENU_OPTIONS = 3, MENU_HELP = 4;

	/** The sounds in the order the views load them: shot, tick, getprops, gameover. */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	final ActivityController<? extends Activity> controller;
	final Activity activity;
	final SurfaceView view;
	final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	GameHost(Class<? extends Activity> screen, Integer stageId) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Intent intent = new Intent();
		if (stageId != null) {
			intent.putExtra("STAGE_ID", stageId);
		}
		controller = Robolectric.buildActivity(screen, intent).setup();
		activity = controller.get();
		view = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.layout)).getChildAt(0);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("org.calnono.a15sSurvival2", Context.MODE_PRIVATE);
	}

	static void setOption(String key, boolean on) {
		prefs().edit().putBoolean(key, on).commit();
	}

	/** Draws one frame and returns what it showed: the description of its bitmaps, then its texts. */
	String frame() {
		ShadowCanvas shadow = shadowOf(canvas);
		shadow.resetCanvasHistory();
		if (view instanceof StageView) {
			((StageView) view).update();
			((StageView) view).doDraw(canvas);
		} else {
			((ExtremeStageView) view).update();
			((ExtremeStageView) view).doDraw(canvas);
		}
		StringBuilder shown = new StringBuilder(shadow.getDescription());
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			shown.append('\n').append(shadow.getDrawnTextEvent(i).text);
		}
		return shown.toString();
	}

	String frames(int count) {
		String shown = "";
		for (int i = 0; i < count; i++) {
			shown = frame();
		}
		return shown;
	}

	/** Draws frames until one shows the text, and returns how many that took. */
	int until(String text, int most) {
		for (int i = 1; i <= most; i++) {
			if (frame().contains(text)) {
				return i;
			}
		}
		fail("no frame showed " + text);
		return -1;
	}

	/** The colours of the bullets drawn in the last frame. */
	List<Integer> bulletColours() {
		List<Integer> colours = new ArrayList<Integer>();
		for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
			colours.add(shadowOf(canvas).getDrawnCircle(i).paint.getColor());
		}
		return colours;
	}

	void tilt(float x, float y) {
		((SensorListener) view).onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] {x, y, 0});
	}

	void touch() {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	boolean menu(int id) {
		return activity.onOptionsItemSelected(new RoboMenuItem(id));
	}

	long[] vibration() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
	}

	boolean anySoundPlaying() {
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
