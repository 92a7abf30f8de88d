/*
 * A full-screen survival game view where the accelerometer moves a role sprite while traps fire
 * bullets that bounce off the walls, periodically split, and end the run on contact. RefreshThread
 * repeats one cycle per frame: lock the canvas, then, while holding the SurfaceHolder monitor,
 * call update() (first-time setup, the trap volley, splitting and role clamping) and doDraw()
 * (counter, movement, collisions, props and drawing). Touches, focus changes and the public
 * setters take that same monitor, so they never change shared state such as mCurrentState,
 * mBullets or the timed prop effects partway through a frame. StageConfig.bulletStateSpeed is
 * static, so it is reset to 1 on construction and by clearStage.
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

public class ExtremeStageView extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener, SensorListener,
		MediaPlayer.OnCompletionListener {
	private final String TAG = "a15sSurvival2";
	private final String PREF_STAGE_LIST_INFO = "stageListInfo";
	private final boolean isDebug = false;

	/** The thread that actually draws the animation */
	public RefreshThread mThread;

	/**
	 * mCurrentState holds one of these four values; onTouch moves between them, and doDraw picks
	 * what to draw from them.
	 */
	private static final int PAUSED = 0;

	private static final int RUNNING = 1;
	private static final int GAMEOVER = 2;
	private static final int GAMESUCCESS = 3;
	/**
	 * Created in initGame, so it stays null until the first update that sees a non-zero view size.
	 */
	private ArrayList<BulletVector> mBullets;
	/**
	 * Indexed by the bullet type stored at TrapConfig.trapTypes[t][0], so its order must match the
	 * type codes below.
	 */
	private int[] mTraps;
	private Props mProps;
	private int mCurrentState = PAUSED;
	private Bitmap mRoleImage;
	private Bitmap mBackgroundImage;
	private long lastTime = 0;
	/**
	 * On pause, delay holds the pause timestamp; on resume it becomes the paused span and is added
	 * to delayTime. Example: paused at 10000 and resumed at 12500 gives delay 2500.
	 */
	private long delayTime = 0;
	private long delay = 0;
	private int stageID = 0;
	private TimeCounter mSurvivalTimeCounter;
	private RoleVector mRolePositons;
	private final int gameTime = 999999999;
	/**
	 * Sets the split period in splitBullets, in steps of 100 counter units.
	 */
	private int releaseTime = 3;
	private MediaPlayer mpShot;
	private MediaPlayer mpTick;
	private MediaPlayer mpGetProps;
	private MediaPlayer mpGameOver;

	/**
	 * FROZEN (prop 5) sets roleStateSpeed to 0; INVINCIBLE (prop 6) skips the bullet collision
	 * check in doDraw.
	 */
	private final int NORMAL = 0;
	private final int FROZEN = 1;
	private final int INVINCIBLE = 2;
	private int roleState = NORMAL;
	/**
	 * Scales the accelerometer readings in onSensorChanged: 0 stops the role, 1.5 makes it faster.
	 */
	private float roleStateSpeed = 1;
	private float roleXSpeed = 0;
	private float roleYSpeed = 0;
	private RectF mRoleRect = new RectF();
	/**
	 * Bullet type codes compared with BulletVector.getType(). They run from 0 to 12, in the same
	 * order as the drawables in mTraps.
	 */
	private final int Bullet = 0;
	private final int CircleBullet = 1;
	private final int CircleBulletB = CircleBullet + 2;
	private final int CircleBulletZ = CircleBullet + 3;
	private final int TrackBullet = 2;
	private final int TrackBulletB = TrackBullet + 3;
	private final int TrackBulletZ = TrackBullet + 4;
	private final int BulletSplit = 7;
	private final int BulletZ = Bullet + 8;						//8
	private final int BulletB = Bullet + 9;						//9
	private final int BulletSplitB = BulletSplit + 3;			//10
	private final int BulletSplitZ = BulletSplit + 4;			//11
	private final int BulletSkull = BulletSplit + 5;			//12
	/**
	 * Set while a timed prop effect is active; propsEffectsHandler counts its frames and clears
	 * the flag when the effect runs out.
	 */
	private boolean bulletPropsNeedHandler;
	private boolean rolePropsNeedHandler;
	/**
	 * initGame needs the real view size, so it waits for the first update in which getWidth and
	 * getHeight are non-zero.
	 */
	private boolean initialized = false;
	private boolean isPropsAble = true;
	private Paint mPaint = new Paint();
	private int roleWidth;
	private int roleHeight;
	/**
	 * Covers the whole view, so any touch-down counts. It is created in initGame.
	 */
	private Rect mPauseTouchBox;
	/**
	 * Half of this is added to each trap's position, so bullets start offset from the trap's
	 * top-left corner.
	 */
	private final int mTrapsSize = 16;
	private final int mTrapDelayTime = 3000;
	/**
	 * Lets the traps fire only once per stage. clearStage and nextStage clear it so the next run
	 * fires again.
	 */
	private boolean launchFlag = false;
	/**
	 * Number of drawn frames a timed prop effect lasts. Props 0 and 3 also pass it to subTime.
	 */
	private final int mPropsValidtime = 300;
	private int rolePropsTime = 0;
	private int bulletsPropsTime = 0;
	private boolean soundFlag = true;
	private boolean propsFlag = true;
	private boolean colorFlag = true;
	
	private Context mContext;

	/**
	 * The accelerometer is registered before initView, so sensor callbacks may arrive before the
	 * game exists; they only write roleXSpeed and roleYSpeed.
	 */
	@SuppressWarnings("deprecation")
	public ExtremeStageView(Context context, SensorManager sensorManager,
			int stageID) {
		super(context);
		this.mContext = context;
		sensorManager.registerListener(this,
				SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_NORMAL);
		this.stageID = stageID;
		initView();
	}

	/**
	 * The thread is only created here; surfaceCreated starts it. The static bullet speed is reset
	 * because it outlives earlier views.
	 */
	private void initView() {
		// get handles to some important objects
		setOnTouchListener(this);
		getHolder().addCallback(this);
		mThread = new RefreshThread(getHolder(), this);

		initSound();
		StageConfig.bulletStateSpeed = 1;
		mRoleImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.role);
		roleWidth = mRoleImage.getWidth();
		roleHeight = mRoleImage.getHeight();
		// Made with the view, not on the first frame, so onPause can save a record at any time.
		mSurvivalTimeCounter = new TimeCounter(0, gameTime);
	}

	/**
	 * Called once from update after the view has a size, because Props, the touch box and the
	 * role's starting point all depend on that size.
	 */
	private void initGame() {
		mCurrentState = RUNNING;
		mPauseTouchBox = new Rect(0, 0, getWidth(), getHeight());
		mBullets = new ArrayList<BulletVector>();
		mTraps = new int[] { R.drawable.trap_s, R.drawable.trap_c,
				R.drawable.trap_t, R.drawable.trap_cb, R.drawable.trap_cz,
				R.drawable.trap_tb, R.drawable.trap_tz, R.drawable.trap_split,
				R.drawable.trap_sz, R.drawable.trap_sb, R.drawable.trap_splitb,
				R.drawable.trap_splitz, R.drawable.trap_skull };
		mProps = new Props(getWidth(), getHeight());
		lastTime = System.currentTimeMillis();

		// The role starts at the centre of the view.
		mRolePositons = new RoleVector(getWidth() / 2, getHeight() / 2, 0, 0);
	}

	private void initSound() {
		mpShot = loadSound(R.raw.shot);
		mpTick = loadSound(R.raw.tick);
		mpGetProps = loadSound(R.raw.getprops);
		mpGameOver = loadSound(R.raw.gameover);
	}

	/**
	 * doDraw calls this on every frame shown in GAMEOVER or GAMESUCCESS, so by the time a touch
	 * restarts play, the bullets, props, effects, role image and counter are already back to their
	 * start values.
	 */
	private void clearStage() {
		StageConfig.bulletStateSpeed = 1;
		roleStateSpeed = 1;
		launchFlag = false;
		rolePropsNeedHandler = false;
		bulletPropsNeedHandler = false;
		rolePropsTime = 0;
		bulletsPropsTime = 0;
		delayTime = 0;
		delay = 0;

		mBullets.clear();
		mProps.reset();
		mRolePositons.setX(getWidth() / 2);
		mRolePositons.setY(getHeight() / 2);
		mRoleImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.role);
		roleState = NORMAL;
		mSurvivalTimeCounter.reset();
	}

	/**
	 * Wraps to stage 0 after the last row of stageTrapTypes. Example: with 5 rows, stageID 4
	 * becomes 5, which is greater than 4, so it resets to 0.
	 */
	private void nextStage() {
		stageID++;
		launchFlag = false;
		if (stageID > StageConfig.stageTrapTypes.length - 1) {
			stageID = 0; // back to the first stage.
		}
	}

	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	/**
	 * values[0] and values[1] are the accelerometer's x and y readings. doDraw copies them into
	 * the role on each running frame.
	 */
	public void onSensorChanged(int sensor, float[] values) {
		synchronized (this) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
				roleXSpeed = values[0] * roleStateSpeed;
				roleYSpeed = values[1] * roleStateSpeed;
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * A Thread can be started only once. After surfaceDestroyed has joined a finished thread, a
	 * new one is built; otherwise the thread made in initView is started.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e(TAG, "surfaceCreated");
		if (mThread.getState() == Thread.State.TERMINATED) {
			mThread = new RefreshThread(getHolder(), this);
			mThread.setRunning(true);
			mThread.start();
		} else {
			mThread.setRunning(true);
			mThread.start();
		}
	}

	/**
	 * Stops the loop and waits for the thread to leave run(), so no frame draws on the destroyed
	 * surface. An interrupt just repeats the join.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e(TAG, "surfaceDestroyed");
		// shutdown the mThread
		boolean retry = true;
		mThread.setRunning(false);
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// if this happens, simply try again...
			}
		}
	}

	/**
	 * Losing window focus pauses the game, but only after the thread object exists.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			if (mThread != null) {
				mCurrentState = PAUSED;
			}
		}
	}

	/**
	 * Each touch-down inside the box toggles between RUNNING and PAUSED, or restarts play from an
	 * end screen. Returning true consumes every touch event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int tx = (int) event.getX();
		int ty = (int) event.getY();

		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (mPauseTouchBox.contains(tx, ty))) {
			long now = System.currentTimeMillis();
			synchronized (mThread.getSurfaceHolder()) {
				if (mCurrentState == RUNNING) {
					delay = now;
					mCurrentState = PAUSED;
				} else if (mCurrentState == PAUSED) {
					delay = now - delay;
					delayTime += delay;
					mCurrentState = RUNNING;
				} else if (mCurrentState == GAMEOVER || mCurrentState == GAMESUCCESS) {
					delayTime = 0;
					mCurrentState = RUNNING;
				}
			}
		}
		return true;
	}

	/**
	 * The owner must not play sounds after this call, because playSound uses these players.
	 */
	public void releaseResources() {
		mpShot.release();
		mpTick.release();
		mpGetProps.release();
		mpGameOver.release();
	}

	/**
	 * Rewinds each finished clip so the next start() plays it from the beginning.
	 */
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}

	private MediaPlayer loadSound(int resId) {
		MediaPlayer mp = MediaPlayer.create(getContext(), resId);
		mp.setOnCompletionListener(this);
		return mp;
	}

	/**
	 * A clip that is already playing is not restarted, so triggers that arrive close together do
	 * not cut it off.
	 */
	private void playSound(MediaPlayer mediaPlayer) {
		if (!soundFlag) {
			return;
		}
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.setVolume(0.5f, 0.5f);
			mediaPlayer.start();
		}
	}

	/**
	 * The stage argument is not stored; the loop calls the enclosing view's update and doDraw
	 * directly.
	 */
	class RefreshThread extends Thread {
		/** Handle to the surface manager object we interact with */
		private SurfaceHolder _holder;
		private boolean _run = false;

		public RefreshThread(SurfaceHolder holder, ExtremeStageView stage) {
			_holder = holder;
		}

		public SurfaceHolder getSurfaceHolder() {
			return _holder;
		}

		public void setRunning(boolean run) {
			_run = run;
		}

		/**
		 * The canvas is unlocked in finally, and only if lockCanvas returned one, so an exception
		 * in update or doDraw still releases the surface.
		 */
		@Override
		public void run() {
			while (_run) {
				Canvas c = null;
				try {
					c = _holder.lockCanvas(null);
					synchronized (_holder) {
						update();
						doDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						_holder.unlockCanvasAndPost(c);
					}
				}

			}
		}

		/**
		 * Like onTouch, records the pause moment in delay when switching to PAUSED.
		 */
		public void setMode(int mode) {
			synchronized (_holder) {
				mCurrentState = mode;
				long now = System.currentTimeMillis();
				if (mCurrentState == PAUSED) {
					delay = now;
				}
			}
		}
	}

	/**
	 * Runs game logic as well as drawing. In RUNNING it advances the counter, moves the role and
	 * bullets, and tests collisions. Text is centred by subtracting half its width and half of
	 * (ascent + descent); ascent is negative, so the baseline moves down. Example: text 100 px
	 * wide on a 480 px view starts at x = 190.
	 */
	public void doDraw(Canvas canvas) {
		synchronized (mThread.getSurfaceHolder()) {
			canvas.drawARGB(255, 25, 25, 25);
			mPaint.setTextSize(18);
			mPaint.setAntiAlias(true);
			switch (mCurrentState) {
			case PAUSED:
				mPaint.setColor(Color.WHITE);
				mPaint.setAlpha(136);
				canvas.drawRect(mPauseTouchBox, mPaint);
				String sPause = getResources().getString(
						R.string.label_gamePaused);
				int wPause = (int) (mPaint.measureText(sPause));
				int hPause = (int) (mPaint.ascent() + mPaint.descent());
				mPaint.setColor(Color.BLACK);
				canvas.drawText(sPause, getWidth() / 2 - wPause / 2, getHeight()
						/ 2 - hPause / 2, mPaint);
				break;
			case RUNNING:
				mPaint.setColor(Color.WHITE);
				mPaint.setAlpha(136);

				mSurvivalTimeCounter.update();

				// Finishing the counter marks success, saves 11 as this stage's record and moves
				// on to the next stage. clearStage runs on the next frame.
				if (mSurvivalTimeCounter.isFinished()) {
					mCurrentState = GAMESUCCESS;
					((ExtremeStage) mContext).saveExtremeInfo(stageID, 11);
					nextStage();
				}
				paintTimeBar(canvas);
				BulletVector v;
				// draw the traps of the current stage
				int len = StageConfig.stageTrapTypes[stageID].length;
				for (int i = 0; i < len; i++) {
					int trapType = StageConfig.stageTrapTypes[stageID][i];
					int type = (int) TrapConfig.trapTypes[trapType][0];
					Bitmap mTrap = BitmapFactory.decodeResource(getResources(),
							mTraps[type]);
					canvas.drawBitmap(mTrap, getWidth()
							* StageConfig.stageTrapX[stageID][i], getHeight()
							* StageConfig.stageTrapY[stageID][i], null);
				}
				mRolePositons.setXSpeed(roleXSpeed);
				mRolePositons.setYSpeed(roleYSpeed);
				mRolePositons.update();
				// The role position is its centre, so the bitmap and mRoleRect are offset by half
				// its size. paintProps reuses mRoleRect later in the frame.
				canvas.drawBitmap(mRoleImage, mRolePositons.getX() - roleWidth
						/ 2, mRolePositons.getY() - roleHeight / 2, null);
				mRoleRect.set(mRolePositons.getX() - roleWidth / 2,
						mRolePositons.getY() - roleHeight / 2, mRolePositons
								.getX()
								+ roleWidth / 2, mRolePositons.getY()
								+ roleHeight / 2);

				// Check collisions
				int bulletCount = mBullets.size() - 1;
				// Iterates from the end so that removing the current bullet does not shift entries
				// still to be visited.
				for (int i = bulletCount; i >= 0; i--) {
					v = mBullets.get(i);

					mPaint.setColor(Color.WHITE);
					// Colours by family: track bullets orange, B/Z variants blue, split and skull
					// red. Other types stay white.
					if (colorFlag) {
						if (v.getType() == TrackBullet
								|| v.getType() == TrackBulletB
								|| v.getType() == TrackBulletZ) {
							mPaint.setColor(0x88FFAC00);
						} else if (v.getType() == CircleBulletB
								|| v.getType() == CircleBulletZ
								|| v.getType() == BulletB
								|| v.getType() == BulletZ) {
							mPaint.setColor(0x884444E4);
						} else if (v.getType() == BulletSplit
								|| v.getType() == BulletSplitB
								|| v.getType() == BulletSplitZ
								|| v.getType() == BulletSkull) {
							mPaint.setColor(0x88FF0000);
						}
					}
					canvas.drawCircle(v.getX(), v.getY(), v.getSize(), mPaint);

					v.update();
					checkWallCollision(v, v.getWidth(), v.getHeight());
					// Checked only while still RUNNING, so just the first hit in a frame plays the
					// sound, saves the record and switches to GAMEOVER.
					if (mCurrentState == RUNNING && roleState != INVINCIBLE
							&& checkCollision(mRoleRect, v)) {
						playSound(mpGameOver);
						saveTimeRecord();
						((ExtremeStage) mContext).gameOverEffect();
						mCurrentState = GAMEOVER;
					}
					// indexOf(v) finds the current element, so this removes the bullet at i once
					// it has left the view.
					if (v.getX() < 0 || v.getY() < 0 || v.getX() > getWidth()
							|| v.getY() > getHeight()) {
						mBullets.remove(mBullets.indexOf(v));
						mBullets.trimToSize();
					}
				}
				// With props turned off, no props spawn, none are drawn or collected, and
				// propsEffectsHandler is not called, so active effect timers stop counting.
				if (propsFlag) {
					mProps.createProps();
					paintProps(canvas);
				}

				break;
			case GAMEOVER:
				clearStage();
				mPaint.setColor(Color.RED);
				mPaint.setAlpha(136);
				canvas.drawRect(mPauseTouchBox, mPaint);
				String sGameOver = getResources().getString(
						R.string.label_gameOver);
				int wGameOver = (int) (mPaint.measureText(sGameOver));
				int hGameOver = (int) (mPaint.ascent() + mPaint.descent());
				mPaint.setColor(Color.BLACK);
				canvas.drawText(sGameOver, getWidth() / 2 - wGameOver / 2,
						getHeight() / 2 - hGameOver / 2, mPaint);
				break;
			case GAMESUCCESS:
				clearStage();
				mPaint.setColor(Color.WHITE);
				mPaint.setAlpha(136);
				canvas.drawRect(mPauseTouchBox, mPaint);
				String sGameSucc = getResources().getString(
						R.string.label_gameSucc);
				int wGameSucc = (int) (mPaint.measureText(sGameSucc));
				int hGameSucc = (int) (mPaint.ascent() + mPaint.descent());
				mPaint.setColor(Color.BLACK);
				canvas.drawText(sGameSucc, getWidth() / 2 - wGameSucc / 2,
						getHeight() / 2 - hGameSucc / 2, mPaint);
				break;
			}
		}
	}

	/**
	 * Writes only when the current survival time beats the stored record for this stage.
	 */
	private void saveTimeRecord() {
		if (mSurvivalTimeCounter.getNowTime() > ((ExtremeStage) mContext)
				.getExtremeInfo(stageID)) {
			((ExtremeStage) mContext).saveExtremeInfo(stageID,
					mSurvivalTimeCounter.getNowTime());
		}
	}

	/**
	 * A baseline of 5 - (ascent + descent) keeps the text just below the top edge. The label uses
	 * the paint colour doDraw set; the number is drawn in grey after it.
	 */
	private void paintTimeBar(Canvas canvas) {
		mPaint.setTextSize(15);
		String label = getContext().getString(R.string.label_survival_time);
		int labelWidth = (int) (mPaint.measureText(label));
		int heights = (int) (mPaint.ascent() + mPaint.descent());
		canvas.drawText(label, 5, -heights + 5, mPaint);
		mPaint.setColor(0xff999999);
		int timeSurvival = mSurvivalTimeCounter.getNowTime();
		canvas.drawText(timeSurvival + "ms", labelWidth + 5, -heights + 5,
				mPaint);
	}

	/**
	 * Shows the remaining time in large text and plays the tick, but only when 400 or less remain.
	 */
	private void paintMatchPointTips(Canvas canvas) {
		int timeLeft = gameTime * 100 - mSurvivalTimeCounter.getNowTime();
		if (timeLeft > 400) {
			return;
		}
		paintNumber(canvas, timeLeft + "ms!");
		playSound(mpTick);
	}

	/**
	 * Centred the same way as the pause text, in large translucent grey.
	 */
	private void paintNumber(Canvas canvas, String time) {
		mPaint.setColor(Color.GRAY);
		mPaint.setAlpha(85);
		mPaint.setTextSize(60);
		int tlen = (int) (mPaint.measureText(time));
		int heights = (int) (mPaint.ascent() + mPaint.descent());
		canvas.drawText(time, getWidth() / 2 - tlen / 2, getHeight() / 2
				- heights / 2, mPaint);
	}

	/**
	 * Iterates from the end because a collected prop is removed at index i. Each prop moves,
	 * bounces, and is tested against this frame's mRoleRect before its effect is applied.
	 */
	private void paintProps(Canvas canvas) {
		synchronized (mThread.getSurfaceHolder()) {
			int propTotal = mProps.getProps().size() - 1;
			for (int i = propTotal; i >= 0; i--) {
				PropsVector pv = mProps.getProps().get(i);
				Bitmap props = BitmapFactory.decodeResource(getResources(),
						pv.getResID());
				mPaint.setAlpha(255);
				canvas.drawBitmap(props, pv.getX(), pv.getY(), mPaint);

				pv.update();
				checkPVWallCollision(pv, pv.getSize());

				if (checkCollision(mRoleRect, pv)) {
					Log.e(TAG, "get props" + pv.getType());
					playSound(mpGetProps);
					mProps.getProps().remove(i);
					mProps.getProps().trimToSize();
					// apply the effect of the collected prop by its type
					switch (pv.getType()) {
					case 0:
						// Props 0 and 3 call subTime with opposite signs of mPropsValidtime.
						mSurvivalTimeCounter.subTime(mPropsValidtime);
						break;
					case 1:
						// Repeated slowdowns stop at the floor: starting at 1 the speed goes to
						// 0.7, then 0.49, after which further slow props do nothing.
						if (StageConfig.bulletStateSpeed >= 0.5) {
							StageConfig.bulletStateSpeed *= 0.7f;
						} // else do noting.
						break;
					case 2:
						// Stops every bullet, since bullet movement is scaled by this static
						// value, and starts the timed effect.
						StageConfig.bulletStateSpeed = 0;
						bulletsPropsTime = 0;
						bulletPropsNeedHandler = true;
						break;
					case 3:
						mSurvivalTimeCounter.subTime(-mPropsValidtime);
						break;
					case 4:
						// No upper limit: each pickup multiplies the speed by 1.3 again.
						StageConfig.bulletStateSpeed *= 1.3f;
						break;
					case 5:
						roleStateSpeed = 0;
						roleState = FROZEN;
						rolePropsTime = 0;
						rolePropsNeedHandler = true;
						mRoleImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.role_b);
						break;
					case 6:
						roleState = INVINCIBLE;
						roleStateSpeed = 1.5f;
						rolePropsTime = 0;
						rolePropsNeedHandler = true;
						mRoleImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.role_i);
						break;
					}
				}
			}
			propsEffectsHandler(canvas);
		}
	}

	/**
	 * Counts one step per frame for each active effect and draws its icon with the remaining
	 * count. Example: after 120 frames, "180ms" is shown.
	 */
	private void propsEffectsHandler(Canvas canvas) {
		if (bulletPropsNeedHandler) {
			bulletsPropsTime++;
			Bitmap props = BitmapFactory.decodeResource(getResources(),
					mProps.getPropsRes()[2]);
			mPaint.setAlpha(187);
			canvas.drawBitmap(props, 5, 20, mPaint);
			mPaint.setColor(Color.WHITE);
			mPaint.setAlpha(136);
			mPaint.setTextSize(14);
			canvas.drawText((mPropsValidtime - bulletsPropsTime) + "ms", 25, 33,
					mPaint);// draw time counter.
			
			Log.e(TAG, "bulletPropsNeedHandler" + bulletsPropsTime);
			
			if (bulletsPropsTime >= mPropsValidtime) {
				Log.e(TAG, "bulletPropsNeedHandler222" + bulletsPropsTime);

				// Restores speed only if it is still 0, so a speed changed by a later prop is
				// kept.
				if (StageConfig.bulletStateSpeed == 0) {
					StageConfig.bulletStateSpeed = 1;
				}
				bulletsPropsTime = 0;
				bulletPropsNeedHandler = false;
			}
		}

		if (rolePropsNeedHandler) {
			int h;
			rolePropsTime++;
			int propType = 0;
			switch (roleState) {
			case FROZEN:
				propType = 5;
				break;
			case INVINCIBLE:
				propType = 6;
				break;
			}
			Bitmap props = BitmapFactory.decodeResource(getResources(),
					mProps.getPropsRes()[propType]);
			mPaint.setAlpha(187);
			// When both effects are active, the role effect's icon moves down one row (baseline 53
			// instead of 33) so it does not overlap the bullet icon.
			if (bulletPropsNeedHandler) {
				h = 53;
			} else {
				h = 33;
			}
			canvas.drawBitmap(props, 5, h - 13, mPaint);
			mPaint.setColor(Color.WHITE);
			mPaint.setAlpha(136);
			mPaint.setTextSize(14);
			canvas.drawText(((mPropsValidtime - rolePropsTime) + "ms"), 25, h, mPaint);// draw time counter.

			// When the effect expires, the role image and speed return to normal; the frame
			// counter and flag are cleared in either case.
			if (rolePropsTime >= mPropsValidtime) {
				if (roleState == FROZEN || roleState == INVINCIBLE) {
					roleState = NORMAL;
					mRoleImage = BitmapFactory.decodeResource(getResources(),
							R.drawable.role);
					roleStateSpeed = 1;
				}
				rolePropsTime = 0;
				rolePropsNeedHandler = false;
			}
		}
	}

	/**
	 * Keeps a prop within 0 to view size minus its size. Each horizontal bounce adds 5% speed;
	 * vertical bounces keep the same magnitude.
	 */
	private void checkPVWallCollision(Vector vector,  int size) {
		if (vector.getX() >= (getWidth() - size)) {
			vector.setX(getWidth() - size);
			vector.setXSpeed(-vector.getXSpeed() * 1.05);
		} else if (vector.getX() <= 0) {
			vector.setX(0);
			vector.setXSpeed(-vector.getXSpeed() * 1.05);
		}
		if (vector.getY() >= (getHeight() - size)) {
			vector.setY(getHeight() - size);
			vector.setYSpeed(-vector.getYSpeed());
		} else if (vector.getY() <= 0) {
			vector.setY(0);
			vector.setYSpeed(-vector.getYSpeed());
		}
	}

	/**
	 * The role is treated as a circle of radius 10 centred 10 px in from its top-left corner. The
	 * prop counts as a circle of radius size / 2.
	 */
	private boolean checkCollision(RectF role, PropsVector pv) {
		Coordinate p1 = new Coordinate(pv.getX(), pv.getY());
		Coordinate p2 = new Coordinate(role.left + 10, role.top + 10);

		double distance = p1.dis(p2);
		// if distance <= sum of radius
		double sumRadius = pv.getSize() / 2 + 10;
		return distance <= sumRadius;
	}

	/**
	 * Uses the bullet's full size as its radius, matching the radius doDraw passes to drawCircle.
	 */
	private boolean checkCollision(RectF role, BulletVector v) {
		Coordinate p1 = new Coordinate(v.getX(), v.getY());
		Coordinate p2 = new Coordinate(role.left + 10, role.top + 10);

		double distance = p1.dis(p2);
		// if distance <= sum of radius
		double sumRadius = 10 + v.getSize();

		return distance <= sumRadius;
	}
	
	public void update() {
		synchronized (mThread.getSurfaceHolder()) {

			// Until the view has a size, nothing is initialised or updated.
			if (getHeight() == 0 || getWidth() == 0) {
				return;
			}

			if (!initialized) {
				initGame();
				initialized = true;
			}

			if (mCurrentState == RUNNING && !launchFlag) {
				// The volley fires once, after the counter reaches 200 on a running frame.
				if (mSurvivalTimeCounter.getNowTime() >= 200) {
					launchFlag = true;
					trapsShot();
				}
			}
			splitBullets();

			// Check the boundaries of the role
			checkRoleWall(mRolePositons, roleWidth, roleWidth);
		}
	}

	/**
	 * Each row of TrapConfig.trapTypes holds the bullet type [0], count [1], cos and sin angle
	 * steps [2] and [3], and speed [4]. Bullet j heads at angle PI * j * step. Example: count 8
	 * with steps 0.25 spreads bullets every 45 degrees.
	 */
	private void trapsShot() {
		synchronized (mThread.getSurfaceHolder()) {
			playSound(mpShot);
			int[] trap = StageConfig.stageTrapTypes[stageID];
			int trapCount = trap.length;
			for (int i = 0; i < trapCount; i++) {
				float total = TrapConfig.trapTypes[trap[i]][1];
				for (int j = 0; j < total; j++) {
					double cos = Math.cos(Math.PI * j
							* TrapConfig.trapTypes[trap[i]][2]);
					double xSpeed = TrapConfig.trapTypes[trap[i]][4] * cos;

					double sin = Math.sin(Math.PI * j
							* TrapConfig.trapTypes[trap[i]][3]);
					double ySpeed = TrapConfig.trapTypes[trap[i]][4] * sin;
					BulletVector v = new BulletVector(getWidth()
							* StageConfig.stageTrapX[stageID][i] + mTrapsSize / 2,
							getHeight() * StageConfig.stageTrapY[stageID][i] + mTrapsSize / 2,
							xSpeed, ySpeed, TrapConfig.trapTypes[trap[i]][0],
							mRolePositons);
					// Splittable bullets ignore the computed direction and get random speeds from
					// 0.5 up to 1.5 on both axes.
					if (v.isSplitable) {
						v.setXSpeed(Math.random() + 0.5);
						v.setYSpeed(Math.random() + 0.5);
					}
					mBullets.add(v);
				}
			} // next trap
		}
	}
	
	/**
	 * Splitting fires only on running frames where the survival counter is exactly one below a
	 * multiple of releaseTime * 100; with releaseTime 3 that is at 299, 599, 899 and so on. len is
	 * read before the loop, so bullets added here are not split again in the same pass.
	 */
	private void splitBullets() {
		if (mCurrentState == RUNNING
				&& ((mSurvivalTimeCounter.getNowTime() + 1) % (releaseTime * 100)) == 0) {
			BulletVector v;
			int len = mBullets.size();
			for (int i = 0; i < len; i++) {
				if (mBullets.get(i).isSplitable) {
					double rand = Math.random();
					// A skull spawns three children of fixed split types, mirrored on both axes,
					// on x only, and on y only.
					if (mBullets.get(i).getType() == BulletSkull) {
						v = new BulletVector(mBullets.get(i).getX(),
								mBullets.get(i).getY(),
								-(mBullets.get(i).getXSpeed()),
								-(mBullets.get(i).getYSpeed()), BulletSplitB,
								mRolePositons);
						mBullets.add(v);
						v = new BulletVector(mBullets.get(i).getX(),
								mBullets.get(i).getY(),
								-(mBullets.get(i).getXSpeed()),
								(mBullets.get(i).getYSpeed()), BulletSplitZ,
								mRolePositons);
						mBullets.add(v);
						v = new BulletVector(mBullets.get(i).getX(),
								mBullets.get(i).getY(),
								(mBullets.get(i).getXSpeed()),
								-(mBullets.get(i).getYSpeed()), BulletSplit,
								mRolePositons);
						mBullets.add(v);

					} else {
						// Other splittable bullets spawn one child of their own type: mirrored on
						// both axes with chance 0.3, on x only with chance 0.4, or on y only with
						// chance 0.3.
						if (rand > 0.7) {
							v = new BulletVector(mBullets.get(i).getX(),
									mBullets.get(i).getY(),
									-(mBullets.get(i).getXSpeed()),
									-(mBullets.get(i).getYSpeed()), mBullets
											.get(i).getType(), mRolePositons);
						} else if (rand > 0.3) {
							v = new BulletVector(mBullets.get(i).getX(),
									mBullets.get(i).getY(),
									-(mBullets.get(i).getXSpeed()),
									(mBullets.get(i).getYSpeed()), mBullets
											.get(i).getType(), mRolePositons);
						} else {
							v = new BulletVector(mBullets.get(i).getX(),
									mBullets.get(i).getY(),
									(mBullets.get(i).getXSpeed()),
									-(mBullets.get(i).getYSpeed()), mBullets
											.get(i).getType(), mRolePositons);
						}
						mBullets.add(v);
					}
				}
			}

		}
	}

	/**
	 * Keeps the role's centre between width and the view width minus width, and likewise for
	 * height.
	 */
	private void checkRoleWall(Vector vector, int width, int height) {
		synchronized (mThread.getSurfaceHolder()) {
			if (vector.getX() >= (getWidth() - width)) {
				vector.setX(getWidth() - width);
			} else if (vector.getX() <= width) {
				vector.setX(width);
			}
			if (vector.getY() >= (getHeight() - height)) {
				vector.setY(getHeight() - height);
			} else if (vector.getY() <= height) {
				vector.setY(height);
			}
		}
	}

	/**
	 * Uses the same bounds as checkRoleWall, but also reverses the speed and multiplies it by
	 * StageConfig.extremeSpeedAdd, so repeated bounces compound the speed.
	 */
	private void checkWallCollision(Vector vector, int width, int height) {
		synchronized (mThread.getSurfaceHolder()) {
			if (vector.getX() >= (getWidth() - width)) {
				vector.setX(getWidth() - width);
				vector.setXSpeed(-vector.getXSpeed()
						* StageConfig.extremeSpeedAdd);
			} else if (vector.getX() <= width) {
				vector.setX(width);
				vector.setXSpeed(-vector.getXSpeed()
						* StageConfig.extremeSpeedAdd);
			}
			if (vector.getY() >= (getHeight() - height)) {
				vector.setY(getHeight() - height);
				vector.setYSpeed(-vector.getYSpeed()
						* StageConfig.extremeSpeedAdd);
			} else if (vector.getY() <= height) {
				vector.setY(height);
				vector.setYSpeed(-vector.getYSpeed()
						* StageConfig.extremeSpeedAdd);
			}
		}
	}

	/**
	 * Each setter takes the frame monitor, so a flag changes only between frames.
	 */
	public void setSoundEffect(boolean flag) {
		synchronized (mThread.getSurfaceHolder()) {
			soundFlag = flag;
		}
	}

	public void setPropsEffect(boolean flag) {
		synchronized (mThread.getSurfaceHolder()) {
			propsFlag = flag;
		}
	}

	public void setColorFlag(boolean flag) {
		synchronized (mThread.getSurfaceHolder()) {
			colorFlag = flag;
		}
	}
	
	/**
	 * Lets the owner save the current survival time when it pauses.
	 */
	public void onPause(){
		saveTimeRecord();
	}
	
}
