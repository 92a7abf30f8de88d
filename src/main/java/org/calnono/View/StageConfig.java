/*
 * Holds shared game settings as public static fields: bullet speed values and three parallel
 * per-stage trap tables. Row n of stageTrapTypes, stageTrapX and stageTrapY together describe one
 * stage: the types row lists its traps, and the same positions in the X and Y rows give each
 * trap's placement. All three tables hold 94 rows, and each X and Y row has as many entries as the
 * matching types row, so changing one table needs the same change in the other two. Rows start
 * with one trap and reach four, and type values of 8 or more appear only from row 40 on. Apart
 * from the two image ids nothing here is final, so a reassignment anywhere is seen by every
 * reader.
 */
package org.calnono.View;

import org.calnono.a15sSurvival2.R;

/**
 * Trap type values run from 0 to 13, the same span as the 14 rows of TrapConfig.trapTypes, whose
 * first column holds a type value; row 8 there has type 7, which BulletVector marks as splittable.
 * The //n markers inside each table give the index of the row that follows, but they sit at
 * different places in the three tables. Position values lie between 0.1 and 0.8; row 82, for
 * example, pairs trap 12 at x 0.2, y 0.2 with trap 13 at x 0.6, y 0.6. Type rows 61 to 65 repeat
 * as rows 66 to 70, while their x rows differ (0.1/0.45/0.8 against 0.45/0.47/0.49).
 */
public class StageConfig {
	
	
	// 通关页面图片ID
	public static final int CLEAR_BITMAP = R.drawable.clear;
	/**
	 * Drawable resource ids for the two outcome images of the stage-clear screen.
	 */
	public static final int UNCLEAR_BITMAP = R.drawable.unclear;

	/**
	 * BulletVector multiplies every per-update step by this value, so 2.0 doubles straight
	 * movement and raises the tracking pull from 1% to 2% of the gap, while 0 freezes position
	 * even though size changes continue.
	 */
	public static float bulletStateSpeed = 1.0F;	// 子弹速度
	/**
	 * An int ceiling of 3 kept next to the speed factor; nothing in this class enforces it.
	 */
	public static int bulletMaxSpeed = 3;	// 子弹最大速度
	/**
	 * A factor just above 1; used as a repeated multiplier it compounds, so 100 applications give
	 * about 1.647.
	 */
	public static float extremeSpeedAdd = 1.005F;	// 速度增量

