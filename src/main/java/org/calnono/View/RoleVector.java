/*
 * Each update moves the character by its speed; y speed is subtracted, so a positive ySpeed lowers
 * y.
 */
package org.calnono.View;

//角色运动模型
public class RoleVector extends Vector{
	public RoleVector(){
		
	}
	public RoleVector(float pX,float pY,double _xSpeed,double _ySpeed){
		super(pX,pY,_xSpeed,_ySpeed);
	}
	public void update(){
		x += xSpeed;
		y -= ySpeed;
	}
}
