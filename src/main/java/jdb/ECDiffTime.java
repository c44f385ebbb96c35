package jdb;

/**
 * Class to compute relative time to specific evt count position in memory
 *
 */
public class ECDiffTime {

	
	long startEc;
	
	ECTime ecTime;
	
	public ECDiffTime(int _ecPeriod_ms) {
		ecTime = new ECTime(_ecPeriod_ms);
	}
	
	public void setStartTime(long _startEc){
		System.out.println("SetStartEC: "+_startEc);
		startEc = _startEc;
	}
	
	public long getStartEc() {
		return startEc;
	}
	
	public long getEcDiff(long _ec) {
		return _ec - startEc;
	}
	
	/**
	 * Uses the absolute difference, so with start 100, counts 90 and 110 both format as 10 counts.
	 */
	public String getTimeString(long _ec) {
		long ecDiff = getEcDiff(_ec);
		if(ecDiff < 0 )
			ecDiff = -1 * ecDiff;  
		
		ecTime.setEc(ecDiff);
		return ecTime.getTime();
	}
}
