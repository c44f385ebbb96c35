/*
 * Generates ESA-to-RBC event pairs from the HN configuration of every ESA decoder. Each HN item
 * names an ESA item and an RBC item. The ESA name is resolved to ESA items, and the RBC name is
 * turned into a path below the RBC root, chosen by its "Hn1" or "Hn2" start. For each resolved
 * element, every HN state yields one pair with the same state value and name on both sides. Lookup
 * failures are only logged, and the loop continues with the next item.
 */
package beldenor.megatron.scngen;

import java.util.Iterator;
import java.util.List;

import jdbase.JDLogger;
import jdbase.JDPath;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDEsaDecoder;
import ralsara.JDHnCfg;
import ralsara.JDHnItem;
import ralsara.JDHnState;
import ralsara.JDRinaItem;

import rbcdiagtree.JDBeldeNorNode;

/**
 * Finds pairs ESA-RBC for HN items
 *
 *
 */
public class JDRbcESA_HN_Finder implements JDIScenarioPartAdder {
    
    /**
     * Held as long; the int passed to setDefaultTimeout is widened on assignment.
     */
    private long defaultTimeDiff = 6000l;

    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixScenario scenario) {
        List<JDEsaDecoder> esaDecs = scnCfg.getEsaDecs();
        for (Iterator<JDEsaDecoder> iterator = esaDecs.iterator(); iterator.hasNext();) {
            JDEsaDecoder esaDec = iterator.next();
            JDHnCfg hnCfg = esaDec.getEsaCfg().getHnCfg();
            // Decoders without an HN config contribute no pairs.
            if(hnCfg != null){
                List<JDHnItem> items = hnCfg.getItems();
                for (Iterator<JDHnItem> iterator1 = items.iterator(); iterator1.hasNext();) {
                    JDHnItem hnItem = iterator1.next();
                    String esaName = hnItem.getEsaName();
                    List<JDRinaItem> item4Name = esaDec.getEsaCfg().getItem4Name(esaName);
                    // A null list is logged as info; an empty list instead falls through to the
                    // error at the end, because found stays false.
                    if(item4Name == null){
                        JDLogger.MsgI("HN generator item 4 ESA name: " + esaName  + " not found !!!");
                    }else{
                        boolean found = false;
                        for (Iterator<JDRinaItem> iterator2 = item4Name.iterator(); iterator2.hasNext();) {
                            JDRinaItem jDRinaItem = iterator2.next();
                            // Only ESA items with an extended helper are paired, and each such
                            // item produces its own full set of state pairs.
                            if(jDRinaItem.getExtendedHelper() != null){
                                found = true;
                                String rbcName = hnItem.getRbcName();
                                JDPath path = null;
                                // With root name "R" and rbcName "Hn1_A" the path is
                                // "R/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/Hn1_A/state_signal_upp";
                                // "Hn2" names end in "state_signal_low" instead.
                                if(rbcName.startsWith("Hn1")){
                                    path = new JDPath(
                                            scnCfg.getRbcCfg().getRoot().getName() + "/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/" + rbcName + "/state_signal_upp");
                                }else if(rbcName.startsWith("Hn2")){
                                    path = new JDPath(
                                            scnCfg.getRbcCfg().getRoot().getName() + "/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/" + rbcName + "/state_signal_low");
                                }
                                // Any other name start leaves the path null, so the element stays
                                // null and the error below logs "path:null".
                                JDBeldeNorNode elementForPath = null;
                                if(path != null){
                                    elementForPath = scnCfg.getRbcCfg().getRoot().getElementForPath(path);
                                }
                                if(elementForPath != null){
                                    List<JDHnState> states = hnItem.getStates();
                                    for (Iterator<JDHnState> iterator3 = states.iterator(); iterator3.hasNext();) {
                                        JDHnState hnState = iterator3.next();
                                        // The state value and state name are copied to both the
                                        // cause and the effect; only the effect carries
                                        // defaultTimeDiff.
                                        JDDBaseEvent cause0 = new JDDBaseEvent(
                                                esaDec.getEsaCfg().getUniDbTypeName(), 
                                                jDRinaItem.getObjId(),
                                                jDRinaItem.getFullDesc() + "", hnState.getStateVal(), hnState.getStateName());
                                        JDDBaseEvent effect0 = new JDDBaseEvent(
                                                scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), 
                                                elementForPath.getId(), 
                                                rbcName, hnState.getStateVal(), hnState.getStateName() , defaultTimeDiff);
                                        JDEventPair pair0 = new JDEventPair(cause0, effect0);
                                        scenario.getPairs().add(pair0);
                                    }
                                }else{
                                    JDLogger.MsgE("HN generator RBC element not found for path:" + path);
                                }
                            }
                        }
                        // found is set as soon as one ESA item has a helper, even if its RBC
                        // element was not found.
                        if(!found){
                            JDLogger.MsgE("HN generator ESA element not found for name:" + esaName);
                        }
                    }
                }
            }
        }
        
    }

    @Override
    public void setDefaultTimeout(int timeout) {
        this.defaultTimeDiff = timeout;
    }
    
}
