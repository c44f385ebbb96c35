package staterecfinder;

import MelviMex.JDScnGenState;

/**
 * The state of a state record finder run: the states and message of {@link JDScnGenState}
 * (1 running, 2 completed, 3 failed, 4 cancelled) with the progress in ECs of the database.
 */
public class JDStateRecFindState extends JDScnGenState {
	private long startEc;
	private long stopEc;
	private long currentEc;

	public long getStartEc() {
		return startEc;
	}

	public long getStopEc() {
		return stopEc;
	}

	public long getCurrentEc() {
		return currentEc;
	}

	/** Sets the EC interval; the current EC is its start. */
	public void setEcInterval(long startEc, long stopEc) {
		this.startEc = startEc;
		this.stopEc = stopEc;
		this.currentEc = startEc;
	}

	public void setCurrentEc(long currentEc) {
		this.currentEc = currentEc;
	}

	/** Progress of the current EC in the interval, 0..100 (0 for an empty interval). */
	@Override
	public int getPositionAsPercentil() {
		return stopEc > startEc ? (int) ((currentEc - startEc) * 100 / (stopEc - startEc)) : 0;
	}
}
