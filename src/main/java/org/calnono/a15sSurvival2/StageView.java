/*
 * Runs a tilt-controlled survival game on a SurfaceView. RefreshThread loops: it locks the canvas
 * and, while holding the surface holder's monitor, calls update() and then doDraw(). update() sets
 * up the game once the view has a size, launches the stage's traps once per run, splits bullets
 * and clamps the role. doDraw() acts on the current state. While running it advances the survival
 * counter, moves the role by accelerometer speed, moves and bounces bullets, detects hits and
 * applies props. On game over or success it resets the stage. Touch input and the setters change
 * shared state under the same holder monitor; sensor input writes speeds under this view's own
 * monitor.
 */
package org.calnono.a15sSurvival2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import org.calnono.View.BulletVector;
import org.calnono.View.Coordinate;
import org.calnono.View.Props;
import org.calnono.View.PropsVector;
import org.calnono.View.RoleVector;
import org.calnono.View.StageConfig;
import org.calnono.View.TimeCounter;
import org.calnono.View.TrapConfig;
import org.calnono.View.Vector;

/**
 * Registers itself as surface callback, touch listener, accelerometer listener and media
 * completion listener, so every input and playback event reaches this one object.
 */
public class StageView extends SurfaceView implements SurfaceHolder.Callback,View.OnTouchListener,
SensorListener,MediaPlayer.OnCompletionListener{
	
	private final String TAG = "a15sSurvival2";
	
	private final String PREF_STAGE_LIST_INFO = "stageListInfo";
	
	private final boolean isDebug = false;
	
	/**
	 * Starts PAUSED; initGame switches it to RUNNING on the first update with a measured surface,
	 * and touch, setMode, focus loss, the finish check and bullet hits move it afterwards.
	 */
	private int mCurrentState = PAUSED;
	
	//状态值
	private final static int PAUSED = 0;
	private final static int RUNNING = 1;
	private final static int GAMEOVER = 2;
	private final static int GAMESUCCESS = 3;	
	
	
	//游戏开始至今的时间
	private long lastTime = 0l;
	/**
	 * delay holds the wall-clock time a pause began; on resume onTouch turns it into the paused
	 * length and adds that to delayTime, e.g. paused at 10000 and resumed at 12500 adds 2500.
	 */
	private long delayTime = 0l;
	private long delay = 0l;	
	
	
	private Paint mPaint = new Paint();
//背景图片引用

	private Bitmap mBackgroundImage;
/**
 * Covers the whole view once initGame runs, so any touch toggles the game; the PAUSED, GAMEOVER
 * and GAMESUCCESS screens also fill it as their overlay.
 */
private Rect mPauseTouchBox;

	/**
	 * Its surface holder is the monitor every game-state method locks; surfaceCreated replaces the
	 * thread when the old one has terminated.
	 */
	public RefreshThread mThread;

	//是否已执行游戏初始化
	private boolean initialized;

	/**
	 * Created in initSound with this view as completion listener and released together in
	 * releaseResources.
	 */
	private MediaPlayer mpShot ;
	private MediaPlayer mpTick ;
	private MediaPlayer mpGetProps ;
	
	private MediaPlayer mpGameOver ;
	
	/**
	 * soundFlag gates playSound, propsFlag gates prop creation and drawing, and colorFlag selects
	 * per-type bullet colors.
	 */
	private boolean soundFlag = true;
	private boolean propsFlag = true;
	private boolean colorFlag = true;

	//通用的每阶段的时间
	private int stageID = 0;
	/**
	 * Survival length in the counter's units divided by 100: remaining time is gameTime*100 minus
	 * the counter, so 1500 at the start.
	 */
	private final int gameTime = 15;
	
	//子弹分裂的时间间隔
	private int releaseTime = 3;

	//角色状态
	private final int NORMAL = 0;
	private final int FROZEN = 1;
	private final int INVINCIBLE = 2;
	private int roleState = NORMAL;
	/**
	 * Multiplies the raw accelerometer values: 0 freezes the role, 1.5 speeds it up while
	 * invincible.
	 */
	private float roleStateSpeed = 1.0f;
	
	//角色图片
	private Bitmap mRoleImage;
	private float roleXSpeed = 0.0f;
	private float roleYSpeed = 0.0f;
	private int roleWidth;
	private int roleHeight;
	private RoleVector mRolePositons;
	/**
	 * Rebuilt every running frame as the role sprite's bounds, centered on the role position, and
	 * used as the hit reference.
	 */
	private RectF mRoleRect = new RectF();

	//存活计时器
	private TimeCounter mSurvivalTimeCounter;

	/**
	 * Grows in trapsShot and splitBullets, shrinks as bullets leave the screen, and is emptied by
	 * clearStage.
	 */
	private ArrayList<BulletVector> mBullets;
//陷阱种类
	private int[] mTraps;

	//Bullet种类
private final int Bullet = 0;
/**
 * Bullet type codes compared with BulletVector.getType(); they pick colors in doDraw and the skull
 * split, and the same codes index mTraps.
 */
private final int CircleBullet = 1;
private final int CircleBulletB = 3;
private final int CircleBulletZ = 4;
private final int TrackBullet = 2;
private final int TrackBulletB = 5;
private final int TrackBulletZ = 6;

/**
 * BulletSkull (12) splits into three children of types BulletSplitB (10), BulletSplitZ (11) and
 * BulletSplit (7).
 */
private final int BulletSplit = 7;
private final int BulletZ = 8;
private final int BulletB = 9;
private final int BulletSplitB = 10;
private final int BulletSplitZ = 11;
private final int BulletSkull = 12;
	
	/**
	 * Set when a timed prop is picked up; propsEffectsHandler counts frames while each is set and
	 * clears it after mPropsValidtime.
	 */
	private boolean bulletPropsNeedHandler;
	private boolean rolePropsNeedHandler;
	
	private Props mProps;

	private boolean isPropsAble = true;
	
	private Context mContext;

	//陷阱尺寸
	private final int mTrapsSize = 16;
	//陷阱发射的初始延迟时间
	private final int mTrapDelayTime = 3000;
	//陷阱是否发射
	private boolean launchFlag = false;

	//道具的有效延续时间
	private final int mPropsValidtime = 300;
	/**
	 * Frame counts since the timed prop was picked; they rise only while props are enabled and the
	 * game is running, and an effect ends at 300.
	 */
	private int rolePropsTime = 0;
	private int bulletsPropsTime = 0;
	
	//StageView的构造函数
	public StageView(Context context, SensorManager sensorManager, int stageID) {
		super(context);
		// mContext is later cast to Stage to save progress and trigger the game-over effect, so
		// the context given here must be that activity.
		mContext = context;

		// 注册加速度传感器监听
		sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,SensorManager.SENSOR_DELAY_NORMAL);
		//起始阶段
		this.stageID = stageID;
		initView();
	}
	
	/**
	 * Wires touch and surface callbacks and creates the refresh thread without starting it;
	 * surfaceCreated starts it. Also loads sounds, resets the global bullet speed factor and reads
	 * the role bitmap size used for centering and wall clamping.
	 */
	private void initView()
	{
		setOnTouchListener(this);
		getHolder().addCallback(this);
		
		// create thread object
		mThread = new RefreshThread(getHolder(),this);
		initSound();
		
		// 设置游戏时间比例
		StageConfig.bulletStateSpeed = 1.0f;

//图片加载	
		mRoleImage = BitmapFactory.decodeResource(getResources(), R.drawable.role);
		roleWidth = mRoleImage.getWidth();
		roleHeight = mRoleImage.getHeight();
	}
	
	/**
	 * Needs a nonzero view size, which is why update calls it only after layout. It builds the
	 * pause box, the bullet list, props sized to the screen and the role at screen center with
	 * zero speed.
	 */
	private void initGame()
	{
		mCurrentState = RUNNING;
		mPauseTouchBox = new Rect(0, 0, getWidth(), getHeight());
		
		mBullets = new ArrayList<BulletVector>();
		// Index equals bullet type, so order must follow the type codes 0 to 12: trap_s for
		// Bullet, trap_c for CircleBullet, trap_t for TrackBullet, and so on through trap_skull
		// for BulletSkull.
		mTraps = new int[] { R.drawable.trap_s,R.drawable.trap_c,R.drawable.trap_t,R.drawable.trap_cb,R.drawable.trap_cz,
				R.drawable.trap_tb,R.drawable.trap_tz,R.drawable.trap_split,R.drawable.trap_sz,R.drawable.trap_sb,
				R.drawable.trap_splitb,R.drawable.trap_splitz,R.drawable.trap_skull };
		
		mProps = new Props(getWidth(), getHeight());
		
		// set the lastTime to Now
		lastTime = System.currentTimeMillis();
		mRolePositons = new RoleVector(getWidth() / 2, getHeight() / 2,0.0, 0.0);

		mSurvivalTimeCounter = new TimeCounter(0, gameTime);
		
	}
	
	//加载音效
	private void initSound()
	{
		mpShot = loadSound(R.raw.shot);
		mpTick = loadSound(R.raw.tick);
		mpGetProps = loadSound(R.raw.getprops);
		mpGameOver = loadSound(R.raw.gameover);
	}
	
	/**
	 * Called on every frame drawn in GAMEOVER or GAMESUCCESS, so it must leave the same state when
	 * repeated. It restores speeds and prop timers, empties bullets and props, and puts the role
	 * back at center as NORMAL with a reset counter.
	 */
	private void clearStage()
	{
		// 重置生命周期 
		// 设置游戏时间比例
		StageConfig.bulletStateSpeed = 1.0f;
		roleStateSpeed = 1f;
		
		// Clearing it lets trapsShot fire again once the next run's counter reaches 200.
		launchFlag = false;
		rolePropsNeedHandler = false;
		bulletPropsNeedHandler = false;
		rolePropsTime = 0;
		bulletsPropsTime = 0;
		delayTime = 0l;
		delay = 0l;
		
		mBullets.clear();
		mProps.reset();
		mRolePositons.setX(getWidth() / 2);
		mRolePositons.setY(getHeight() / 2);
		mRoleImage = BitmapFactory.decodeResource(getResources(), R.drawable.role);
		roleState = NORMAL;
		mSurvivalTimeCounter.reset();
	}
	
	//下一阶段
	private void nextStage()
	{
		// Wraps to 0 after the last entry of stageTrapTypes; e.g. with 5 stages, stageID 4 becomes
		// 5 and then 0.
		stageID++;
		launchFlag = false;
		if(stageID>StageConfig.stageTrapTypes.length-1)
		{
			stageID = 0;
		}
	}

	//感应器精度变化事件
	public void onAccuracyChanged(int sensor, int accuracy) {
	}


	/**
	 * 感应器变化事件
	 * @param sensor 感应器
	 * @param values 感应数据
	 */
	public void onSensorChanged(int sensor, float[] values) {
		// Locks this view, not the surface holder the loop uses.
		synchronized (this) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
				// 根据感应参数 计算人物移动的速度
				roleXSpeed = values[0] * roleStateSpeed;
				roleYSpeed = values[1] * roleStateSpeed;
			}
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}
	
	/**
	 * A Thread can be started only once, so a thread that surfaceDestroyed already joined is
	 * replaced before starting.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if(mThread.getState()==Thread.State.TERMINATED){
			mThread = new RefreshThread(getHolder(),this);
			mThread.setRunning(true);
			mThread.start();
		}else{
			mThread.setRunning(true);
			mThread.start();
		}
	}

	/**
	 * Clears the run flag, then joins, retrying after each interrupt, so the loop has exited
	 * before the surface goes away.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		mThread.setRunning(false);
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
	
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			if (mThread != null) {
				mCurrentState = PAUSED;
			}
		}
	}

	/**
	 * Each ACTION_DOWN inside the box steps the state: RUNNING pauses and records the time, PAUSED
	 * resumes and adds the paused length, and GAMEOVER or GAMESUCCESS starts a new run. This
	 * happens under the holder monitor so it falls between frames. Returning true consumes every
	 * event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int tx = (int)event.getX();
		int ty = (int)event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (mPauseTouchBox.contains(tx,ty))
			{
				long now = System.currentTimeMillis();
				synchronized (mThread.getSurfaceHolder())
				{
					if (mCurrentState == RUNNING)
					{
						delay = now;
						mCurrentState=PAUSED;
					} 
					else if (mCurrentState == PAUSED)
					{
						delay = now - delay;
						delayTime += delay;
						mCurrentState=RUNNING;
					}
					else if (mCurrentState == GAMEOVER || mCurrentState == GAMESUCCESS) {
						// clearStage has already reset the stage while the end screen showed, and
						// a success already advanced stageID, so the new run starts on that stage.
						delayTime = 0l;
						mCurrentState = RUNNING;
					}
				}
			}
		}
		return true;
	}

	public void releaseResources()
	{
		mpShot.release();
		mpTick.release();
		mpGetProps.release();
		mpGameOver.release();
	}
	
	//提供播放完毕侦听器 当播放完毕的时候回到起点
	public void onCompletion(MediaPlayer mp) 
	{
		// Rewinds so the next start plays from the beginning.
		mp.seekTo(0);
	}
	
	//加载音效资源的时候 关联此侦听器
	private MediaPlayer loadSound(int rid)
	{
		MediaPlayer mp = MediaPlayer.create(getContext(), rid);
		mp.setOnCompletionListener(this);	
		return mp;
	}

	private void playSound(MediaPlayer mp)
	{
		// Skips muted sound and any clip still playing, so the tick requested on every late frame
		// does not restart itself.
		if(soundFlag && !mp.isPlaying())
		{
			mp.setVolume(0.5f, 0.5f);
			mp.start();
		}
	}

	/**
	 * 绘制时间栏
	 * @param canvas 利用Canvas暂时存放绘制内容
	 */
	private void paintTimeBar(Canvas canvas)
	{
		mPaint.setTextSize(15);
		String timeLeftLabel = getContext().getString(R.string.label_timeLeft);
		int timeLeftLabel_W = (int)mPaint.measureText(timeLeftLabel);
		// Paint.ascent() is negative, so -(ascent+descent) is a positive baseline offset; adding 5
		// puts the label and bar just below the top edge.
		int timeLeftLabel_H=(int)(mPaint.ascent()+mPaint.descent());
		
		//绘制剩余时间标签
		canvas.drawText(timeLeftLabel, 5, -(timeLeftLabel_H)+5, mPaint);

		mPaint.setColor(Color.rgb(153, 153, 153));
		// Bar width is (getWidth()-5)*timeLeft/gameTime/100: with 1500 left it is the full width
		// minus 5, with 750 it is half. The label shows (int)(timeLeft*.01), so 1234 shows 12.
		int timeLeft = gameTime*100-mSurvivalTimeCounter.getNowTime();
		Rect rect = new Rect(timeLeftLabel_W+10, 5,timeLeftLabel_W+10+(getWidth()-5)*timeLeft/gameTime/100,-timeLeftLabel_H+5);
		canvas.drawRect(rect, mPaint);
		canvas.drawText(String.valueOf((int)(timeLeft*.01))+getContext().getString(R.string.label_s),rect.right+5, -timeLeftLabel_H+5, mPaint);
	}
	
	//剩余时间不足时提示倒计时
	private void paintMatchPointTips(Canvas canvas)
	{
		int timeLeft = gameTime*100-mSurvivalTimeCounter.getNowTime();
		// Shows the remaining count once 400 or less remain, e.g. counter 1100 gives "400ms!", and
		// plays the tick each time the last one has finished.
		if(timeLeft<=400)
		{
			paintNumber(canvas,String.valueOf(timeLeft)+"ms!");
			playSound(mpTick);
		}
	}
	
	/**
	 * Centers the string using its measured width and ascent+descent; alpha 85 keeps it faint
	 * behind play. mPaint is shared, so each painter sets its own color, alpha and size.
	 */
	private void paintNumber(Canvas canvas,String number){
		mPaint.setColor(Color.GRAY);
		mPaint.setAlpha(85);
		mPaint.setTextSize(60);
		int number_W = (int)mPaint.measureText(number);
		int number_H = (int)(mPaint.ascent()+mPaint.descent());
		
		canvas.drawText(number, getWidth()/2-number_W/2,getHeight()/2-number_H/2,mPaint);
	}
	
	//绘制道具
	private void paintProps(Canvas canvas)
	{
		synchronized (mThread.getSurfaceHolder())
		{
			int propTotal = mProps.getProps().size() - 1;
			
			// Walks backwards so remove(i) cannot shift props not yet visited.
			for(int i = propTotal; i >= 0; i--)
			{
				PropsVector pv = mProps.getProps().get(i);
				Bitmap props = BitmapFactory.decodeResource(getResources(), pv.getResID());
				mPaint.setAlpha(255);
				canvas.drawBitmap(props, pv.getX(), pv.getY(), mPaint);
				pv.update();

				// Bounces the prop inside [0, width-size] and [0, height-size].
				checkPVWallCollision(pv, pv.getSize());

				// 角色拾取道具
				if(checkCollision(mRoleRect, pv))
				{
					Log.e(TAG, "get props"+pv.getType());
					
					playSound(mpGetProps);
					mProps.getProps().remove(i);
					mProps.getProps().trimToSize();
					// Types 0 and 3 call subTime with 300 and -300; types 1 and 4 scale the global
					// bullet speed, e.g. 1.0 becomes 0.7, then 0.91. Type 2 stops bullets, type 5
					// freezes the role and type 6 makes it invincible and faster, each for 300
					// frames.
					switch(pv.getType())
					{
					case 0: 
						mSurvivalTimeCounter.subTime(300);
						break;
					case 1: 
						StageConfig.bulletStateSpeed *= 0.7f;
						break;
					case 2:
						StageConfig.bulletStateSpeed = 0.0f;
						bulletsPropsTime = 0;
						// Resetting the count makes a second pickup restart the full window.
						bulletPropsNeedHandler = true;
						break;
					case 3:
						mSurvivalTimeCounter.subTime(-300);
						break;
					case 4:
						StageConfig.bulletStateSpeed *= 1.3f;
						break;
					case 5:
						roleStateSpeed = 0.0f;
						roleState = FROZEN;
						// Frozen and invincible share one counter, so picking either while the
						// other is active replaces it and restarts the 300 frames.
						rolePropsTime = 0;
						rolePropsNeedHandler = true;
						mRoleImage = BitmapFactory.decodeResource(getResources(), R.drawable.role_b);
						break;
					case 6:
						roleState = INVINCIBLE;
						roleStateSpeed = 1.5f;
						rolePropsTime = 0;
						rolePropsNeedHandler = true;
						mRoleImage = BitmapFactory.decodeResource(getResources(), R.drawable.role_i);
						break;
					default:
						break;
					}
				}
			}

			propsEffectsHandler(canvas);
		}
	}

	/**
	 * Counts one frame per call for each active effect and draws its icon with the frames left,
	 * e.g. "300ms" after the first frame drops to "299ms". The bullet icon sits at y 20; the role
	 * icon sits at 53 when both show and at 33 otherwise. After 300 frames it restores the normal
	 * values and clears the flag.
	 */
	private void propsEffectsHandler(Canvas canvas)
	{
		// 校正所有道具的状态
		if(bulletPropsNeedHandler)
		{
			bulletsPropsTime++;

			Bitmap props = BitmapFactory.decodeResource(getResources(), mProps.getPropsRes()[2]);
			mPaint.setAlpha(187);
			canvas.drawBitmap(props, 5, 20, mPaint);
			mPaint.setColor(Color.WHITE);
			mPaint.setAlpha(136);
			mPaint.setTextSize(14);

			canvas.drawText(String.valueOf(mPropsValidtime - bulletsPropsTime)+"ms",
			25, 33, mPaint);
			
			Log.e(TAG, "bulletPropsNeedHandler"+bulletsPropsTime);
			if(bulletsPropsTime >= mPropsValidtime)
			{
				Log.e(TAG, "bulletPropsNeedHandler222"+bulletsPropsTime);
				// Only a stopped speed is restored; 0 multiplied by the 0.7 or 1.3 pickups stays
				// 0, so it is still caught here.
				if(StageConfig.bulletStateSpeed == 0.0f)
					StageConfig.bulletStateSpeed = 1.0f;

				bulletsPropsTime = 0;
				// 设置删除标识 为下次移除做准备
				bulletPropsNeedHandler = false;
			}
		}
		if(rolePropsNeedHandler)
		{
			rolePropsTime++;
		
			// Maps the role state to the prop icon index matching its pickup type, 5 or 6.
			int propType = 0;
			switch(roleState)
			{
			case FROZEN:
				propType = 5;
				break;
			case INVINCIBLE:
				propType = 6;
				break;
			}

			Bitmap props = BitmapFactory.decodeResource(getResources(), mProps.getPropsRes()[propType]);
			mPaint.setAlpha(187);
			int h; 
			if(bulletPropsNeedHandler) h = 53;
			else h = 33;
			canvas.drawBitmap(props,5, h-13, mPaint);
			mPaint.setColor(Color.WHITE);
			mPaint.setAlpha(136);
			mPaint.setTextSize(14);

			canvas.drawText(String.valueOf(mPropsValidtime - rolePropsTime)+"ms",
			25, h, mPaint);
			

			if(rolePropsTime >= mPropsValidtime)
			{
				// Restores sprite and speed only if the state is still one a timed prop set.
				if(roleState == FROZEN || roleState == INVINCIBLE)
				{
					roleState = NORMAL;
					mRoleImage = BitmapFactory.decodeResource(getResources(), R.drawable.role);
					roleStateSpeed = 1.0f;
				}
				rolePropsTime = 0;
				// 设置删除标识 为下次移除做准备
				rolePropsNeedHandler = false;
			}
		}
	}
	
	/**
	 * Clamps a prop into [0, dimension - size] and negates the speed on the axis it hit; x and y
	 * are checked separately, so a corner flips both.
	 */
	private void checkPVWallCollision(Vector vector, int size)
	{
		if(vector.getX() >= getWidth() - size)
		{
			vector.setX(getWidth() - size);
			vector.setXSpeed(-vector.getXSpeed());
		} 
		else if(vector.getX() <= 0)
		{
			vector.setX(0);
			vector.setXSpeed(-vector.getXSpeed());
		}
		if(vector.getY() >= getHeight() - size)
		{
			vector.setY(getHeight() - size);
			vector.setYSpeed(-vector.getYSpeed());
		}
		else if(vector.getY()<= 0)
		{
			vector.setY(0);
			vector.setYSpeed(-vector.getYSpeed());
		}
	}
	
	// 碰撞检查
	private boolean checkCollision(RectF mRoleRect,PropsVector pv)
	{
		// Measures from the prop's top-left to a point 10 pixels inside the role's top-left; a hit
		// needs distance at most size/2 + 10, so size 20 or 21 gives 20 by integer division.
		Coordinate p1 = new Coordinate(pv.getX(),pv.getY());
		// 角色左上角偏移10的参考点
		Coordinate p2 = new Coordinate(mRoleRect.left + 10.0f,mRoleRect.top + 10.0f);
		double distance = p1.dis(p2);
	
		if (distance <= (pv.getSize() / 2 + 10))
		{
			return true;
		
		} else return false;
	}

	// 碰撞检查
	private boolean checkCollision(RectF mRoleRect, BulletVector v) 
	{
		// The bullet is drawn as a circle of radius getSize around (getX, getY), so e.g. size 4
		// hits when that point is within 14 pixels of the role reference point.
		Coordinate p1 = new Coordinate(v.getX(),v.getY());
				
		// 角色左上角偏移10的参考点
		Coordinate p2 = new Coordinate(mRoleRect.left + 10.0f,mRoleRect.top + 10.0f);
		double distance = p1.dis(p2);
		if (distance <= (v.getSize() + 10.0f))
		{
			return true;
		
		} else return false;
	}
	
	// 生命周期运行
	public void update() 
	{
		synchronized (mThread.getSurfaceHolder()) 
		{
			//getHeight和getWidth的值被初始化后，才进入游戏的初始化操作
			if (getHeight() == 0 || getWidth() == 0) return;
			
			if(initialized == false)
			{
				initGame();
				initialized = true;
			}

			// launchFlag makes traps fire once per run; clearStage and nextStage clear it for the
			// next run.
			if(mCurrentState == RUNNING && !launchFlag)
			{
				// 计时达到200后发射陷阱
				if(mSurvivalTimeCounter.getNowTime() >= 200)
				{
					launchFlag = true;
					trapsShot();
				}
			}
			
			splitBullets();
			// Check the boundaries of the role
			checkRoleWall(mRolePositons,roleWidth,roleWidth);
		}
	}
	
	//陷阱的发射
	private void trapsShot()
	{
		synchronized (mThread.getSurfaceHolder()) 
		{
			playSound(mpShot);
			
			int[] trap = StageConfig.stageTrapTypes[stageID];
			int l = trap.length;
			for(int i=0;i<l;i++)
			{
				float total = TrapConfig.trapTypes[trap[i]][1];
				
				for (int j = 0; j < total; j++)
				{
					//弹向的处理
					double xs = Math.cos(Math.PI * j* TrapConfig.trapTypes[trap[i]][2]) * TrapConfig.trapTypes[trap[i]][4] ;
					double ys = Math.sin(Math.PI * j* TrapConfig.trapTypes[trap[i]][3]) * TrapConfig.trapTypes[trap[i]][4] ;
			
					BulletVector v;
					// Spawns at the trap's fractional screen position plus half the 16-pixel trap
					// size, its center; each bullet also receives the role's position vector.
					v = new BulletVector((getWidth()*StageConfig.stageTrapX[stageID][i])+mTrapsSize/2,
									(getHeight()*StageConfig.stageTrapY[stageID][i])+mTrapsSize/2, xs, ys, TrapConfig.trapTypes[trap[i]][0],mRolePositons);
					
					if(v.isSplitable)
					{
						// Splittable bullets replace the pattern with random speeds in [0.5, 1.5)
						// on both axes.
						v.setXSpeed((Math.random() + 0.5));
						v.setYSpeed((Math.random() + 0.5));
					}
					mBullets.add(v);
				}
			}
		}
	}
	
	private void splitBullets()
	{
		// Splitting runs on every running update where the counter plus 1 is a multiple of
		// releaseTime*100, e.g. 299, 599 and 899 with releaseTime 3. A paused run does not split.
		if(mCurrentState == RUNNING && (mSurvivalTimeCounter.getNowTime()+1)%(releaseTime*100) == 0)
		{
			// The size is taken before the loop, so children appended in this pass are not split
			// again until the next interval.
			int len = mBullets.size();
			for(int l=0;l<len;l++)
			{
				if(mBullets.get(l).isSplitable)
				{
					double rand = Math.random();
					BulletVector v;
					// The parent stays in the list; a skull adds three children with velocity
					// mirrored as (-x,-y), (-x,y) and (x,-y).
					if(mBullets.get(l).getType()==BulletSkull)
					{
						v = new BulletVector(mBullets.get(l).getX(),
								mBullets.get(l).getY(), -mBullets.get(l).getXSpeed(), -mBullets.get(l).getYSpeed(),BulletSplitB,mRolePositons);
						mBullets.add(v);
						v = new BulletVector(mBullets.get(l).getX(),
								mBullets.get(l).getY(), -mBullets.get(l).getXSpeed(), mBullets.get(l).getYSpeed(),BulletSplitZ,mRolePositons);
						mBullets.add(v);
						v = new BulletVector(mBullets.get(l).getX(),
								mBullets.get(l).getY(), mBullets.get(l).getXSpeed(), -mBullets.get(l).getYSpeed(),BulletSplit,mRolePositons);
						mBullets.add(v);
					}
					else
					{
					// Other splittable types add one child of their own type: rand above 0.7 flips
					// both axes (30%), above 0.3 flips x (40%), otherwise flips y (30%).
					if(rand>0.7)
						v = new BulletVector(mBullets.get(l).getX(),
								mBullets.get(l).getY(), -mBullets.get(l).getXSpeed(), -mBullets.get(l).getYSpeed(),mBullets.get(l).getType(),mRolePositons);
					else if(rand>0.3)
						v = new BulletVector(mBullets.get(l).getX(),
								mBullets.get(l).getY(), -mBullets.get(l).getXSpeed(), mBullets.get(l).getYSpeed(),mBullets.get(l).getType(),mRolePositons);
					else v = new BulletVector(mBullets.get(l).getX(),
								mBullets.get(l).getY(), mBullets.get(l).getXSpeed(), -mBullets.get(l).getYSpeed(),mBullets.get(l).getType(),mRolePositons);
						mBullets.add(v);
					}
				}
			}
		}
	}
	
	// Check the boundaries of the role
	private void checkRoleWall(Vector vector, int w,int h)
	{
		synchronized (mThread.getSurfaceHolder()) {
		if (vector.getX() >= getWidth() - w) 
		{
			vector.setX(getWidth() - w);
		} 
		else if (vector.getX() <= w)
		{
			vector.setX(w);
		}
		if (vector.getY() >= getHeight() - h)
		{
			vector.setY(getHeight() - h);
		} 
		else if (vector.getY() <= h)
		{
			vector.setY(h);
		}
		}
	}
	
	// 边界检查
	private void checkWallCollision(Vector vector, int w, int h)
	{
		synchronized (mThread.getSurfaceHolder()) {
		if(vector.getX() >= getWidth() - w)
		{
			vector.setX(getWidth() - w);
			vector.setXSpeed(-vector.getXSpeed());
		} 
		else if (vector.getX() <= w)
		{
			vector.setX(w);
			vector.setXSpeed(-vector.getXSpeed());
		}
		if (vector.getY() >= getHeight() - h)
		{
			vector.setY(getHeight() - h);
			vector.setYSpeed(-vector.getYSpeed());
		} 
		else if (vector.getY() <= h)
		{
			vector.setY(h);
			vector.setYSpeed(-vector.getYSpeed());
		}
		}
	}

	//是否播放音效
	public void setSoundEffect(boolean soundFlag)
	{
		// Taken under the holder monitor so a change lands between frames.
		synchronized (mThread.getSurfaceHolder())
		{
			this.soundFlag = soundFlag;
		}
	}
	//道具效果
	public void setPropsEffect(boolean propsFlag)
	{
		synchronized (mThread.getSurfaceHolder())
		{
			this.propsFlag = propsFlag;
		}
	}
	//色彩效果
	public void setColorFlag(boolean flag)
	{
		synchronized (mThread.getSurfaceHolder())
		{
			colorFlag = flag;
		}
	}
	
	//刷新线程 循环执行更新与绘制
	class RefreshThread extends Thread 
	{
		/**
		 * Also the monitor that guards all game state in the outer view.
		 */
		private SurfaceHolder _holder;
		private boolean _run = false;

		//自定义的线程构造函数参数 需要一个SurfaceView的持有者
		public RefreshThread(SurfaceHolder holder,StageView stage) 
		{
			_holder = holder;
		}
		
		public SurfaceHolder getSurfaceHolder() {
			return _holder;
		}
		
		public void setRunning(boolean run) 
		{
			_run = run;
		}
		
		// The thread's main loop
		@Override
		public void run() 
		{
			Canvas c;
			while (_run) 
			{
				c = null;
				try {

					//锁定画布等待绘制
					c = _holder.lockCanvas(null);
					synchronized (_holder) {

						//调用更新
						update();

						//执行绘制
						doDraw(c);
					}
				} 
				finally 
				{	
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) 
					{
						//由于锁定了画布 最后需要进行解锁
						_holder.unlockCanvasAndPost(c);
					}
				}
			}
		}

		/**
		 * Sets any state directly; only PAUSED also records the pause start, as onTouch does.
		 */
		public void setMode(int mode) 
		{
			synchronized (_holder) 
			{
				mCurrentState = mode;
			
				long now = System.currentTimeMillis();

				if (mCurrentState == PAUSED)
				{
					delay = now;
				}

			}
		}

	}

	public void doDraw(Canvas canvas)
	{
		synchronized (mThread.getSurfaceHolder())
		{
			//清除前一次画面
			canvas.drawARGB(255,25,25,25);
			// The text size, anti-aliasing and state switch apply to the shared paint used by all
			// painters this frame.
			mPaint.setTextSize(18);
			mPaint.setAntiAlias(true);	//去除锯齿
			switch (mCurrentState)
			{
				case RUNNING:
				{		
					mPaint.setColor(Color.WHITE);
					mPaint.setAlpha(136);
					
					//更新计时
					mSurvivalTimeCounter.update();
					
					// On finishing, the stage is saved as cleared through the Stage activity and
					// stageID advances, so the rest of this frame already uses the next stage's
					// traps.
					if (mSurvivalTimeCounter.isFinished())
					{
						mCurrentState = GAMESUCCESS;
						((Stage)mContext).saveStageInfo(stageID, true);
						nextStage();
					}
					
					
					//更新时间条
					paintTimeBar(canvas);
					//绘制即将通关的标志值
					paintMatchPointTips(canvas);
					
					//绘制陷阱
					int len = StageConfig.stageTrapTypes[stageID].length;
					// Each trap's bullet type from TrapConfig column 0 selects its bitmap from
					// mTraps, drawn at the stage's fractional position.
					for (int i = 0; i < len; i++)
					{
						int trapType = StageConfig.stageTrapTypes[stageID][i];
						int type = (int) TrapConfig.trapTypes[trapType][0];
						Bitmap mTrap = BitmapFactory.decodeResource(getResources(), mTraps[type]);
						canvas.drawBitmap(mTrap, getWidth()*StageConfig.stageTrapX[stageID][i],getHeight()*StageConfig.stageTrapY[stageID][i], null);
		
					}
					
					// 绘制角色
					mRolePositons.setXSpeed(roleXSpeed);
					// Copies the latest sensor speeds into the role vector before moving it, then
					// draws the sprite centered on its position.
					mRolePositons.setYSpeed(roleYSpeed);
					mRolePositons.update();
					canvas.drawBitmap(mRoleImage,mRolePositons.getX() - roleWidth/2,mRolePositons.getY() - roleHeight/2, null);
					
					
					mRoleRect.set( mRolePositons.getX() - roleWidth / 2,
							mRolePositons.getY() - roleHeight/2,
							mRolePositons.getX() + roleWidth/2,
							mRolePositons.getY() + roleHeight/2);
					
					
					// Walks backwards so removing an out-of-bounds bullet does not skip unvisited
					// ones.
					int l = mBullets.size()-1;
					for(int i=l;i>=0;i--)
					{
						BulletVector v = mBullets.get(i);
						mPaint.setColor(Color.WHITE);
						
						if(colorFlag)
						{
							if(v.getType() == TrackBullet || v.getType() == TrackBulletB || v.getType() == TrackBulletZ)
							{	
								// 0x88 alpha draws bullets about half transparent: orange for
								// tracking types, blue for circle and B/Z types, red for split and
								// skull types.
								mPaint.setColor(0x88FFAC00);
							}
							else if(v.getType() == CircleBullet || v.getType() == CircleBulletB
									 || v.getType() == BulletB|| v.getType() == BulletZ)
							{
								mPaint.setColor(0x884444E4);
							}
							else if(v.getType() == BulletSplit || v.getType() == BulletSplitB
									|| v.getType() == BulletSplitZ || v.getType() == BulletSkull)
							{
								mPaint.setColor(0x88FF0000);
							}
						}
						canvas.drawCircle(v.getX(), v.getY(), v.getSize(), mPaint);
						v.update();
						checkWallCollision(v,v.getWidth(),v.getHeight());
						
						// If any bullets collide with the role, the game is over
						if(mCurrentState == RUNNING && roleState != INVINCIBLE && checkCollision(mRoleRect, v))
						{
							playSound(mpGameOver);
							
							((Stage)mContext).gameOverEffect();
							// Once GAMEOVER is set, later bullets in this pass fail the RUNNING
							// check, so the sound and effect fire once.
							mCurrentState = GAMEOVER;
						}
						
						if(v.getX() < 0 || v.getY() < 0 
								|| v.getX() > getWidth() || v.getY() > getHeight())
						{
							// If out of bounds
							mBullets.remove(mBullets.indexOf(v));
							// indexOf finds v's slot; lower indices not yet visited keep their
							// positions.
							mBullets.trimToSize();
						}
						
					}
					
					// New props are created and existing ones drawn, collected and timed only when
					// props are enabled.
					if(propsFlag)
					{
						// 随机创建一个道具
						mProps.createProps();
						// 绘制所有道具
						paintProps(canvas);
					}
				} //end case RUNNING 
					break;
				
				case PAUSED: 
				{
					mPaint.setColor(Color.WHITE);
					mPaint.setAlpha(136);
					
					// The white overlay fills the whole touch box; the label is centered in black.
					canvas.drawRect(mPauseTouchBox, mPaint);
				
					String str = getResources().getString(R.string.label_gamePaused);
					int str_w = (int)mPaint.measureText(str);
					int str_h = (int)(mPaint.ascent()+mPaint.descent());
					mPaint.setColor(Color.BLACK);
					canvas.drawText(str,getWidth()/2-str_w/2,getHeight()/2-str_h/2,mPaint);
				
					break;
				}
				
				case GAMEOVER:
				{
					// Reset runs on every end-screen frame until a touch starts the next run.
					clearStage();
					mPaint.setColor(Color.RED);
					mPaint.setAlpha(136);

					canvas.drawRect(mPauseTouchBox, mPaint);

					String str = getResources().getString(R.string.label_gameOver);
					int str_w = (int)mPaint.measureText(str);
					int str_h = (int)(mPaint.ascent()+mPaint.descent());
					mPaint.setColor(Color.BLACK);
					canvas.drawText(str,getWidth()/2-str_w/2,getHeight()/2-str_h/2,mPaint);
					break;
				}
				case GAMESUCCESS:
				{
					// Same reset as game over, shown with a white overlay and the success label.
					clearStage();
					mPaint.setColor(Color.WHITE);
					mPaint.setAlpha(136);

					canvas.drawRect(mPauseTouchBox, mPaint);

					String str = getResources().getString(R.string.label_gameSucc);
					int str_w = (int)mPaint.measureText(str);
					int str_h = (int)(mPaint.ascent()+mPaint.descent());
					mPaint.setColor(Color.BLACK);
					canvas.drawText(str,getWidth()/2-str_w/2,getHeight()/2-str_h/2,mPaint);
					break;
				}
			}
		}

	}

}
