/*
 * Checks how checkEffect judges effect events, given as {time, value} pairs, against a cause
 * started at a given time with a 6000 ms timeout.
 */
package jddiagdb4.megatron;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The effect of a cause: within [start, start + timeout], the value (-1 any), else wrong value or timeout. */
public class JDMegatronCheckerTest {

	static String check(long value, long start, long[]... effects) {
		JDEventPair p = new JDEventPair(new JDDBaseEvent("a", 1, "c", 1, "Up"), new JDDBaseEvent("b", 2, "e", value, "Up", 6000));
		JDEventPairInProgress r = JDMegatronChecker.checkEffect(p, start, Arrays.asList(effects));
		return r.getResultText() + " " + (r.getEndTime() - start);
	}

	@Test
	public void effectWithinTimeout() {
		// With start 1000 the window is [1000, 7000]: 999 lies before it, 7001 after it, and 7000
		// still counts.
		long[] before = { 999, 1 }, other = { 4000, 2 }, atEnd = { 7000, 1 }, late = { 7001, 1 };
		assertEquals("found 6000", check(1, 1000, before, other, atEnd));
		assertEquals("timeout 6000", check(1, 1000, before, late));
		// A wrong value is reported only when no matching value follows inside the window, and its
		// end is the wrong value's time, 4000.
		assertEquals("wrong value 2 3000", check(1, 1000, before, other, late));
		assertEquals("found 3000", check(-1, 1000, before, other, atEnd));
		assertEquals("found 0", check(2, 4000, other, atEnd));
	}
}
