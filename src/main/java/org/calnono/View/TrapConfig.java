package org.calnono.View;

//设定各种子弹的性质
public class TrapConfig {
	
	/*type, number, width scale, height scale, speed*/
	public static float[][] trapTypes = new float[][]{

		//0
		new float[]{0,8,0.05F,0.1F,1.5F}, // 普通子弹
		new float[]{0,8,0.1F,0.05F,1.5F}, // 普通子弹

		//2
		new float[]{1,11,0.35F,0.35F,1.5F}, // 普通子弹
		new float[]{2,2,0.1F,0.1F,1.8F},  // 追踪子弹，悬浮
		new float[]{3,11,0.35F,0.35F,1.5F},	// 增大子弹
		new float[]{4,11,0.35F,0.35F,1.5F},	// 大小循环变化
		new float[]{5,2,0.1F,0.1F,1.8F}, // 追踪子弹，增大

		//7
		new float[]{6,2,0.1F,0.1F,1.8F}, // 追踪子弹，大小循环变化
		new float[]{7,1,0.3F,0.3F,1.8F},  // 可分裂子弹
		//9
		new float[]{8,5,0.3F,0.3F,1.8F}, // 大小剧烈变化，较大
		new float[]{9,5,0.3F,0.3F,1.8F},   // 放大子弹1
		//11
		new float[]{10,1,2,7,1.8F},    // 可分裂剧烈放大子弹1
		new float[]{11,1,3,5,1.8F},    // 可分裂放大子弹2
		new float[]{12,1,5,3,1.8F}		// 可分裂剧烈放大子弹2

	};
}
