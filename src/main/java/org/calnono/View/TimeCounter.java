/*
 * Counts update ticks from a start value toward a limit derived from the begin and end values;
 * subTime shifts the count by any amount, negative included.
 */
package org.calnono.View;

//时间类
public class TimeCounter {
	private int beginTime=0;	// 开始时间
	private int endTime=0;// 结束时间
	private int nowTime = 0;// 现在的时间
	
	public TimeCounter(int Time1,int Time2){//创建时间
		beginTime=Time1;
		endTime=Time2;
		nowTime=beginTime;
	}
	public void update() {
		nowTime++;
	}
	//判断当前时间是否结束
	public boolean isFinished() {
		// The limit is (end − begin) × 100 and the count starts at begin: begin 5, end 20 finishes
		// after 1495 updates.
		return nowTime >= (endTime-beginTime)*100;
	}
	
	public void reset(){ // 重新计时
		nowTime = beginTime;
	}
	public int getNowTime(){ //获取当前时间
		return nowTime;
	}
	public void subTime(int subTime){ // 调整当前时间
		nowTime += subTime;
	}
}
