/*
 * Runs one stage of the game as a full-screen activity: onCreate builds a StageView for the stage
 * index passed in the intent, adds it to the layout and then loads the saved options into it. The
 * menu pauses or resumes the view's thread through setMode, and the options dialog writes each
 * checkbox straight to shared preferences and to the view. Lifecycle callbacks stop the thread on
 * pause and release the view's resources on destroy. The view can call back into gameOverEffect
 * and saveStageInfo, and the per-stage flags that saveStageInfo writes are what StageList reads to
 * mark cleared stages.
 */
package org.calnono.a15sSurvival2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Stage extends Activity {
	private final String TAG = "a15sSurvival2";

	/**
	 * Preferences file name; StageList opens a file of the same name, so both classes see the same
	 * per-stage flags.
	 */
	private final String PREF = "org.calnono.a15sSurvival2";
	private final String PREF_PROPS = "propsFlag";
	private final String PREF_SOUND = "soundFlag";
	private final String PREF_VIBRATOR = "vibratorFlag";
	/**
	 * Used two ways: as the key of a comma-separated string read in restorePrefs, and as the
	 * prefix of the per-stage boolean keys written by saveStageInfo.
	 */
	private final String PREF_STAGE_LIST_INFO = "stageListInfo";
	private final String PREF_MULTI_COLOR = "bulletColorFlag";
	private final String token = ",";
	
	private boolean propsFlag;
	private boolean soundFlag;
	private boolean vibratorFlag;
	/**
	 * Cached copies of the options; each defaults to true when no value has been saved yet.
	 */
	private boolean colorFlag;
	
	private ArrayList<String> stageInfo;
	/**
	 * Mode values handed to the view thread's setMode by the menu and by onConfigurationChanged.
	 */
	private static final int PAUSED = 0;
	private static final int RUNNING =1;

	
	/**
	 * Menu item ids 1 to 4; onOptionsItemSelected switches on these same values.
	 */
	private static final int MENU_PAUSE = 1;
	private static final int MENU_RESUME = MENU_PAUSE+1;
	private static final int MENU_OPTIONS = MENU_PAUSE+2;
	private static final int MENU_HELP = MENU_PAUSE+3;


	protected LayoutInflater inflater=null;
	
	private SharedPreferences settings;
	
	private StageView stageView;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requestWindowFeature throws once content has
		// been set.
		hideBars();
		// this is a full screen game
		setContentView(R.layout.game);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SensorManager sm = (SensorManager)getSystemService(SENSOR_SERVICE);
		// 0-based stage index chosen in StageList. Without it the first stage is played.
		int stageID = getIntent().getIntExtra("STAGE_ID",0);
		stageView = new StageView(this, sm , stageID);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
		layout.addView(stageView);
		
		// Has to come after the StageView is built, since it pushes the saved flags into
		// stageView.
		restorePrefs();
		inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
	}

	private void restorePrefs(){
		settings = getSharedPreferences(PREF, MODE_PRIVATE);
		
		propsFlag = settings.getBoolean(PREF_PROPS, true);
		soundFlag = settings.getBoolean(PREF_SOUND, true);
		vibratorFlag = settings.getBoolean(PREF_VIBRATOR, true);
		colorFlag = settings.getBoolean(PREF_MULTI_COLOR, true);
		// An absent key yields an empty string, which is passed to spliteByToken as is.
		stageInfo = StringUtils.spliteByToken(settings.getString(PREF_STAGE_LIST_INFO, ""), token);
		
		// The vibrator flag is not pushed to the view; it is only checked in gameOverEffect.
		stageView.setSoundEffect(soundFlag);
		stageView.setColorFlag(colorFlag);
		stageView.setPropsEffect(propsFlag);
	}
	private void hideBars() {
		
		final Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e(TAG, "onConfigurationChanged");
		
		// Tears the surface down and creates it again on the same holder, then forces the thread
		// to PAUSED, so after a configuration change the player must pick Resume to continue.
		stageView.surfaceDestroyed(stageView.getHolder()); 
		stageView.surfaceCreated(stageView.getHolder());
		stageView.mThread.setMode(PAUSED);
		super.onConfigurationChanged(newConfig);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the view's thread loop whenever the activity leaves the foreground.
		stageView.mThread.setRunning(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees what the view holds once the activity is being destroyed.
		stageView.releaseResources();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_PAUSE, 0, R.string.menu_pause).setIcon(android.R.drawable.ic_media_pause);
		menu.add(0, MENU_RESUME, 0, R.string.menu_resume).setIcon(android.R.drawable.ic_media_play);
		menu.add(0, MENU_OPTIONS, 0, R.string.menu_options).setIcon(android.R.drawable.ic_menu_manage);
		menu.add(0, MENU_HELP, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		View optionsView = null;
		View helpView = null;
		switch (item.getItemId()) {
		case MENU_PAUSE:
			stageView.mThread.setMode(PAUSED);
			return true;
		case MENU_RESUME:
			stageView.mThread.setMode(RUNNING);
			return true;
		case MENU_OPTIONS:
			optionsView = inflater.inflate(R.layout.options, null, false);
			final CheckBox chk_props = (CheckBox) optionsView.findViewById(R.id.chk_props);
			final CheckBox chk_sound = (CheckBox) optionsView.findViewById(R.id.chk_sound);
			final CheckBox chk_vibrator = (CheckBox) optionsView.findViewById(R.id.chk_vibrator);
			final CheckBox chk_color = (CheckBox) optionsView.findViewById(R.id.chk_color);
			
			// Re-read from storage rather than taken from the fields, so the checkboxes show
			// exactly what was last committed.
			propsFlag = settings.getBoolean(PREF_PROPS, true);
			colorFlag = settings.getBoolean(PREF_MULTI_COLOR, true);
			soundFlag = settings.getBoolean(PREF_SOUND, true);
			vibratorFlag = settings.getBoolean(PREF_VIBRATOR, true);
			
			chk_props.setChecked(propsFlag);
			chk_sound.setChecked(soundFlag);
			chk_vibrator.setChecked(vibratorFlag);
			chk_color.setChecked(colorFlag);
			
			// Each checkbox takes effect on click: the flag is saved at once and, except for
			// vibration, pushed into the running view, so the OK button has nothing left to apply.
			chk_props.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					propsFlag = chk_props.isChecked();
					putValue(PREF_PROPS, propsFlag);
					stageView.setPropsEffect(propsFlag);
				}
			});
			chk_sound.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					soundFlag = chk_sound.isChecked();
					putValue(PREF_SOUND, soundFlag);
					stageView.setSoundEffect(soundFlag);
				}
			});
			chk_vibrator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vibratorFlag = chk_vibrator.isChecked();
					putValue(PREF_VIBRATOR, vibratorFlag);
				}
			});
			chk_color.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					colorFlag = chk_color.isChecked();
					putValue(PREF_MULTI_COLOR, colorFlag);
					stageView.setColorFlag(colorFlag);
				}
			});
			
			
			AlertDialog.Builder opeionsAlert = new AlertDialog.Builder(Stage.this);
			opeionsAlert.setTitle(R.string.title_options);
			opeionsAlert.setView(optionsView);
			opeionsAlert.setPositiveButton(R.string.label_ok, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
			opeionsAlert.show();
			
			return true;
		case MENU_HELP:
			helpView = inflater.inflate(R.layout.help,null,false);
			AlertDialog.Builder helpAlert = new AlertDialog.Builder(Stage.this);
			helpAlert.setTitle(R.string.title_help);
			helpAlert.setView(helpView);
			helpAlert.setPositiveButton(R.string.label_ok, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
			helpAlert.show();
			return true;
		}

		return false;
	}
	private void putValue(String str, boolean value){
		// commit writes synchronously, so the value is stored before the click handler returns.
		settings.edit().putBoolean(str, value).commit();
	}
	public void gameOverEffect(){
		if(vibratorFlag){
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// With repeat index -1 the pattern plays once: 50 ms of waiting, then 300 ms of
			// vibration.
			long[] pattern = {50, 300}; // OFF/ON/OFF/ON...
			vibrator.vibrate(pattern, -1);
		}
	}
	
	public void saveStageInfo(int stageID, boolean value){
		// Stores one flag per stage; stageID 2 gives the key "stageListInfo2", which
		// StageList.initList reads back for grid cell 2.
		settings.edit().putBoolean(PREF_STAGE_LIST_INFO+stageID, value).commit();
	}
}
