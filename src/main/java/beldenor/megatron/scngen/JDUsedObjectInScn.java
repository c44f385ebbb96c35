/*
 * Records one RBC tree node used in a scenario, together with a list of objects mapped to it, each
 * stored as an id and a description. Mappings come from the second constructor or from addMapping,
 * which ignores an id already present. isMapped reports whether the list holds any entry.
 */
package beldenor.megatron.scngen;

import java.util.ArrayList;
import java.util.List;

import rbcdiagtree.JDBeldeNorNode;

public class JDUsedObjectInScn {

    private JDBeldeNorNode node;

    public static class Mapped2 {

        private long objId;
        private String desc;

        public Mapped2(long objId, String desc) {
            this.objId = objId;
            this.desc = desc;
        }

        public long getObjId() {
            return objId;
        }

        public String getDesc() {
            return desc;
        }
    }
    private List<Mapped2> mappedObjects2Node = new ArrayList<>();

    public JDUsedObjectInScn(JDBeldeNorNode node) {
        this.node = node;
    }

    /**
     * Adds directly without the duplicate check; the list is empty at this point, so no duplicate
     * can arise.
     */
    public JDUsedObjectInScn(JDBeldeNorNode node, long mapped2Id, String mapped2desc) {
        this.node = node;
        mappedObjects2Node.add(new Mapped2(mapped2Id, mapped2desc));
    }

    public boolean isMapped() {
        return !mappedObjects2Node.isEmpty();
    }

    /**
     * Scans the list linearly by objId; for a duplicate id the first description is kept and the
     * new one is dropped.
     */
    public void addMapping(long mapped2Id, String mapped2desc) {
        boolean mapped = false;
        for (Mapped2 mapped2 : mappedObjects2Node) {
            if (mapped2.getObjId() == mapped2Id) {
                mapped = true;
                break;
            }
        }
        if (!mapped) {
            this.mappedObjects2Node.add(new Mapped2(mapped2Id, mapped2desc));
        }
    }

    public JDBeldeNorNode getNode() {
        return node;
    }

    /**
     * Returns the internal list itself, so entries a caller adds here skip the duplicate check in
     * addMapping.
     */
    public List<Mapped2> getMappedObjects2Node() {
        return mappedObjects2Node;
    }

}
