/*
 * Shows a grid of extreme stages, one cell per row of StageConfig.stageTrapTypes, each with a rank
 * image and the stored value read from shared preferences. initList rebuilds the grid in onStart,
 * so returning from a stage shows any newly saved record. Clicking a cell starts ExtremeStage with
 * the cell position as STAGE_ID.
 */
package org.calnono.a15sSurvival2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.calnono.View.StageConfig;

public class ExtremeStageList extends Activity {

	private SharedPreferences settings;
	private final String PREF = "org.calnono.a15sSurvival2";
	/**
	 * Scratch holder for the current stage's stored value inside initList's loop.
	 */
	private int stageExtremeInfo;
	private final String PREF_STAGE_EXTREME_INFO = "stageExtremeInfo";
	private GridView gridview;
	private int[][] stageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.stage_list_extreme);
        setTitle(R.string.title_extremelist);
        settings = getSharedPreferences(PREF, MODE_PRIVATE);
        // Only the array's length is used here, as the number of grid cells.
        stageList = StageConfig.stageTrapTypes;
        
        gridview = (GridView)findViewById(R.id.gridview);
        
    }
    
    private void initList() {
        ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
          
        int len = stageList.length;
        
        for (int i = 0; i < len; i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();          
            
            // Same key scheme as ExtremeStage.saveExtremeInfo; a missing key yields 0, which means
            // no record.
            stageExtremeInfo = settings.getInt(PREF_STAGE_EXTREME_INFO + i, 0);
            
            if(stageExtremeInfo == 0){            
            	map.put("ItemImage", R.drawable.extreme_);
            	map.put("ItemText", "EX-" + (i+1) + ":" + getString(R.string.label_noRecord));
            }
            else{
            	// Thresholds choose the rank image: below 1500 gives c, below 3000 b, below 6000
            	// a, otherwise s. For example, index 2 holding 2500 shows extreme_b with the text
            	// EX-3:2500.
            	if(stageExtremeInfo < 1500)
        	    	map.put("ItemImage", R.drawable.extreme_c);
            	else if(stageExtremeInfo < 3000)
        	    	map.put("ItemImage", R.drawable.extreme_b);
            	else if(stageExtremeInfo < 6000)
        	    	map.put("ItemImage", R.drawable.extreme_a);
            	else
        	    	map.put("ItemImage", R.drawable.extreme_s);
            	map.put("ItemText", "EX-" + (i+1) + ":" + stageExtremeInfo);
            }
            itemList.add(map);
         }
          
        // The two arrays pair up by position, binding each map's ItemImage and ItemText values to
        // the views of those ids in list_item.
        SimpleAdapter saImageItems = new SimpleAdapter(this, 
            itemList,
            R.layout.list_item,
            new String[]{"ItemImage","ItemText"},
            new int[]{R.id.ItemImage,R.id.ItemText}); 
  
        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(new ItemClickListener());
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// Calling initList on every start instead of once in onCreate keeps the grid current after
    	// a stage saves a new record.
    	initList();
    }
    
    class ItemClickListener implements AdapterView.OnItemClickListener 
    {
        public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened
            View v,//The view within the AdapterView that was clicked
            int position,//The position of the view in the adapter
            long id//The row id of the item that was clicked
        ) 
        {
        	Intent intent = new Intent();
			intent.setClass(ExtremeStageList.this,ExtremeStage.class);
			Bundle bundle = new Bundle();
			// The position equals the loop index used in initList, so the stage opened matches the
			// cell's record key.
			bundle.putInt("STAGE_ID", position);
			intent.putExtras(bundle);
			ExtremeStageList.this.startActivity(intent);
        }
    }
  
}
