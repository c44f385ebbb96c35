/*
 * Turns a hardware timer reading, given as an overflow count plus a counter value, into a duration
 * breakdown and a calendar time relative to a settable start. Both setters store their input and
 * rerun compute, which rebuilds every field. getRealTime needs compute to have run at least once,
 * because cal starts as null.
 */
package jdb;

import java.util.Calendar;

/**
 * Class to compute real time/relative time from positive hardware timer counter
 * Class holds hw timer counter and Calendar object for converting it to real time
 */
public class HwTime2realTime {

	long hwtime;
	int hwtimeOvfCount;

	long days;
	long hours;
	int min;
	int sec;
	int msec;


	Calendar startRealTime = Calendar.getInstance();
	Calendar cal = null;
	
	public static int MSECPERHOUR = 60 * 60 * 1000;
	public static int MSECPERDAY = 24 * MSECPERHOUR;
	public static int MSECPERMINUTE = 60 * 1000;

	public HwTime2realTime() {

	}
	
	public void setHwTime(int _hwtimeOvfCount,long _hwtime){
		hwtime = _hwtime;
		hwtimeOvfCount = _hwtimeOvfCount;
		compute();
	}
	
	public void setStartRealTime(int _year, int _month, int _day, int _hour,
			int _min, int _sec){
		
		this.startRealTime.set(_year, _month, _day, _hour,
			_min, _sec);

		compute();
		
	}

	protected void compute(){
		
		// Each overflow adds 4294967 ms, and the counter is divided by 1000 to give milliseconds.
		// For the example in main, 10 overflows and 123456789 give 42949670 + 123456 = 43073126
		// ms, that is 0D:11H:57M:53s,126ms.
		long timems = 4294967L * hwtimeOvfCount + hwtime/1000;
		days = timems / MSECPERDAY;
		long rem = timems % MSECPERDAY;
		hours = rem / MSECPERHOUR;
		rem = rem % MSECPERHOUR;
		min = (int) rem / MSECPERMINUTE;
		rem = rem % MSECPERMINUTE;
		sec = (int) rem / 1000;
		msec = (int) rem % 1000;	
		
		// A fresh Calendar is built from the start each time, so repeated calls never pile up
		// offsets.
		cal = Calendar.getInstance();
		cal.setTimeInMillis(startRealTime.getTimeInMillis());

		cal.add(Calendar.DAY_OF_MONTH, (int) days);
		cal.add(Calendar.HOUR_OF_DAY, (int) hours);
		cal.add(Calendar.MINUTE, min);
		cal.add(Calendar.SECOND, sec);
		cal.add(Calendar.MILLISECOND, msec);
		
	}
	
	
	public String getTime() {
		return "" + days + "D:" + hours + "H:" + min + "M:" + sec + "s,"
				+ msec + "ms";
	}

	public String getRealTime() {
		
		// Calendar.MONTH is zero-based, so 1 is added: March prints as 3.
		String realtime = "" + cal.get(Calendar.DAY_OF_MONTH)
		+ "." + (cal.get(Calendar.MONTH) + 1) + ". " + cal.get(Calendar.YEAR)
		+ " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
		+ cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND)
		+ ":" + cal.get(Calendar.MILLISECOND);
		
		return realtime;
		
	}
	
	
	public static void main(String[] args) {
		HwTime2realTime hwtime = new HwTime2realTime();
		hwtime.setStartRealTime(2009, 2, 2, 2, 2, 1);
		hwtime.setHwTime(10, 123456789);
		System.out.println(hwtime.getTime());
		System.out.println(hwtime.getRealTime());
		
	}
	
}
