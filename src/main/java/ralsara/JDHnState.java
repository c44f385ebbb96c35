/*
 * Describes one named state of an HN item. stateVal is compared with an item's value in
 * JDEsaItemDecoder.getValue to show the state name next to the number. The masks list mixes plain
 * strings, mapped as mask elements, with JDHnTransition objects, mapped as transition elements,
 * inside a masks wrapper.
 */
package ralsara;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;

public class JDHnState {
    private int stateVal;
    
    private String stateName;
    
    @XmlElementWrapper(name = "masks")
    @XmlElements({
@XmlElement(name = "mask", type = String.class),
@XmlElement(name = "transition", type = JDHnTransition.class)
            })
    private List<Object> masks = new ArrayList<>();   

    public JDHnState() {
    }

    public JDHnState(int stateVal, String stateName) {
        this.stateVal=stateVal;
        this.stateName=stateName;
    }
    


    public int getStateVal() {
        return stateVal;
    }

    public void setStateVal(int stateVal) {
        this.stateVal = stateVal;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Raw type and transient, so callers can add either kind and JAXB maps only the field.
     */
    @XmlTransient
    public List getMasks() {
        return masks;
    }

    public void setMasks(List masks) {
        this.masks = masks;
    }

    @Override
    public String toString() {
        return "JDHnState{" + "stateVal=" + stateVal + ", stateName=" + stateName + ", masks=" + masks + '}';
    }
    
}
