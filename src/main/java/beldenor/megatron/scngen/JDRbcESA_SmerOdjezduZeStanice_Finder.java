/*
 * Pairs RBC one-bit-refresh nodes of the TYPE_SMER_ODJEZDU_ZO_STANICE item type with ESA items of
 * that type. Nodes are selected by the item type decoded from the node name, not by a configured
 * prefix. Each node name also gives a TID and a log number. The TID resolves a tree item, whose
 * name must match an ESA item's ETCS name exactly. Each match with one EMappedBit subnode adds an
 * up pair and a down pair to the scenario. The timeout field, set through setDefaultTimeout,
 * supplies the effect time difference and must be set before the run.
 */
package beldenor.megatron.scngen;

import infrastructure.JDRbcTreeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jdbase.JDLogger;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDRinaItem;

import rbcdiagtree.JDBeldeNorNode;
import rbcdiagtree.JDTID;

public class JDRbcESA_SmerOdjezduZeStanice_Finder implements JDIScenarioPartAdder {
    
    /**
     * Collects the ESA name of every matched item. Nothing clears it, so it grows across runs.
     */
    private List<String> genKU = new ArrayList<>();

    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixScenario scenario) {
        JDLogger.MsgI("Generating SMER_ODJEZDU_ZO_STANICE scenario START");
        int generatedKUCounter = 0;
        
        // Called once before the loop with the fixed argument 17 and the item type; its result is
        // not used here.
        scnCfg.showEsaItem4EtcsNameAndType(17, JDRinaItem.TYPE_SMER_ODJEZDU_ZO_STANICE);


        List<JDBeldeNorNode> loaded_RBC_OneBitRefresh = scnCfg.getLoaded_RBC_OneBitRefresh();
        for (Iterator<JDBeldeNorNode> iterator = loaded_RBC_OneBitRefresh.iterator(); iterator.hasNext();) {
            JDBeldeNorNode rbcItem = iterator.next();
            String rbcItemName = rbcItem.getName();
            int tidFromItemName = JDTID.getTIDFromString(rbcItemName);
            int esaLogId = JDTID.getLNFromString(rbcItemName);
            // The node's item type is decoded from its name, alongside the TID and log number.
            int abRbcType = JDTID.getABRBCItemTypeFromString(rbcItemName);
            // The type here and the type in the lookup below must stay equal, or selected nodes find
            // no ESA item.
            if(abRbcType == JDRinaItem.TYPE_SMER_ODJEZDU_ZO_STANICE){
                // A -1 TID or log number means the name could not be decoded, and the node is
                // skipped.
                if(tidFromItemName != -1 && esaLogId != -1){
                    JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
                    if(treeItem4TID.getName() != null){
                        // Only an exact ETCS-name match is tried; there is no prefix fallback.
                        JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), JDRinaItem.TYPE_SMER_ODJEZDU_ZO_STANICE);
                        if(esaItem4EtcsNameAndType != null){
                            JDLogger.MsgI(rbcItemName + "<->" + esaItem4EtcsNameAndType.toString());
                            List<JDBeldeNorNode> subnodes = rbcItem.getSubnodes();
                            // Nodes without exactly one DiagEnum/EMappedBit subnode produce
                            // nothing and no warning.
                            if(subnodes.size() == 1){
                                JDBeldeNorNode subnode = subnodes.get(0);
                                if(subnode.getType().equals("DiagEnum") && subnode.getSubType().equals("EMappedBit")){
                                    generatedKUCounter++;
                                    
                                    genKU.add(esaItem4EtcsNameAndType.getName());

                                    //ESA up -> EMapped up
                                    JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), 
                                            esaItem4EtcsNameAndType.getObjId(),
                                            esaItem4EtcsNameAndType.getEtcsName() + "", 1l, "Up");

                                    // The effect side uses the timeout field as its time
                                    // difference.
                                    JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), 
                                            subnode.getId(), 
                                            rbcItem.getName(), 1l, "Up" , timeout);
                                    JDEventPair pair0 = new JDEventPair(cause0, effect0);
                                    scenario.getPairs().add(pair0);

                                    //ESA down -> EMapped down
                                    JDDBaseEvent cause01 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), 
                                            esaItem4EtcsNameAndType.getObjId(),
                                            esaItem4EtcsNameAndType.getEtcsName() + "", 0l, "Down");

                                    // The down pair maps ESA value 0 to RBC value 2.
                                    JDDBaseEvent effect01 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), 
                                            subnode.getId(), 
                                            rbcItem.getName(), 2l, "Down" , timeout);
                                    JDEventPair pair01 = new JDEventPair(cause01, effect01);
                                    scenario.getPairs().add(pair01);
                                }
                            }
                        }else{
                            JDLogger.MsgW("unknown ESA item 4 name:" + rbcItemName + " ETCSName:" + treeItem4TID.getName());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Declared after the method but still set to 6000 at construction, because field initializers
     * run before any method call.
     */
    int timeout = 6000;

    @Override
    public void setDefaultTimeout(int timeout) {
        // Stored without validation; it takes effect for pairs built in later runs.
        this.timeout = timeout;
    }
    
}
