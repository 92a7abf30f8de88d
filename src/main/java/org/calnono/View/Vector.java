/*
 * A point with a per-step velocity: update() adds each speed to its coordinate once, and other
 * code reads or steers it through the getters and setters between steps.
 */
package org.calnono.View;

// 运动模型：位置与速度
public class Vector {
	protected float x;
	protected float y;
	protected double xSpeed;
	protected double ySpeed;

	public Vector(){
		
	}
	public Vector(float _x,float _y,double _xSpeed,double _ySpeed){
		x = _x;
		y = _y;
		xSpeed = _xSpeed;
		ySpeed = _ySpeed;
	}
	// 按速度移动一步
	public void update(){
		// The compound assignment narrows the double sum back to float.
		x += xSpeed;
		y += ySpeed;
	}
	public float getX(){
		return x;
	}
	public float getY(){
		return y;
	}
	public void setX(float _x){
		x = _x;
	}
	public void setY(float _y){
		y = _y;
	}
	public double getXSpeed(){
		return xSpeed;
	}
	public double getYSpeed(){
		return ySpeed;
	}
	public void setXSpeed(double _xSpeed){
		xSpeed = _xSpeed;
	}
	public void setYSpeed(double _ySpeed){
		ySpeed = _ySpeed;
	}
}
