package jdbase;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts a collection by the order of another one: each item's key (getType4Order) is looked up in
 * the order list, and items come out in the order of their keys' positions there. Items whose key
 * is not in the order list go last; equal positions keep their input order.
 */
public abstract class JDCollectionSorter<T, U> {

    public abstract U getType4Order(T item);

    /** Returns a new list; coll is not changed. */
    public List<T> sortCollectionByOrderFromAnother(List<T> coll, List<?> order) {
        List<T> res = new ArrayList<T>(coll.size());
        List<T> rest = new ArrayList<T>(coll);
        for (Object key : order) {
            for (int i = 0; i < rest.size(); ) {
                if (key == null ? getType4Order(rest.get(i)) == null : key.equals(getType4Order(rest.get(i)))) {
                    res.add(rest.remove(i));
                } else {
                    i++;
                }
            }
        }
        res.addAll(rest);
        return res;
    }
}
