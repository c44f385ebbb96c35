/*
 * A queue capped at three keeps the newest items: adding "d" drops "a", get(0) is the oldest kept
 * and getLast the newest. isFirstCall is true only after the first add, not after the second or
 * the fourth.
 */
package jdbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JDQueueTest {

    /** Window of 3 as the EC_click filter reads it: get(0) oldest, getLast() newest. */
    @Test
    public void windowDropsOldest() {
        JDQueue<String> q = new JDQueue<String>(3);
        q.add("a");
        assertTrue(q.isFirstCall());
        q.add("b");
        assertFalse(q.isFirstCall());
        q.add("c");
        q.add("d");
        assertEquals(3, q.getUsedSize());
        assertEquals("b", q.get(0));
        assertEquals("c", q.get(1));
        assertEquals("d", q.getLast());
        assertFalse(q.isFirstCall());
    }
}