	// 每一关各陷阱的类型
	public static int[][] stageTrapTypes = new int[][]{
		//0
		new int[]{0}, new int[]{1}, new int[]{2}, new int[]{4}, new int[]{5},
		//5
		new int[]{0,0}, new int[]{0,1}, new int[]{1,2}, new int[]{0,3}, new int[]{1,3},
		//10
		new int[]{2,3}, new int[]{2,2}, new int[]{2,2},
		//13
		new int[]{0,0,0}, new int[]{1,0,0}, new int[]{1,1,0}, new int[]{1,0,2},
		new int[]{0,2,2}, new int[]{1,2,2}, new int[]{2,2,2},
		//20
		new int[]{1,2,3}, new int[]{2,2,3}, new int[]{2,3,3},
		//23
		new int[]{0,0,0,0}, new int[]{1,0,1,0}, new int[]{1,1,1,1}, new int[]{0,1,3,3},
		new int[]{0,1,2,3}, new int[]{0,1,2,2}, new int[]{0,2,1,2},
		//30
		new int[]{2,1,1,2}, new int[]{2,1,1,2}, new int[]{2,2,1,2}, new int[]{1,2,2,2},
		new int[]{1,2,2,6}, new int[]{0,1,2,3},
		//36
		new int[]{4,5,4,6}, new int[]{4,5,4,6}, new int[]{4,5,4,5}, new int[]{4,6,5,7},
		//40
		new int[]{8}, new int[]{1,8}, new int[]{4,8}, new int[]{2,4,8},
		new int[]{1,0,1,8}, new int[]{4,6,5,8},
		//46
		new int[]{8,8}, new int[]{8,1,8}, new int[]{8,8,8}, new int[]{8,8,8,8},
		//50
		new int[]{7,9}, new int[]{7,10}, new int[]{11,12},
		new int[]{7,11}, new int[]{7,12}, new int[]{9,10}, new int[]{9,11}, new int[]{9,12},
		new int[]{10,11}, new int[]{10,12}, new int[]{11,12},

		//61
		new int[]{7,9,10}, new int[]{8,9,10}, new int[]{9,9,9}, new int[]{9,10,9},
		new int[]{10,10,10},
		new int[]{7,9,10}, new int[]{8,9,10}, new int[]{9,9,9}, new int[]{9,10,9},
		new int[]{10,10,10},
		
		//71
		new int[]{7,8,9,10}, new int[]{7,9,9,10}, new int[]{8,9,9,10},
		new int[]{9,9,10,10},
		
		//75
		new int[]{7,8,9,10}, new int[]{7,9,10,11}, new int[]{8,9,10,11},
		
		//78
		new int[]{7,8,10,12}, new int[]{7,9,11,12}, new int[]{8,9,11,12},
		new int[]{8,9,12,12},
		
		//82
		new int[]{12,13}, new int[]{7,8,9,13}, new int[]{7,9,9,13}, new int[]{8,9,9,13},
		new int[]{9,9,10,13},
		
		//87
		new int[]{7,8,9,13}, new int[]{7,9,10,13}, new int[]{8,9,10,13},
		new int[]{7,8,10,13},
		
		//91
		new int[]{7,9,11,13}, new int[]{8,9,11,13}, new int[]{8,9,12,13}
	};
	
	
	// 每一关各陷阱的x位置
	public static float[][] stageTrapX = new float[][]{
		//0
		new float[]{0.1F}, new float[]{0.2F}, new float[]{0.3F},new float[]{0.1F}, new float[]{0.2F},
		
		//5		
		new float[]{0.1F, 0.3F}, new float[]{0.1F, 0.1F}, new float[]{0.1F, 0.8F},
		new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F},
		
		//10
		new float[]{0.8F, 0.1F}, new float[]{0.1F, 0.1F}, new float[]{0.1F, 0.8F},
		new float[]{0.1F, 0.8F, 0.1F}, new float[]{0.1F, 0.8F, 0.1F},
		
		//15
		new float[]{0.1F, 0.8F, 0.1F}, new float[]{0.1F, 0.8F, 0.1F},
		new float[]{0.1F, 0.8F, 0.1F},new float[]{0.1F, 0.8F, 0.1F}, new float[]{0.1F, 0.8F, 0.1F},
		
		//20
		new float[]{0.1F, 0.8F, 0.1F}, new float[]{0.1F, 0.8F, 0.1F}, new float[]{0.1F, 0.8F, 0.1F},
		new float[]{0.1F, 0.8F, 0.1F, 0.8F}, new float[]{0.1F, 0.8F, 0.1F, 0.8F},
		
		//25
		new float[]{0.1F, 0.8F, 0.1F, 0.8F}, new float[]{0.1F, 0.8F, 0.1F, 0.8F},
		new float[]{0.1F, 0.1F, 0.1F, 0.1F}, new float[]{0.1F, 0.1F, 0.1F, 0.8F},
		new float[]{0.1F, 0.2F, 0.7F, 0.8F}, new float[]{0.1F, 0.8F, 0.1F, 0.8F},
		
		//31
		new float[]{0.15F, 0.2F, 0.7F, 0.75F}, new float[]{0.15F, 0.75F, 0.15F, 0.75F},
		new float[]{0.15F, 0.75F, 0.15F, 0.75F}, new float[]{0.15F, 0.75F, 0.15F, 0.75F},
		new float[]{0.15F, 0.35F, 0.55F, 0.75F},
		
		//36
		new float[]{0.1F, 0.3F, 0.6F, 0.8F},new float[]{0.1F, 0.3F, 0.6F, 0.8F},new float[]{0.1F, 0.3F, 0.6F, 0.8F},
		new float[]{0.15F, 0.75F, 0.15F, 0.75F},
		
