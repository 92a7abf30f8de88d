/*
 * Moves one bullet per update call according to its numeric type, either in a straight line by its
 * speed or by closing a fixed fraction of the gap to a tracked character, and may also grow or
 * pulse its size. Every step is scaled by the shared StageConfig.bulletStateSpeed, and the current
 * size feeds the reported width and height.
 */
package org.calnono.View;

// 子弹运动模型
public class BulletVector extends Vector {
	private float size = 3; // 子弹的大小
	private final float minSize = 3;
	private final float maxSize = 6;
	private boolean isZoom = true; // 用于改变子弹大小的标示
	public boolean isSplitable= false;
	private int type; // 设置子弹的类型
	private RoleVector mRolePositons; // 追踪型子弹移动所朝向的人物
	
	public BulletVector(float _x,float _y,double _xSpeed,double _ySpeed,float _type,RoleVector _rolePositons){
		super(_x,_y,_xSpeed,_ySpeed);
		type = (int)_type;
		// Types 7, 10, 11 and 12 set the public splittable flag.
		if (_type==7||_type==10||_type==11||_type==12) { // 设置可否分裂
			isSplitable = true;
		}
		mRolePositons = _rolePositons;
	}
	
	public void update() {
		switch (type) {
		case 2:  // 追踪子弹，悬浮
			// At speed factor 1 this closes 1% of the gap per update: from x 0 toward 100 it
			// reaches 1, then 1.99, never quite arriving; xSpeed is ignored.
			x += (0.01F * StageConfig.bulletStateSpeed) * (mRolePositons.x - x);
			y += (0.01F * StageConfig.bulletStateSpeed) * (mRolePositons.y - y);
			break;
		case 3:// 增大	
			x += xSpeed * StageConfig.bulletStateSpeed;
			y += ySpeed * StageConfig.bulletStateSpeed;
			if (size < maxSize) {
				size += 0.1F;
			}
			break;
		case 4:// 大小循环变化
			x += xSpeed * StageConfig.bulletStateSpeed;
			y += ySpeed * StageConfig.bulletStateSpeed;
			// Pulses: grows 0.2 per update until size passes 9 (1.5 × maxSize), then shrinks until
			// it drops below 3.
			if (size > maxSize * 1.5) {
				isZoom = false;
			} else if (size < minSize) {
				isZoom = true;
			}
			if (isZoom) {
				size += 0.2F;
			} else {
				size -= 0.2F;
			}
			break;
		case 5: // 追踪，增大
			x += (0.01F * StageConfig.bulletStateSpeed) * (mRolePositons.x - x);
			y += (0.01F * StageConfig.bulletStateSpeed) * (mRolePositons.y - y);
			if (size < maxSize) {
				size += 0.1F;
			}
			break;
		case 6:// 追踪，大小循环变化
			x += (0.01F * StageConfig.bulletStateSpeed) * (mRolePositons.x - x);
			y += (0.01F * StageConfig.bulletStateSpeed) * (mRolePositons.y - y);
			if (size > maxSize * 1.5) {
				isZoom = false;
			} else if (size < minSize) {
				isZoom = true;
			}
			if (isZoom) {
				size += 0.2F;
			} else {
				size -= 0.2F;
			}
			break;
		case 8: // 大小剧烈变化，较大
			x += xSpeed * StageConfig.bulletStateSpeed;
			y += ySpeed * StageConfig.bulletStateSpeed;
			// Same pulse, with an upper bound of 48.
			if (size > maxSize * 8) {
				isZoom = false;
			} else if (size < minSize) {
				isZoom = true;
			}
			if (isZoom) {
				size += 0.2F;
			} else {
				size -= 0.2F;
			}
			break;
		case 9: // 放大子弹1
		case 11: // 放大子弹2
			x += xSpeed * StageConfig.bulletStateSpeed;
			y += ySpeed * StageConfig.bulletStateSpeed;
			// Grows 0.1 per update until it reaches 30, then stays.
			if (size < 30) {
				size += 0.1F;
			}
			break;
		case 10: // 剧烈放大子弹1
		case 12: // 剧烈放大子弹2
			x += xSpeed * StageConfig.bulletStateSpeed;
			y += ySpeed * StageConfig.bulletStateSpeed;
			if (size>30) {
				isZoom = false;
			} else if (size<3) {
				isZoom = true;
			}
			if (isZoom) {
				size += 0.2F;
			} else{	
				size -= 0.2F;
			}
			break;
		default:
			x += xSpeed * StageConfig.bulletStateSpeed;
			y += ySpeed * StageConfig.bulletStateSpeed;
			break;
		}
	}
	
	// 获取类型
	public int getType() {
		return type;
	}
	//获取尺寸
	public float getSize() {
		return size;
	}
	// 子弹的大小
	public int getWidth() {
		// Width and height truncate the size, so 3.9 reports 3.
		return (int)size;
	}
	public int getHeight() {
		return (int)size;
	}
	public String toString() {
		return "BulletVector: "+ "(" + x + ", " + y + ")";
	}
}
