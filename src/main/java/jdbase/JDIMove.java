package jdbase;

/**
 * A reorderable array of items with ids (graph rows, table columns); see JDMoveAs.
 */
public interface JDIMove {

    int getId4Idx(int idx);

    /** Index of the item with this id, or -1. */
    int getIdx4Id(int id);

    int getArraySize();

    /** Moves the item with this id to index idx. */
    void move(int id, int idx);

    void startReordering();

    void finishReordering();
}
