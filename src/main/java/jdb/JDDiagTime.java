/*
 * Plain mutable holder for a set of time values: a text real time with its own milliseconds part,
 * two long values named ec and hwTime, an overflow count and a time in milliseconds. Every field
 * has an unchecked getter and setter, and the empty constructor leaves strings null and numbers
 * zero.
 */
package jdb;

public class JDDiagTime {
	String realTime;
	long ec;
	int realTimems;
	int ovfCount;
	long hwTime;
	long timeInMillis;
	public JDDiagTime(){
		
	}
	public long getEc() {
		return ec;
	}
	public void setEc(long ec) {
		this.ec = ec;
	}
	public long getHwTime() {
		return hwTime;
	}
	public void setHwTime(long hwTime) {
		this.hwTime = hwTime;
	}
	public int getOvfCount() {
		return ovfCount;
	}
	public void setOvfCount(int ovfCount) {
		this.ovfCount = ovfCount;
	}
	public String getRealTime() {
		return realTime;
	}
	public void setRealTime(String realTime) {
		this.realTime = realTime;
	}
	public int getRealTimems() {
		return realTimems;
	}
	public void setRealTimems(int realTimems) {
		this.realTimems = realTimems;
	}
	public long getTimeInMillis() {
		return timeInMillis;
	}
	public void setTimeInMillis(long timeInMillis) {
		this.timeInMillis = timeInMillis;
	}
	
}
