package ralsara;

import javax.xml.bind.annotation.XmlElement;

/**
 * An HN state condition given as a mask transition, from one mask to another; in hncfg.xml
 * {@code <transition><from>0010</from><to>0012</to></transition>} beside the plain masks.
 */
public class JDHnTransition {
    @XmlElement
    private String from;
    @XmlElement
    private String to;

    public JDHnTransition() {
    }

    public JDHnTransition(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