		//40
		new float[]{0.2F}, new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F, 0.1F},
		new float[]{0.1F, 0.1F, 0.1F, 0.1F}, new float[]{0.15F, 0.75F, 0.15F, 0.75F},
		
		//46
		new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F, 0.1F}, new float[]{0.1F, 0.8F, 0.1F},
		new float[]{0.1F, 0.8F, 0.1F, 0.8F},
		
		//50
		new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F},new float[]{0.1F, 0.8F},
		new float[]{0.1F, 0.8F},new float[]{0.1F, 0.8F},new float[]{0.1F, 0.8F},
		new float[]{0.1F, 0.8F},new float[]{0.1F, 0.8F},new float[]{0.1F, 0.8F},
		new float[]{0.1F, 0.8F},new float[]{0.1F, 0.8F},
		
		//61
		new float[]{0.1F, 0.45F, 0.8F}, new float[]{0.1F, 0.45F, 0.8F}, new float[]{0.1F, 0.45F, 0.8F},
		new float[]{0.1F, 0.45F, 0.8F}, new float[]{0.1F, 0.45F, 0.8F},
		
		//66
		new float[]{0.45F, 0.47F, 0.49F}, new float[]{0.45F, 0.47F, 0.49F},
		new float[]{0.45F, 0.47F, 0.49F}, new float[]{0.45F, 0.47F, 0.49F},
		new float[]{0.45F, 0.47F, 0.49F},
		
		//71
		new float[]{0.1F, 0.1F, 0.5F, 0.8F}, new float[]{0.1F, 0.8F, 0.1F, 0.8F},
		new float[]{0.1F, 0.3F, 0.5F, 0.8F}, new float[]{0.1F, 0.3F, 0.5F, 0.8F},
		
		//75
		new float[]{0.4F, 0.5F, 0.5F, 0.6F}, new float[]{0.4F, 0.5F, 0.5F, 0.6F},
		new float[]{0.4F, 0.5F, 0.5F, 0.6F}, new float[]{0.4F, 0.5F, 0.5F, 0.6F},
		new float[]{0.4F, 0.5F, 0.5F, 0.6F}, new float[]{0.4F, 0.5F, 0.5F, 0.6F},
		new float[]{0.4F, 0.5F, 0.5F, 0.6F},
		
		//82
		new float[]{0.2F, 0.6F},
		
		//83
		new float[]{0.1F, 0.1F, 0.5F, 0.8F}, new float[]{0.1F, 0.8F, 0.1F, 0.8F},
		new float[]{0.1F, 0.3F,0.5F, 0.8F}, new float[]{0.1F, 0.3F,0.5F, 0.8F},
		
		//87
		new float[]{0.4F, 0.5F, 0.5F, 0.6F}, new float[]{0.4F, 0.5F, 0.5F, 0.6F},
		new float[]{0.4F, 0.5F, 0.5F, 0.6F}, new float[]{0.4F, 0.5F, 0.5F, 0.6F},
		new float[]{0.4F, 0.5F, 0.5F, 0.6F}, new float[]{0.4F, 0.5F, 0.5F, 0.6F},
		new float[]{0.4F, 0.5F, 0.5F, 0.6F}
	};
	

	
	
	
	// 每一关各陷阱的y位置
	public static float[][] stageTrapY = new float[][]{
		
		//0
		new float[]{0.1F}, new float[]{0.2F}, new float[]{0.3F}, new float[]{0.1F}, new float[]{0.2F},
		
		//5
		new float[]{0.1F, 0.3F}, new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.1F},
		new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F},
		
		//10
		new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.8F},
		new float[]{0.1F, 0.1F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F},
		
		//15
		new float[]{0.1F, 0.1F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F},
		new float[]{0.1F, 0.1F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F},
		new float[]{0.1F, 0.1F, 0.8F},
		
		//20
		new float[]{0.1F, 0.1F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F},
		new float[]{0.1F, 0.1F, 0.8F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F, 0.8F},
		
		//25
		new float[]{0.1F, 0.1F, 0.8F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F, 0.8F},
		new float[]{0.1F, 0.4F, 0.5F, 0.8F},
		new float[]{0.1F, 0.45F, 0.8F, 0.1F}, new float[]{0.1F, 0.1F, 0.8F, 0.8F},
		new float[]{0.1F, 0.1F, 0.8F, 0.8F},
		
		//31
		new float[]{0.2F, 0.15F, 0.75F, 0.7F}, new float[]{0.15F, 0.15F, 0.75F, 0.75F},
		new float[]{0.15F, 0.15F, 0.75F, 0.75F}, new float[]{0.15F, 0.15F, 0.75F, 0.75F},
		new float[]{0.15F, 0.15F, 0.15F, 0.15F},
		
		//36
		new float[]{0.15F, 0.15F, 0.15F, 0.15F},
		new float[]{0.1F, 0.3F, 0.6F, 0.8F},new float[]{0.6F, 0.8F, 0.1F, 0.3F},
		new float[]{0.1F, 0.1F, 0.8F, 0.8F},
		
		//40
		new float[]{0.2F}, new float[]{0.1F, 0.1F}, new float[]{0.1F, 0.1F},
		new float[]{0.1F, 0.1F, 0.8F}, new float[]{0.1F, 0.4F, 0.5F, 0.8F},
		new float[]{0.1F, 0.1F, 0.8F, 0.8F},
		
		//46
		new float[]{0.1F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F}, new float[]{0.1F, 0.1F, 0.8F},
		new float[]{0.1F, 0.1F, 0.8F, 0.8F},
		
		//50
		new float[]{0.8F, 0.1F},new float[]{0.8F, 0.1F},new float[]{0.8F, 0.1F},
		new float[]{0.8F, 0.1F},new float[]{0.8F, 0.1F},new float[]{0.8F, 0.1F},
		new float[]{0.8F, 0.1F},new float[]{0.8F, 0.1F},new float[]{0.8F, 0.1F},
		new float[]{0.8F, 0.1F},new float[]{0.8F, 0.1F},
		
		//61
		new float[]{0.1F, 0.45F, 0.8F},new float[]{0.8F, 0.45F, 0.1F},
		new float[]{0.8F, 0.45F, 0.1F},new float[]{0.8F, 0.45F, 0.1F}, 
		new float[]{0.8F, 0.45F, 0.1F},
		
		//66
		new float[]{0.55F, 0.50F, 0.55F},new float[]{0.55F, 0.50F, 0.55F},
		new float[]{0.55F, 0.50F, 0.55F},new float[]{0.55F, 0.50F, 0.55F},
		new float[]{0.55F, 0.50F, 0.55F},
		
		//71
		new float[]{0.1F, 0.8F, 0.5F, 0.8F}, new float[]{0.8F, 0.1F, 0.5F, 0.8F},
		new float[]{0.1F, 0.3F, 0.5F, 0.8F}, new float[]{0.1F, 0.3F, 0.5F, 0.8F},
		
		//75
		new float[]{0.5F, 0.4F, 0.6F, 0.5F},
		new float[]{0.45F, 0.45F, 0.55F, 0.55F},new float[]{0.45F, 0.45F, 0.55F, 0.55F},
		new float[]{0.5F, 0.4F, 0.6F, 0.5F},new float[]{0.45F, 0.45F, 0.55F, 0.55F},
		new float[]{0.45F, 0.45F, 0.55F, 0.55F},new float[]{0.45F, 0.45F, 0.55F, 0.55F},

		//82
		new float[]{0.2F, 0.6F},

		//83
		new float[]{0.1F, 0.8F, 0.5F, 0.8F}, new float[]{0.8F, 0.1F, 0.5F, 0.8F},
		new float[]{0.1F, 0.3F,0.5F, 0.8F}, new float[]{0.1F, 0.3F,0.5F, 0.8F},
		
		//87
		new float[]{0.5F, 0.4F, 0.6F, 0.5F},
		new float[]{0.45F, 0.45F, 0.55F, 0.55F}, new float[]{0.45F, 0.45F, 0.55F, 0.55F},
		new float[]{0.5F, 0.4F, 0.6F, 0.5F},
		new float[]{0.45F, 0.45F, 0.55F, 0.55F},new float[]{0.45F, 0.45F, 0.55F, 0.55F},new float[]{0.45F, 0.45F, 0.55F, 0.55F}
		
	};
}
