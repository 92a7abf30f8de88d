package org.calnono.View;

import android.util.Log;

import java.util.ArrayList;

import org.calnono.a15sSurvival2.R;

//随机生成道具类
public class Props {
	private final int intervalCreateTime = 350; // 每调用350次产生一个道具
	private final String TAG="a15sSurvival2";
	private double lastCreateTime; // 上次产生道具后的计数
	private int width;
	private int height;
	private final int maxSpeed = 2;//最大速度
	private int[] mPropsRes; // 道具图片资源id
	private ArrayList<PropsVector> mProps;// 道具组
	private int type=0;// 道具类型
	private double lastTime;
	private boolean mCreateAble;
	public Props(int width,int height) {
		this.width=width;
		this.height=height;
		mPropsRes = new int[] {
			R.drawable.props_u_3,
			R.drawable.props_u_v,
			R.drawable.props_u_s,
			R.drawable.props_un_3,
			R.drawable.props_un_v,
			R.drawable.props_un_s,
			R.drawable.props_u_i
		};
		lastCreateTime=0;
		mProps = new ArrayList<PropsVector>(); // 每次添加到组中
	}
	private boolean isCreateAble(){//是否可以创建
		return lastCreateTime >= intervalCreateTime;
	}
	public void createProps() { //随机生成道具
		lastCreateTime++;//计数加1
		int maxPropsSize = 5; // 组中道具的最大数量
		if (mProps.size() < maxPropsSize && isCreateAble()) { //创建道具
			// The interval is subtracted rather than zeroed. While five props exist the counter
			// keeps growing, so a new prop appears on the first call after a slot frees up.
			lastCreateTime -= intervalCreateTime;
			//随机生成道具类型，选择道具
			double rand = Math.random();
			// Type, each speed, its direction and the position each take their own random number.
			type = (int) (rand * mPropsRes.length);
			//随机生成道具的速度
			double rx,ry;
			// A separate draw picks each direction, so rx runs from -1 to 1 and ry from -1.4 to 1.4.
			double randX = Math.random(), randY = Math.random();
			if(Math.random()>0.5)rx=maxSpeed*(randX-0.5);
			else rx=-maxSpeed*(randX-0.5);
			if(Math.random()>0.3)ry=-maxSpeed*(randY-0.3);
			else ry=maxSpeed*(randY-0.3);
			//新建道具
			Log.e(TAG,"lastCreateTime"+lastCreateTime+"type"+type+"rand"+rand);
			PropsVector pv = new PropsVector((float)Math.random()*width, (float)Math.random()*height, rx, ry,mPropsRes[type], type);
			mProps.add(pv);
		}
	}
	public ArrayList<PropsVector> getProps() { //返回生成的道具
		return mProps;
	}
	public int[] getPropsRes(){//返回道具图片
		return mPropsRes;
	}
	//重置道具相关参数
	public void reset(){
		// After a reset, the next prop needs a full 350 calls again.
		mProps.clear();
		lastCreateTime=0;	
	}
}
