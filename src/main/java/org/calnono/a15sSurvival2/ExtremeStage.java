/*
 * Runs one extreme-mode stage. onCreate builds an ExtremeStageView for the STAGE_ID taken from the
 * launching intent, adds it to the game layout and pushes the stored sound, color and props flags
 * into it. The options menu pauses or resumes the view's thread through setMode. Its options
 * dialog writes each checkbox change straight to the shared preference file and, except for
 * vibration, also to the view. The activity lifecycle stops the thread on pause and releases the
 * view's resources on destroy. The public gameOverEffect and per-stage record methods share that
 * preference file, and ExtremeStageList reads the same record keys.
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

public class ExtremeStage extends Activity{

	/**
	 * PAUSED and RUNNING are the mode values passed to stageView.mThread.setMode; the MENU_
	 * constants after them are only menu item ids.
	 */
	private static final int PAUSED = 0;
	private static final int RUNNING = 1;
    private static final int MENU_PAUSE = 1;
    private static final int MENU_RESUME = 2;
    private static final int MENU_OPTIONS = 3;
    private static final int MENU_HELP = 4;
    private ExtremeStageView stageView;
    private final String TAG = "a15sSurvival2";
	/**
	 * The file name and key strings match those used by MainMenu and ExtremeStageList, so a change
	 * saved on one screen is read by the others.
	 */
	private final String PREF = "org.calnono.a15sSurvival2";
	private final String PREF_PROPS = "propsFlag";
	private final String PREF_SOUND = "soundFlag";
	private final String PREF_VIBRATOR = "vibratorFlag";
	private final String PREF_STAGE_EXTREME_INFO = "stageExtremeInfo";
	private final String PREF_MULTI_COLOR = "bulletColorFlag";
	
	private SharedPreferences settings;
	private boolean propsFlag;
	private boolean soundFlag;
	/**
	 * Only gameOverEffect reads this flag and the view is never given it, so a vibration toggle
	 * takes effect through this field alone.
	 */
	private boolean vibratorFlag;
	private boolean colorFlag;
	private ArrayList<String> stageInfo;
	private final String token = ",";
	protected LayoutInflater inflater  = null;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hideBars calls requestWindowFeature, which Android only accepts before content is set,
		// so it has to come before setContentView.
		hideBars();
		setContentView(R.layout.game);
		// Keeps the display awake for as long as this window is shown during play.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		final SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		// Stage index from the caller's extras, or 0 if absent; ExtremeStageList passes the
		// clicked grid position, and the same number suffixes the record key.
		int stageID = getIntent().getIntExtra("STAGE_ID",0);
		stageView = new ExtremeStageView(this, sm,stageID);
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
		layout.addView(stageView);
		
		// restorePrefs calls setters on stageView, so it must follow the view's construction.
		restorePrefs();
		// Kept for the options and help dialogs built in onOptionsItemSelected.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}
	
	private void restorePrefs() {
		settings = getSharedPreferences(PREF, MODE_PRIVATE);
		// Every flag defaults to true when nothing has been stored yet.
		propsFlag = settings.getBoolean(PREF_PROPS, true);
		soundFlag = settings.getBoolean(PREF_SOUND, true);
		vibratorFlag = settings.getBoolean(PREF_VIBRATOR, true);
		colorFlag = settings.getBoolean(PREF_MULTI_COLOR, true);
		
		stageView.setSoundEffect(soundFlag);
		stageView.setColorFlag(colorFlag);
		stageView.setPropsEffect(propsFlag);
	}
	
	private void hideBars() {
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }
	
	@Override  
    public void onConfigurationChanged(Configuration config) {
		Log.e(TAG,"onConfigurationChanged");
        // Replays the SurfaceHolder callbacks by hand to rebuild the drawing surface, then leaves
        // the thread in paused mode after the change.
        stageView.surfaceDestroyed(stageView.getHolder());
        stageView.surfaceCreated(stageView.getHolder());
        stageView.mThread.setMode(PAUSED);
        super.onConfigurationChanged(config); 
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		stageView.onPause();
		// The view is paused and the thread's running flag is cleared whenever the activity leaves
		// the foreground.
		stageView.mThread.setRunning(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so the view's resources are released last.
		stageView.releaseResources();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // The item ids added here are the ones the switch in onOptionsItemSelected tests.
        menu.add(Menu.NONE, MENU_PAUSE, Menu.NONE, R.string.menu_pause).setIcon(android.R.drawable.ic_media_pause);
        menu.add(Menu.NONE, MENU_RESUME, Menu.NONE, R.string.menu_resume).setIcon(android.R.drawable.ic_media_play);
        menu.add(Menu.NONE, MENU_OPTIONS, Menu.NONE, R.string.menu_options).setIcon(android.R.drawable.ic_menu_manage);
        menu.add(Menu.NONE, MENU_HELP, Menu.NONE, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
        
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Ids not matched below fall through to return false, leaving the item unhandled here.
        switch(item.getItemId())
        {
        case MENU_PAUSE: {          
            stageView.mThread.setMode(PAUSED);
            return true;
        }
        case MENU_RESUME: {        	
        	stageView.mThread.setMode(RUNNING);
            return true;
        }
        case MENU_OPTIONS :{
        	View optionsView = inflater.inflate(R.layout.options, null, false);
        	final CheckBox chk_props=(CheckBox)optionsView.findViewById(R.id.chk_props);
        	final CheckBox chk_sound=(CheckBox)optionsView.findViewById(R.id.chk_sound);
        	final CheckBox chk_vibrator=(CheckBox)optionsView.findViewById(R.id.chk_vibrator);
        	final CheckBox chk_color=(CheckBox)optionsView.findViewById(R.id.chk_color);
        	
        	// The flags are re-read every time the dialog opens, so the boxes show stored values,
        	// including ones changed from MainMenu.
        	propsFlag = settings.getBoolean(PREF_PROPS, true);
        	colorFlag = settings.getBoolean(PREF_MULTI_COLOR, true);
        	soundFlag = settings.getBoolean(PREF_SOUND, true);
        	vibratorFlag = settings.getBoolean(PREF_VIBRATOR, true);
        	chk_props.setChecked(propsFlag);
        	chk_sound.setChecked(soundFlag);
        	chk_vibrator.setChecked(vibratorFlag);
        	chk_color.setChecked(colorFlag);
    		
        	// Each click saves at once and updates the running view, so nothing waits for the OK
        	// button.
        	chk_props.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v){
        			propsFlag = chk_props.isChecked();
        			putValue(PREF_PROPS,propsFlag);
        			stageView.setPropsEffect(propsFlag);
        		}
        	});
        	
        	chk_sound.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v){
        			soundFlag = chk_sound.isChecked();
        			putValue(PREF_SOUND,soundFlag);
        			stageView.setSoundEffect(soundFlag);
        		}
        	});
        	
        	// Vibration has no view setter; the new value is only stored and kept in vibratorFlag
        	// for gameOverEffect.
        	chk_vibrator.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v){
        			vibratorFlag = chk_vibrator.isChecked();
        			putValue(PREF_VIBRATOR,vibratorFlag);
        		}
        	});
        	
        	chk_color.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v){
        			colorFlag = chk_color.isChecked();
        			putValue(PREF_MULTI_COLOR,colorFlag);
        			stageView.setColorFlag(colorFlag);
        		}
        	});
        	
        	AlertDialog.Builder opeionsAlert = new AlertDialog.Builder(this);
			opeionsAlert.setTitle(R.string.title_options);
			opeionsAlert.setView(optionsView);
			// The OK handler is empty: the button just closes the dialog, and every change was
			// already saved by the checkbox listeners.
			opeionsAlert.setPositiveButton(R.string.label_ok,
				     new DialogInterface.OnClickListener(){
				         public void onClick(DialogInterface dialog, int whichButton){}
				     });
			opeionsAlert.show();
        	return true;
        }
        case MENU_HELP : {
        	// Uses the same help layout that the Help activity shows full screen.
        	View helpView = inflater.inflate(R.layout.help, null, false);
			AlertDialog.Builder helpAlert = new AlertDialog.Builder(this);
			helpAlert.setTitle(R.string.title_help);
			helpAlert.setView(helpView);
			helpAlert.setPositiveButton(R.string.label_ok,
				     new DialogInterface.OnClickListener(){
				         public void onClick(DialogInterface dialog, int whichButton){}
				     });
			helpAlert.show();
        	return true;
        }
        }
        return false;
    }
	
	private void putValue(String key,boolean value){
		// commit writes synchronously, so the value is stored before the listener returns.
		settings.edit().putBoolean(key, value).commit();
	}
	
	public void gameOverEffect(){
		if (vibratorFlag) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// With repeat -1 this pattern plays once: a 50 ms wait, then 300 ms of vibration.
			long[] pattern = {50, 300};
			vibrator.vibrate(pattern,-1);
		}
	}
	
	public void saveExtremeInfo(int stageID,int value){
		// The key is the base key plus the stage index, for example stage 2 is stored under
		// stageExtremeInfo2; ExtremeStageList reads the same keys to rank each stage.
		settings.edit().putInt(PREF_STAGE_EXTREME_INFO+stageID, value).commit();		
	}
	
	public int getExtremeInfo(int stageID){
		// Returns 0 when nothing has been saved, which the list screen shows as no record.
		return settings.getInt(PREF_STAGE_EXTREME_INFO+stageID, 0);
	}
	
}
