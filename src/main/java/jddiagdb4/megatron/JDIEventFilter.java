package jddiagdb4.megatron;

import java.util.List;

import jdbase.JDQueue;

/**
 * Filters the window of the latest checked events of one pair: adds to res those to report.
 * lastCall is the final call after all events were queued.
 */
public interface JDIEventFilter {
	void filterQueue(JDQueue<JDEventPairInProgress> events, List<JDEventPairInProgress> res, boolean lastCall);
}
