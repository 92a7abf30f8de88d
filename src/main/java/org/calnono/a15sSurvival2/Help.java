/*
 * Shows the help layout full screen as a separate activity; hideBar sets the fullscreen flag
 * before setContentView and, unlike the other screens, leaves the title feature alone.
 */
package org.calnono.a15sSurvival2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Help extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hideBar();
		setContentView(R.layout.help);
	}
	
	private void hideBar() {
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
