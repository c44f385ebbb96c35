/*
 * Converts between an event counter, a days/hours/minutes/seconds/milliseconds breakdown, a
 * hardware timer split into overflow count and remainder, and a calendar time offset from a fixed
 * start. Each setter fills one representation and then recomputes the others into shared fields,
 * which the string getters read. One event counter step is ecPeriodms milliseconds. Hardware-timer
 * values are computed only on some paths, so getHWTime is current only after the int setEc,
 * setTime, setRealTime or setHWTime.
 */
package jdb;

import java.util.Calendar;

/**
 * Class to compute real time/relative time from positive event counters
 */
public class ECTime {

	long days;
	long hours;
	int min;
	int sec;
	int msec;

	long ec;

	int ecPeriodms;

	Calendar startRealTime = Calendar.getInstance();
	Calendar cal = Calendar.getInstance();
	
	//computed HW timer
	int ovf;
	long hwTime;
	int ecPerOvf;
	
	public static int MSECPERHOUR = 60 * 60 * 1000;
	public static int MSECPERDAY = 24 * MSECPERHOUR;
	public static int MSECPERMINUTE = 60 * 1000;

	public ECTime(int _ecPeriodms) {
		startRealTime.set(2009, 7, 1, 3, 44, 10);
		ecPeriodms = _ecPeriodms;
		
		// Dividing 2^32 by ecPeriodms*1000 timer ticks per step gives the steps per overflow. For
		// example, 400 ms gives 4294967296 / 400000 = 10737, truncated.
		long maxHWtime = 4294967296L;
		ecPerOvf = (int)(maxHWtime / (_ecPeriodms * 1000));
	}

	private void computeTime4Ec() {
		long timems = ec * ecPeriodms;
		computeTime4msecInterval(timems);
	}

	private void computeTime4msecInterval(long _msec) {
		long timems = _msec;
		// The duration is split by repeated remainders. For example, 90061001 ms gives 1 day, 1 h,
		// 1 min, 1 s, 1 ms.
		days = timems / MSECPERDAY;
		long rem = timems % MSECPERDAY;
		hours = rem / MSECPERHOUR;
		rem = rem % MSECPERHOUR;
		min = (int) rem / MSECPERMINUTE;
		rem = rem % MSECPERMINUTE;
		sec = (int) rem / 1000;
		msec = (int) rem % 1000;
	}
	
	private void computeEc4Time() {
		long timems = days * MSECPERDAY + hours * MSECPERHOUR + min * MSECPERMINUTE + sec * 1000 + msec;
		// Integer division truncates. With a 400 ms period, 1000 ms gives ec 2, while the
		// breakdown fields keep the exact 1000 ms.
		ec = timems / ecPeriodms;
	}

	private void computeRealTime4Ec() {

		// Copies the start and adds each part; Calendar.add carries overflow into the larger
		// fields.
		cal = Calendar.getInstance();
		cal.setTimeInMillis(startRealTime.getTimeInMillis());

		cal.add(Calendar.DAY_OF_MONTH, (int) days);
		cal.add(Calendar.HOUR_OF_DAY, (int) hours);
		cal.add(Calendar.MINUTE, min);
		cal.add(Calendar.SECOND, sec);
		cal.add(Calendar.MILLISECOND, msec);
	}

	/**
	 * The long overload leaves ovf and hwTime untouched, unlike the int overload.
	 */
	public void setEc(long _ec) {
		ec = _ec;
		computeTime4Ec();
		computeRealTime4Ec();
	}
	
	public long getEc() {
		return ec;
	}

	public void setEc(int _ec) {
		ec = _ec;
		computeTime4Ec();
		computeHWTime4EC(ec);
		computeRealTime4Ec();
	}

	public void setTime(int _days, int _hour, int _min, int _sec, int _msec) {
		days = _days;
		hours = _hour;
		min = _min;
		sec = _sec;
		msec = _msec;

		computeEc4Time();
		computeHWTime4EC(ec);
		computeRealTime4Ec();
	}

	public void setRealTime(int _year, int _month, int _day, int _hour,
			int _min, int _sec) {

		cal = Calendar.getInstance();
		cal.set(_year, _month, _day, _hour, _min, _sec);

		long msecEnd = cal.getTimeInMillis();
		long msecStart = startRealTime.getTimeInMillis();

		// Only times after the start are accepted; otherwise the method prints a message and ends
		// the process with status 1.
		if (msecStart < msecEnd) {
			long timems = msecEnd - msecStart;

			computeTime4msecInterval(timems);
			computeEc4Time();
			computeHWTime4EC(ec);
			computeRealTime4Ec();
		} else {
			System.out.println("ziadany cas mensi ako zaciatok logu");
			System.exit(1);
		}

	}
	
	public void setHWTime(int _ovf, long _hwTime) {
	
		ovf = _ovf;
		hwTime = _hwTime;
	
		ec = computeEc4HWTime(ovf, hwTime);
		
		computeTime4Ec();
		computeRealTime4Ec();
	}
	
	private long computeEc4HWTime(int _ovf, long _hwTime) {
		// The inverse of computeHWTime4EC. Whole overflows count ecPerOvf steps each, and the
		// remainder is divided by the ticks per step.
		return (ecPerOvf * _ovf + _hwTime / (ecPeriodms * 1000));
	}
	private void computeHWTime4EC(long _ec) {
		ovf = (int)(_ec / ecPerOvf);
		hwTime = (_ec % ecPerOvf) * (ecPeriodms * 1000);
		
	}
	
	public void printTime() {

		System.out.println("EC:" + ec + "::" + days + "D " + hours + "H "
				+ min + "M :" + sec + ":" + msec);

		System.out.println("RealTime" + cal.get(Calendar.YEAR) + ":"
				+ cal.get(Calendar.MONTH) + ":" + cal.get(Calendar.DAY_OF_MONTH)
				+ ":" + cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND)
				+ ":" + cal.get(Calendar.MILLISECOND));

	}
	
	public String getHWTime() {
		return ""+hwTime;
	}
	
	public String getHWTimeOvf() {
		return ""+ovf;
	}

	public String getTime() {
		return "" + days + "D:" + hours + "H:" + min + "M:" + sec + "s,"
				+ msec + "ms";
	}
	
	public String getDay() {
		return "" + days;
	}

	public String getHour() {
		return "" + hours;
	}
	
	public String getMin() {
		return "" + min;
	}
	
	public String getSec() {
		return "" + sec;
	}

	public String getMSec() {
		return "" + msec;
	}
	
	/**
	 * Page number of the current event counter
	 * @return
	 */
	public long getPage() {
		// Counts 1000 event counter steps per page, so ec 2500 is page 2.
		return ec / 1000;
	}
	
	public static void main(String[] args) {

		// With a 400 ms period, hwTime 2000000 / 400000 gives ec 5, which is 2000 ms, printed as
		// 0D 0H 0M :2:0, and page 0.
		ECTime ec = new ECTime(400);
		ec.setHWTime(0, 2000000);
		ec.printTime();

		System.out.println(ec.getPage());
		
		
	}
}
