package jddiagdb4.megatron;

import jdbase.JDTimeDate;

/**
 * One cause event of a scenario pair found in the DBs and the outcome of its effect (see
 * {@link JDMegatronChecker}): start time = the cause's time, end time = the time the outcome was
 * decided, the effect value met (-1: none).
 */
public class JDEventPairInProgress {
	/** The outcomes. */
	public enum JDState {
		FOUND("found"), TIMEOUT("timeout"), WRONG_VALUE("wrong value"), OK_UNKNOWN_VALUE("OK, unknown value");

		private final String text;

		JDState(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/** The column names of {@link #getCells()}. */
	public static final String[] COLUMNS = { "Cause", "Cause value", "Start", "Effect", "Effect value", "End", "Result" };

	private JDEventPair pair;
	private long startTime;
	private long endTime;
	private JDState state;
	private long effectValue;

	public JDEventPairInProgress(JDEventPair pair, long startTime, long endTime, JDState state, long effectValue) {
		this.pair = pair;
		this.startTime = startTime;
		this.endTime = endTime;
		this.state = state;
		this.effectValue = effectValue;
	}

	public JDEventPair getPair() {
		return pair;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public JDState getState() {
		return state;
	}

	public boolean isFound() {
		return state == JDState.FOUND;
	}

	public boolean isTimeout() {
		return state == JDState.TIMEOUT;
	}

	public boolean isFailedWrongValue() {
		return state == JDState.WRONG_VALUE;
	}

	public boolean isOKUnknownValue() {
		return state == JDState.OK_UNKNOWN_VALUE;
	}

	/** The result as shown: the state, with the value met for a wrong value. */
	public String getResultText() {
		return state == JDState.WRONG_VALUE ? state + " " + effectValue : state.toString();
	}

	/** The row as shown: cause, its value, start time, effect, its value, end time, result. */
	public String[] getCells() {
		JDDBaseEvent c = pair.getCause(), e = pair.getEffect();
		return new String[] { c.getObjectDescription(), c.getValueDescription(),
				JDTimeDate.getTimeDateString4StaticTimeZone(startTime), e == null ? "" : e.getObjectDescription(),
				e == null ? "" : e.getValueDescription(), JDTimeDate.getTimeDateString4StaticTimeZone(endTime),
				getResultText() };
	}

	@Override
	public String toString() {
		return JDTimeDate.getTimeDateString4StaticTimeZone(startTime) + " " + pair.getCause().getObjectDescription()
				+ "=" + pair.getCause().getValueDescription() + ": " + getResultText();
	}
}
