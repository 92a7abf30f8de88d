/*
 * Shows every stage as a grid cell, one per row of StageConfig.stageTrapTypes, with a clear or
 * unclear icon taken from the per-stage boolean preferences that Stage.saveStageInfo writes.
 * onCreate only opens the preferences and grabs the stage table and grid; the grid contents are
 * built in onStart, and a tap starts Stage with the tapped position as its stage index.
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

public class StageList extends Activity {
  private GridView gridview;
  private SharedPreferences settings;
  /**
   * Scratch value, overwritten for each stage while the grid is built.
   */
  private boolean stageInfo;
  /**
   * Must match the file name used by Stage so both classes read and write the same keys.
   */
  private final String PREF = "org.calnono.a15sSurvival2";
  private final String PREF_STAGE_LIST_INFO = "stageListInfo";
  private int[][] stageList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.stage_list);
    setTitle(R.string.title_stagelist);
    settings = getSharedPreferences(PREF, MODE_PRIVATE);
    
    stageList = StageConfig.stageTrapTypes;
    gridview = (GridView) findViewById(R.id.gridview);
  }
  
  private void initList(){
    ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
    int len = stageList.length;
    for (int i=0; i<len; i++) {
      HashMap<String, Object> map = new HashMap<String, Object>();                                            
      // Index i matches the key Stage writes; a stage never saved reads as false and shows the
      // unclear icon.
      stageInfo = settings.getBoolean(PREF_STAGE_LIST_INFO+i, false);
      if(stageInfo){
          map.put("ItemImage", R.drawable.clear);
      }else{
          map.put("ItemImage", R.drawable.unclear);
      }    
      // Labels are 1-based: i = 0 gives the stage label followed by "-1".
      map.put("ItemText", getString(R.string.label_stage)+"-"+(i+1));
      itemList.add(map);                              
    } 
    SimpleAdapter saImageItems = new SimpleAdapter(this,
        itemList,// 数据来源 
        R.layout.list_item,// list_item的XML实现
        
        //动态数组与ImageItem对应的子项        
        new String[] {"ItemImage","ItemText"}, 
        
        //list_item的XML文件里面的一个ImageView和一个TextView的ID
        new int[] {R.id.ItemImage,R.id.ItemText});                                            
    gridview.setAdapter(saImageItems);
    //添加点击
    gridview.setOnItemClickListener(new ItemClickListener());
  }
  @Override
	public void onStart() {
		super.onStart();
		// Rebuilt on every start so that returning from a Stage shows stages cleared there.
		initList();
	}
  class ItemClickListener implements AdapterView.OnItemClickListener{

	public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened
			View v,//The view within the AdapterView that was clicked
			int position,//The position of the view in the adapter
			long id //The row id of the item that was clicked
			) {
		Intent intent = new Intent();
		intent.setClass(StageList.this, Stage.class);
		Bundle bundle = new Bundle();
		// Grid position equals the loop index used in initList, so the stage started is the one
		// whose icon was tapped.
		bundle.putInt("STAGE_ID", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}  
  }
}
