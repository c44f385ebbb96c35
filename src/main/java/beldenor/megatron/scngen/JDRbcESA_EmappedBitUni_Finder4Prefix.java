/*
 * Pairs RBC one-bit-refresh nodes whose names start with a configured prefix with ESA items of a
 * configured type. For each match it adds two cause-effect event pairs to the scenario.
 * addScenarioPart hands off to addScenarioPartInternal. That method decodes a TID and a log number
 * from each node name and resolves the infrastructure tree item for that TID. It then tries up to
 * three ESA lookups based on the tree item's name. The time difference set through
 * setDefaultTimeout is read only when effect events are built, so it must be set before
 * addScenarioPart to affect that run.
 */
package beldenor.megatron.scngen;

import infrastructure.JDRbcTreeItem;

import java.util.Iterator;
import java.util.List;

import jdbase.JDLogger;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDRinaItem;

import rbcdiagtree.JDBeldeNorNode;
import rbcdiagtree.JDTID;

public class JDRbcESA_EmappedBitUni_Finder4Prefix implements JDIScenarioPartAdder{

    /**
     * Time difference given to every generated RBC effect event; it stays 6000 unless
     * setDefaultTimeout replaces it.
     */
    int defaultTimeDiff = 6000;
    String prefix;
    int esaItemType;
    /**
     * When true, each run adds one filter entry for the ESA item type to the scenario before any
     * pairs are built.
     */
    boolean filter = false;
    
    public JDRbcESA_EmappedBitUni_Finder4Prefix(String prefix, int esaItemType, boolean filter) {
        this.prefix = prefix;
        this.esaItemType = esaItemType;
        this.filter = filter;
    }
    
    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixScenario scenario) {
        JDLogger.MsgI("Generating ABRBC scenario START");
        addScenarioPartInternal(scnCfg, scenario, prefix, esaItemType);
    }
    
    private void addScenarioPartInternal(JDCfg4Scenario scnCfg, VelneTixScenario scenario, String prefix, int esaItemType){
        JDLogger.MsgI("Generating AB_RBC scenario START");
        int generatedKUCounter = 0;


        // With esaItemType 5 the entry added is "EC_click::5".
        if(filter){
            scenario.getFilter().add("EC_click::" + esaItemType);
        }


        List<JDBeldeNorNode> loaded_RBC_OneBitRefresh = scnCfg.getLoaded_RBC_OneBitRefresh();
        for (Iterator<JDBeldeNorNode> iterator = loaded_RBC_OneBitRefresh.iterator(); iterator.hasNext();) {
            JDBeldeNorNode rbcItem = iterator.next();
            String rbcItemName = rbcItem.getName();
            // Both numbers are decoded from the node name; -1 from either marks an undecodable
            // name, and the check below then skips the node.
            int tidFromItemName = JDTID.getTIDFromString(rbcItemName);
            int esaLogId = JDTID.getLNFromString(rbcItemName);

            // Names are decoded before the prefix test, so nodes outside the prefix are parsed but
            // produce nothing.
            if(rbcItemName.startsWith(prefix)){
                if(tidFromItemName != -1 && esaLogId != -1){
                    // A tree item is expected for every decoded TID; only its name is
                    // null-checked.
                    JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
                    if(treeItem4TID.getName() != null){
                        // First attempt: the exact ETCS name of the tree item, together with the
                        // log number and the item type.
                        JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), esaItemType);
                        if(esaItem4EtcsNameAndType == null){
                            String name = treeItem4TID.getName();
                            if(name != null){
                                // Second attempt uses only the first six characters, e.g.
                                // "ABCDEFGH" is queried as "ABCDEF"; names of six characters or
                                // fewer get no second attempt.
                                if(name.length() > 6){
                                    name = name.substring(0,6);
                                    esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, name, esaItemType);
                                }
                            }
                            if(esaItem4EtcsNameAndType == null){
                                // Last attempt searches by ESA name prefix, using the
                                // six-character name if it was cut above and the full name
                                // otherwise.
                                esaItem4EtcsNameAndType = scnCfg.getEsaItem4EsaNamePrefixAndType(esaLogId, name, esaItemType);
                            }
                        }
                        if(esaItem4EtcsNameAndType != null){
                            JDLogger.MsgI(rbcItemName + "<->" + esaItem4EtcsNameAndType.toString());
                            List<JDBeldeNorNode> subnodes = rbcItem.getSubnodes();
                            // Pairs are built only for a node with exactly one subnode of type
                            // DiagEnum and subtype EMappedBit; other nodes are skipped without the
                            // warning a failed lookup gives.
                            if(subnodes.size() == 1){
                                JDBeldeNorNode subnode = subnodes.get(0);
                                if(subnode.getType().equals("DiagEnum") && subnode.getSubType().equals("EMappedBit")){
                                    generatedKUCounter++;

                                    //ESA up -> EMapped up
                                    JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), 
                                            esaItem4EtcsNameAndType.getObjId(),
                                            esaItem4EtcsNameAndType.getFullDesc() + "", 1l, "Up");

                                    // Effect events carry defaultTimeDiff, while cause events are
                                    // built without one; the up pair maps ESA value 1 to RBC value
                                    // 1.
                                    JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), 
                                            subnode.getId(), 
                                            rbcItem.getName(), 1l, "Up" , defaultTimeDiff);
                                    JDEventPair pair0 = new JDEventPair(cause0, effect0);
                                    scenario.getPairs().add(pair0);

                                    //ESA down -> EMapped down
                                    JDDBaseEvent cause01 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), 
                                            esaItem4EtcsNameAndType.getObjId(),
                                            esaItem4EtcsNameAndType.getFullDesc() + "", 0l, "Down");

                                    // The down pair maps ESA value 0 to RBC value 2, so the RBC
                                    // side uses distinct non-zero values for up and down.
                                    JDDBaseEvent effect01 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), 
                                            subnode.getId(), 
                                            rbcItem.getName(), 2l, "Down" , defaultTimeDiff);
                                    JDEventPair pair01 = new JDEventPair(cause01, effect01);
                                    scenario.getPairs().add(pair01);
                                }
                            }
                        }else{
                            // Reached only after every lookup attempt above has returned null.
                            JDLogger.MsgW("unknown ESA item 4 name:" + rbcItemName + " ETCSName:" + treeItem4TID.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setDefaultTimeout(int timeout) {
        // Only events created after this call use the new value.
        this.defaultTimeDiff = timeout;
    }
    
}
