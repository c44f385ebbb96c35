/*
 * Holds the latest value for one JDRinaItem together with two flags. setValue stores the value and
 * marks it valid and changed; processLinkedValue returns it and clears the changed flag.
 */
package ralsara;

public class JDValueTmp4RinaItem {

    private JDRinaItem item;
    private boolean changed;
    private long value;
    /**
     * Once setValue has run, valid stays true, because nothing in this class clears it.
     */
    private boolean valid;

    public JDValueTmp4RinaItem( JDRinaItem item ) {
        this.item = item;
    }

    public long processLinkedValue() {
        changed = false;
        return this.value;
    }

    public void setValue( long value ) {
        this.valid = true;
        this.changed = true;
        this.value = value;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * @return the item
     */
    public JDRinaItem getItem() {
        return item;
    }

    /**
     * @return the value
     */
    public long getValue() {
        return value;
    }

}
