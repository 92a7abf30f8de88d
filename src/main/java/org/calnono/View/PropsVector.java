/*
 * Moving item with a fixed 16-unit size, an image resource id and a type index, on top of the
 * position and speed it inherits.
 */
package org.calnono.View;

public class PropsVector extends Vector{
	private int resid;
	private final int size = 16;
	private int type;
	public PropsVector(){
		
	}
	public PropsVector(float _x,float _y,double _xSpeed,double _ySpeed,int _id,int _type){
		super(_x,_y,_xSpeed,_ySpeed);
		resid=_id;
		type=_type;
	}
	// 返回道具的图片资源id
	public int getResID(){
		return resid;
	}
	// 返回道具的大小
	public int getSize(){
		return size;
	}
	// 返回道具的类型
	public int getType(){
		return type;
	}
}
