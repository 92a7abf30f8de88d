/*
 * Stores a 2D point and returns its Euclidean distance to another point.
 */
package org.calnono.View;

public class Coordinate {
	float px;
	float py;
		
	public Coordinate(float px, float py) {
		this.px = px;
		this.py = py;
	}
	//计算与某一点的欧氏距离
	public double dis(Coordinate C) {
		return Math.sqrt((C.px-px)*(C.px-px)+(C.py-py)*(C.py-py));
	}
}
