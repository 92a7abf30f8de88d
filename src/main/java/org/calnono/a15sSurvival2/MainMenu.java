/*
 * Serves as the main menu. onCreate loads the shared preference file, looks up six buttons and
 * wires each one to an action. The survival, extreme and help buttons start StageList,
 * ExtremeStageList and Help. The more-games button sends a VIEW intent for a market search URI,
 * and the exit button finishes this activity. The options button opens a checkbox dialog that
 * writes the same four boolean keys ExtremeStage reads, saving each change the moment a box is
 * clicked.
 */
package org.calnono.a15sSurvival2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

public class MainMenu extends Activity {	
	/**
	 * These strings must match the ones in ExtremeStage and ExtremeStageList exactly, or the
	 * screens would read and write different entries.
	 */
	private final String PREF = "org.calnono.a15sSurvival2";
	private final String PREF_PROPS = "propsFlag";
	private final String PREF_SOUND = "soundFlag";
	private final String PREF_VIBRATOR = "vibratorFlag";
	private final String PREF_STAGE_LIST_INFO = "stageListInfo";
	private final String PREF_MULTI_COLOR = "bulletColorFlag";
	
	private SharedPreferences settings;
	private Button btn_survival;
	private Button btn_extreme;
	private Button btn_help;
	private Button btn_options;
	private Button btn_moreGames;
	private Button btn_exit;
	
	private boolean propsFlag;
	private boolean soundFlag;
	private boolean vibratorFlag;
	private boolean colorFlag;
	protected LayoutInflater inflater  = null;  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The order matters. hideBar must precede setContentView for requestWindowFeature.
		// restorePrefs sets settings and findViews sets the inflater and buttons, and setListeners
		// and showOptions depend on all of these.
		hideBar();
		setContentView(R.layout.main);
		restorePrefs();
		findViews();
		setListeners();
	}
	
	private void hideBar() {
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }
	
	private void restorePrefs() {
		settings = getSharedPreferences(PREF, MODE_PRIVATE);
		// All values default to true when nothing is stored.
		soundFlag = settings.getBoolean(PREF_SOUND, true);
		vibratorFlag = settings.getBoolean(PREF_VIBRATOR, true);
		colorFlag = settings.getBoolean(PREF_MULTI_COLOR, true);
	}
	
	private void findViews() {
		// The inflater is kept for showOptions, which inflates a fresh options view every time it
		// opens.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		btn_survival = (Button) findViewById(R.id.btn_survival);
		btn_extreme = (Button) findViewById(R.id.btn_extreme);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_options = (Button) findViewById(R.id.btn_options);
		btn_moreGames = (Button) findViewById(R.id.btn_moreGames);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		
	}
	
	private void setListeners() {
		btn_survival.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(MainMenu.this,StageList.class);
				startActivity(intent);

			}
		});
		
		btn_extreme.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				
				Intent intent = new Intent();
				intent.setClass(MainMenu.this,ExtremeStageList.class);
				startActivity(intent);

			}
		});
		
		btn_help.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showHelpInfo();
			}
		});
		
		btn_options.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showOptions();
			}
		});		
		
		btn_moreGames.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Uri uri = Uri.parse("market://search?q=pub:SampleStudio");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		
		btn_exit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				MainMenu.this.finish();
			}
		});
	}
	
	private void showHelpInfo() {
		Intent intent = new Intent();
		intent.setClass(this,Help.class);
		startActivity(intent);
	}
	
	private void showOptions() {
		// The view is inflated without a parent and then handed to the AlertDialog as its content.
		View optionsView = inflater.inflate(R.layout.options, null, false);
    	final CheckBox chk_props=(CheckBox)optionsView.findViewById(R.id.chk_props);
    	final CheckBox chk_sound=(CheckBox)optionsView.findViewById(R.id.chk_sound);
    	final CheckBox chk_vibrator=(CheckBox)optionsView.findViewById(R.id.chk_vibrator);
    	final CheckBox chk_color=(CheckBox)optionsView.findViewById(R.id.chk_color);
    	
    	// The flags are re-read on every open, so the boxes reflect values that may have been
    	// changed from inside ExtremeStage.
    	propsFlag = settings.getBoolean(PREF_PROPS, true);
    	colorFlag = settings.getBoolean(PREF_MULTI_COLOR, true);
    	soundFlag = settings.getBoolean(PREF_SOUND, true);
    	vibratorFlag = settings.getBoolean(PREF_VIBRATOR, true);
    	chk_props.setChecked(propsFlag);
    	chk_sound.setChecked(soundFlag);
    	chk_vibrator.setChecked(vibratorFlag);
    	chk_color.setChecked(colorFlag);
		
    	// Each click is written straight away; unlike ExtremeStage, there is no running game view
    	// to update here.
    	chk_props.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			propsFlag = chk_props.isChecked();
    			putValue(PREF_PROPS,propsFlag);
    		}
    	});
    	
    	chk_sound.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			soundFlag = chk_sound.isChecked();
    			putValue(PREF_SOUND,soundFlag);
    		}
    	});
    	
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
    		}
    	});
    	
    	AlertDialog.Builder opeionsAlert = new AlertDialog.Builder(this);
		opeionsAlert.setTitle(R.string.title_options);
		opeionsAlert.setView(optionsView);
		// The OK handler is empty because every change was stored when its box was clicked; the
		// button only closes the dialog.
		opeionsAlert.setPositiveButton(R.string.label_ok,
			     new DialogInterface.OnClickListener(){
			         public void onClick(DialogInterface dialog, int whichButton){}
			     });
		opeionsAlert.show();
	}
	
	private void putValue(String key,boolean value){
		// commit writes synchronously, so the next screen opened sees the new value.
		settings.edit().putBoolean(key, value).commit();
	}
	
}
