/*
 * Generates KU scenario pairs by matching RBC one-bit-refresh nodes to ESA KU items through the
 * tree id and ESA log id encoded in each node name. A node qualifies only if all of these hold:
 * its name has no AB RBC type, both ids parse, the tree item has an ETCS name, an ESA KU item
 * exists under that log id and name, and the node has exactly one DiagEnum/EMappedBit subnode.
 * Each qualifying node adds an Up pair and a Down pair using the shared event timeout. Its ESA
 * item name is remembered for the summary printed at the end.
 */
package beldenor.megatron.scngen;

import infrastructure.JDRbcTreeItem;

import java.util.ArrayList;
import java.util.List;

import jdbase.JDLogger;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDRinaItem;

import rbcdiagtree.JDBeldeNorNode;
import rbcdiagtree.JDTID;

public class JDRbcESAKUFinder3 implements JDIScenarioPartAdder{

    private String esaName;
    private String esaRBCPrefix;
    /**
     * Names of generated KU items; never cleared, so it accumulates over every addScenarioPart
     * call on this instance.
     */
    private List<String> genKU = new ArrayList<>();
    /**
     * When true, each addScenarioPart call adds the fixed filter entry to the scenario before any
     * pairs.
     */
    private boolean filter;

    public JDRbcESAKUFinder3(boolean filter) {
        this.filter = filter;
    }
    
    
    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario) {

        JDLogger.MsgI("Generating KU scenario START");
        // Counts only nodes that produced pairs, not every node examined.
        int generatedKUCounter = 0;
        if (filter)
            scenario.getFilter().add("EC_click::17");

        List<JDBeldeNorNode> loaded_RBC_items = scnCfg.getLoaded_RBC_OneBitRefresh();
        
        
        for (JDBeldeNorNode rbcItem : loaded_RBC_items) {
            String rbcItemName = rbcItem.getName();
            
            int tidFromItemName = JDTID.getTIDFromString(rbcItemName);
            int esaLogId = JDTID.getLNFromString(rbcItemName);
            int abRbcType = JDTID.getABRBCItemTypeFromString(rbcItemName);

            //only items without an AB RBC item type are processed
            if (abRbcType != -1)
                continue;
            
            // Both ids must parse; a node with either one missing is logged as a warning and
            // skipped.
            if (tidFromItemName != -1 && esaLogId != -1) 
            {
                JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
                // A tree item without an ETCS name cannot be matched to ESA data, so it is warned
                // about instead.
                if (treeItem4TID.getName() != null) {
                    
                    //check if ETCS name is found in ALL datasets
                    JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), JDRinaItem.TYPE_KU);
                    
                    if (esaItem4EtcsNameAndType != null) {
                        JDLogger.MsgI("--> RBC:"+rbcItemName+" -->  ESA item:"+esaItem4EtcsNameAndType.toString());
                        List<JDBeldeNorNode> subnodes = rbcItem.getSubnodes();
                        // Nodes with zero or several subnodes, or with a single subnode of another
                        // type or subtype, are skipped with no warning even though the match was
                        // logged.
                        if (subnodes.size() == 1) {
                            //get subnode
                            JDBeldeNorNode subnode = subnodes.get(0);
                            if (subnode.getType().equals("DiagEnum") && subnode.getSubType().equals("EMappedBit")) 
                            {
                                generatedKUCounter++;
                                genKU.add(esaItem4EtcsNameAndType.getName());  
                                // The ESA type name is taken from the decoder selected by this
                                // node's log id; the label is the ETCS name followed by the item
                                // name in brackets, e.g. "X1[K5]".
                                JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(),""+esaItem4EtcsNameAndType.getEtcsName()+"["+esaItem4EtcsNameAndType.getName()+"]", 1L, "Up");
                                // The effect targets the subnode's id but is labelled with the
                                // parent RBC node's name; ESA Up (numeric 1) maps to RBC numeric 1
                                // "Up".
                                JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 1L, "Up",eventTimeout);
                                JDEventPair pair0 = new JDEventPair(cause0, effect0);
                                scenario.getPairs().add(pair0); 
                                JDDBaseEvent cause01 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(),""+esaItem4EtcsNameAndType.getEtcsName()+"["+esaItem4EtcsNameAndType.getName()+"]", 0L, "Down");
                                // ESA Down (numeric 0) maps to RBC numeric 2 "Down"; for each node
                                // the Up pair is added before this Down pair.
                                JDDBaseEvent effect01 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 2L, "Down", eventTimeout);
                                JDEventPair pair01 = new JDEventPair(cause01, effect01);
                                scenario.getPairs().add(pair01); 
                            }
                            
                        } 
                    } else {
                        JDLogger.MsgW("unknown ESA item 4 name:"+rbcItemName+" ETCSName:"+treeItem4TID.getName()+" EsaLogId:"+esaLogId);
                    }
                    
                }
                else
                    JDLogger.MsgW("unknown ETCS name for RBC item:"+rbcItemName);
                    
                
            }
            else
                JDLogger.MsgW("treeId or esaLogId == -1 for item:"+rbcItemName);

        }
        
        JDLogger.MsgI("Generating KU scenario DONE");
        JDLogger.MsgI("generatedKUCounter:"+generatedKUCounter);
        printGeneratedKU();
    }  

    /**
     * Timeout passed to both effect events of every pair; it defaults to 6000 and is replaced by
     * setDefaultTimeout, which must run before addScenarioPart to take effect.
     */
    private int eventTimeout = 6000;
    /**
     * Logs every collected ESA KU name in generation order, including names from earlier calls on
     * this instance.
     */
    public void printGeneratedKU(){
        JDLogger.MsgI("GeneratedKU:");
        for (String string : genKU) {
            JDLogger.MsgI("KU:"+string);

        }
        JDLogger.MsgI("GeneratedKU-END------------------");
    }

    @Override
    public void setDefaultTimeout(int timeout) {
        this.eventTimeout = timeout;
    }
}
