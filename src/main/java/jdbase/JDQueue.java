package jdbase;

import java.util.ArrayList;
import java.util.List;

/**
 * A sliding window over the last {@code capacity} added items: when full, add drops the oldest.
 * get(0) is the oldest item in the window, getLast() the newest.
 * <p>
 * isFirstCall() is true while exactly one item has been added in all (the filter call that follows
 * the first add). The ignore-next flag is only stored for the window's user.
 */
public class JDQueue<T> {

    private final int capacity;
    private final List<T> items;
    private long addCount;
    private boolean ignoreNext;

    public JDQueue(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList<T>(capacity);
    }

    public void add(T item) {
        if (items.size() == capacity) {
            items.remove(0);
        }
        items.add(item);
        addCount++;
    }

    public int getUsedSize() {
        return items.size();
    }

    public T get(int idx) {
        return items.get(idx);
    }

    public T getLast() {
        return items.get(items.size() - 1);
    }

    public boolean isFirstCall() {
        return addCount == 1;
    }

    public void setIgnoreNext(boolean ignoreNext) {
        this.ignoreNext = ignoreNext;
    }

    public boolean isIgnoreNext() {
        return ignoreNext;
    }

    /** Logs the window, oldest first, through JDLogger.MsgI. */
    public void print() {
        for (int i = 0; i < items.size(); i++) {
            JDLogger.MsgI("queue[" + i + "]:" + items.get(i));
        }
    }
}
