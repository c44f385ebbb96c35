package jdbase;

/**
 * Copies an item order from one JDIMove to another.
 */
public class JDMoveAs {

    /**
     * Reorders dst to the order of src: the items of src that dst also has are moved, in src order,
     * to dst indexes 0, 1, 2...; items of dst that src lacks end up after them. Ids of src missing
     * in dst are skipped.
     */
    public static void moveAsSource(JDIMove src, JDIMove dst) {
        dst.startReordering();
        int idx = 0;
        for (int i = 0; i < src.getArraySize(); i++) {
            int id = src.getId4Idx(i);
            if (dst.getIdx4Id(id) != -1) {
                dst.move(id, idx);
                idx++;
            }
        }
        dst.finishReordering();
    }
}
