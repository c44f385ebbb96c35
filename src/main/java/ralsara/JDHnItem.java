/*
 * Describes one HN item in the HN XML configuration. esaName selects the RINA items that
 * JDHnCfg.setRinaItemsAsHnHelper turns into helpers. flag is a hex string that becomes their
 * register type. The states are written as a states element wrapping one state element each.
 */
package ralsara;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;

public class JDHnItem {
    
    private String rbcName;
    private String esaName;
    /**
     * Parsed as hex by JDHnCfg, e.g. "0000" gives 0, so it must hold only hex digits.
     */
    private String flag;// register type
    
    @XmlElementWrapper(name = "states")
    @XmlElement(name = "state")
    private List<JDHnState> states=new ArrayList<>();    

    public JDHnItem() {
    }

    public JDHnItem(String rbcName, String esaName, String flag) {
        this.rbcName=rbcName;
        this.esaName=esaName;
        this.flag=flag;
    }


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getEsaName() {
        return esaName;
    }

    public void setEsaName(String esaName) {
        this.esaName = esaName;
    }

    public String getRbcName() {
        return rbcName;
    }

    public void setRbcName(String rbcName) {
        this.rbcName = rbcName;
    }
    
    /**
     * Transient so that only the field's wrapper mapping is used.
     */
    @XmlTransient
    public List<JDHnState> getStates() {
        return states;
    }

    public void setStates(List<JDHnState> states) {
        this.states = states;
    }

    @Override
    public String toString() {
        return "JDHnItem{" + "rbcName=" + rbcName + ", esaName=" + esaName + ", flag=" + flag + ", states=" + states + '}';
    }

}
