/*
 * Holds the HN configuration as a JAXB-mapped XML tree: a header of version, time and station plus
 * a list of HN items, each with its named states. loadObjectTree and saveObjectTree read and write
 * the tree as XML. setRinaItemsAsHnHelper then joins the loaded items to the ESA configuration.
 * For each HN item, it marks the matching RINA items as HN extended helpers and stores the item's
 * states and its hex flag as the register type on them. JDEsaItemDecoder.getValue later uses those
 * states to name a value.
 */
package ralsara;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import jdbase.JDLogger;

@XmlRootElement(name = "hncfg")
public class JDHnCfg {
    
    @XmlElement(name = "item")
    private List<JDHnItem> items = new ArrayList<>();
    private String version;
    private String timeDate;
    private String station;
    
    public JDHnCfg() {
    }

    public JDHnCfg(String version, String timeDate,String station) {
        this.version = version;
        this.timeDate=timeDate;
        this.station=station;
    }

    

    /**
     * Returns null after printing the stack trace when the file can't be read or parsed. Callers
     * such as setRinaItemsAsHnHelper must handle a missing tree.
     */
    public static JDHnCfg loadObjectTree(String filename) {
        JDHnCfg res = null;
        try {
            File ifile = new File(filename);

            JAXBContext readCtx = JAXBContext.newInstance(JDHnCfg.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            // parse without DTDs and external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            // The reader comes from the configured factory so that the DTD and entity settings
            // apply to the unmarshal. The file is closed whether the unmarshal succeeds or fails.
            try (InputStream in = new FileInputStream(ifile)) {
                XMLStreamReader xsr = xif.createXMLStreamReader(new StreamSource(in, ifile.toURI().toString()));
                res = (JDHnCfg) um.unmarshal(xsr);
                xsr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Writes indented XML and overwrites the file. Errors are only printed, so the caller gets no
     * sign of failure.
     */
    public static void saveObjectTree(JDHnCfg script, String filename) {
        try {
            File ofile = new File(filename);
            JAXBContext ctx = JAXBContext.newInstance(JDHnCfg.class);

            Marshaller m = ctx.createMarshaller();

            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            m.marshal(script, ofile);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @XmlTransient
    public List<JDHnItem> getItems() {
        return items;
    }

    public void setItems(List<JDHnItem> items) {
        this.items = items;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    /**
     * Builds a sample tree with one item and three states, one of which has a transition among its
     * masks. It writes the tree to hncfg.xml in the working directory.
     */
    public static void main(String[] args) {
        JDHnCfg cfg = new JDHnCfg("RBC XYZ ver. 0.00001", "2019-01-28", "KO_st.2");

        JDHnItem hnItem = new JDHnItem("Hn1_2-3027_TID8380", "2-3027", "0000");
        cfg.getItems().add(hnItem);

        JDHnState hnState = new JDHnState(0, "Stop");

        hnState.getMasks().add("0000");
        hnState.getMasks().add("0004");
        hnItem.getStates().add(hnState);

        JDHnState hnState1 = new JDHnState(1, "Caution");
        hnState1.getMasks().add("0002");
        hnItem.getStates().add(hnState1);
        JDHnState hnState2 = new JDHnState(2, "Clear");
        hnState2.getMasks().add("0001");

        JDHnTransition tr = new JDHnTransition("0010", "0012");

        hnState2.getMasks().add(tr);
        hnItem.getStates().add(hnState2);
        hnState2 = new JDHnState(2, "Clear");

        JDHnCfg.saveObjectTree(cfg, "hncfg.xml");
    }
    
    /**
     * Without an HN config (hncfg.xml could not be read) nothing is set. A flag that is not hex
     * throws NumberFormatException, which is not caught here.
     */
    public static void setRinaItemsAsHnHelper(JDEsaCfg esaCfg) {
            JDHnCfg hnCfg=esaCfg.getHnCfg();
            if (hnCfg==null) {
                JDLogger.MsgE("HN cfg can't be read, HN items are not set");
                return;
            }
            List<JDHnItem> items=hnCfg.getItems();
            for (JDHnItem item : items) {
                
                // Several RINA items may share one ESA name, so every match is checked.
                List<JDRinaItem> ritemList=esaCfg.getItem4Name(item.getEsaName()); // there are more items possible
                JDLogger.MsgI("HN item found");
                if (ritemList!=null) {
                    boolean itemSetDone=false;
                    JDRinaItem ritemTmp=null;

                    for (JDRinaItem ritem : ritemList) {
                        ritemTmp=ritem; // temp copy
                        
                        // Only items with type -1 are taken over. Items that already have a type
                        // keep it.
                        if (ritem.getType()==-1) {
                            ritem.setType(JDRinaItem.TYPE_HN_EXTENDED_HELPER);
                            ritem.setExtendedHelper(item);
                            // The flag is read as hex, e.g. "0010" gives register type 16.
                            ritem.setRegisterType(Integer.parseInt(item.getFlag(), 16));
                            itemSetDone=true;
                        }
                    }
                    // If no match had type -1, the last match is copied empty, made a helper and
                    // added. An empty, non-null list leaves ritemTmp null and only logs a warning.
                    if (!itemSetDone) {
                        if (ritemTmp!=null) {
                            JDRinaItem nrina=ritemTmp.getEmptyCopy();
                            nrina.setType(JDRinaItem.TYPE_HN_EXTENDED_HELPER);
                            nrina.setExtendedHelper(item);
                            nrina.setRegisterType(Integer.parseInt(item.getFlag(), 16));
                            esaCfg.addRinaItem(nrina);
                        }
                        else
                            JDLogger.MsgW("HN item not found Name:"+item.getEsaName());
                        
                    }
                } else {
                    JDLogger.MsgW("HN item not found:"+item.getEsaName());
                }
                
            }
    }
    
}
