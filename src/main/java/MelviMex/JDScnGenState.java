/*
 * Tracks one scenario generation run: a state code from 0 to 4 with an optional message, a stop
 * request flag, and start, stop and current timestamps used to report progress. state, msg and
 * stopMe are volatile, so a value written by one thread is seen by another; the timestamps are
 * plain fields.
 */
package MelviMex;

import jdbase.JDTimeDate;

/**
 * Container for state process, its message and run times
 * 
 *
 */
public class JDScnGenState {
	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_COMPLETED = 2;
	public static final int STATE_FAILED = 3;
	public static final int STATE_CANCELED = 4;

	/**
	 * Indexed directly by the state code, so state must stay within 0 to 4.
	 */
	public static final String[] STATE_NAMES = {"Not Started", "Running", "Completed", "Failed", "Canceled"};
	public static final String[] STATE_NAMES_CZ = {"Nebeží", "Běží", "Hotovo", "Zlyhalo", "Zrušeno"};
	private volatile int state;
	private volatile String msg = "";
	
	private long startTime;
	private long stopTime;
	private long currentTime;
	
	private volatile boolean stopMe = false;
	
	public int getState() {
		return state;
	}
	
	public String getStateString(){
		return STATE_NAMES[state];
	}
	
	
	public String getStateAndMessageString(){
		if(!msg.equals("")){
			return STATE_NAMES[state] + " (Msg:" + msg + ")";
		}else{
			return STATE_NAMES[state];
		}
	}

	public void setState(int state) {
		this.state = state;
		// A new state drops any message left from the previous one.
		this.msg = "";
	}
	
	public void setState(int state, String msg){
		this.state = state;
		// Null is stored as "" so getStateAndMessageString can call equals without a null check.
		if(msg == null){
			this.msg = "";
		}else{
			this.msg = msg;
		}
	}

	public String getMsg() {
		if(msg != null)
			return msg;
		else
			return "";
	}
	
	public boolean isStopMe() {
		return stopMe;
	}

	
	/**
	 * One-way: nothing here clears the flag once it is set.
	 */
	public void setStopMe() {
		this.stopMe = true;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	
	public String getStartTimeAsString(){
		return JDTimeDate.getTimeDateString4StaticTimeZone(startTime);
	}
	
	public String getEndTimeAsString(){
		return JDTimeDate.getTimeDateString4StaticTimeZone(stopTime);
	}
	
	public String getTimeIntervalAsString(){
		// A zero timestamp means unset.
		if(startTime != 0 && stopTime != 0){
			return getStartTimeAsString() + " <-> " + getEndTimeAsString();
		}else{
			return "invalid";
		}
	}
	
	public String getCurrentTimeAsString(){
		if(currentTime == 0){
			return "invalid";
		}else{
			return JDTimeDate.getTimeDateString4StaticTimeZone(currentTime);
		}
	}
	
	public boolean isTimeValid(){
		return startTime != 0 && stopTime != 0 && currentTime != 0;
	}
	
	public int  getPositionAsPercentil(){
		if(isTimeValid()){
			long interval = stopTime - startTime;
			long position = currentTime - startTime;
			// Example: start 1000, stop 3000 and current 2000 give 1000 / 2000 = 0.5, so 50. The
			// result is not clamped, so a current time past stopTime gives more than 100.
			double pos = (double)position / interval;
			return (int) (pos * 100);
		}else{
			return 0;
		}
	}
}
