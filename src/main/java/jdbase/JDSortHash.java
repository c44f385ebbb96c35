package jdbase;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Sorting of map entries.
 */
public class JDSortHash {

    /**
     * Adds to out one inverted entry (key = the int value, value = the String key) per entry of in,
     * sorted by the int ascending, e.g. {off=0, on=1} gives [0=off, 1=on].
     */
    public static void sortHashMapByIntVals(List<Map.Entry<Integer, String>> out, Map<String, Integer> in) {
        List<Map.Entry<Integer, String>> res = new ArrayList<Map.Entry<Integer, String>>();
        for (Map.Entry<String, Integer> e : in.entrySet()) {
            res.add(new AbstractMap.SimpleEntry<Integer, String>(e.getValue(), e.getKey()));
        }
        Collections.sort(res, new Comparator<Map.Entry<Integer, String>>() {
            @Override
            public int compare(Map.Entry<Integer, String> a, Map.Entry<Integer, String> b) {
                return a.getKey().compareTo(b.getKey());
            }
        });
        out.addAll(res);
    }
}
