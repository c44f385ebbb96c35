/*
 * Links RBC one-bit-refresh nodes whose names start with a configured prefix to ESA items of a
 * configured type. The ESA item is matched on the first five characters of the tree item name.
 * Each node name is decoded into a TID and a log number, and the TID resolves an infrastructure
 * tree item. A single ESA-name-prefix lookup per node decides whether an up pair and a down pair
 * are added to the scenario. setDefaultTimeout changes the time difference of effect events
 * created afterwards, so it has to be called before addScenarioPart.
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

public class JDRbcESA_EmappedBitUni_Finder4PrefixAndEsaIncompleteName implements JDIScenarioPartAdder{

    /**
     * Time difference attached to each RBC effect event; it defaults to 6000.
     */
    int defaultTimeDiff = 6000;
    String prefix;
    int esaItemType;
    /**
     * When true, an "EC_click::" entry with the item type appended is added to the scenario filter
     * at the start of every run.
     */
    boolean filter = false;

    public JDRbcESA_EmappedBitUni_Finder4PrefixAndEsaIncompleteName(String prefix, int esaItemType, boolean filter) {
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

        if(filter){
            scenario.getFilter().add("EC_click::" + esaItemType);
        }


        List<JDBeldeNorNode> loaded_RBC_OneBitRefresh = scnCfg.getLoaded_RBC_OneBitRefresh();
        for (Iterator<JDBeldeNorNode> iterator = loaded_RBC_OneBitRefresh.iterator(); iterator.hasNext();) {
            JDBeldeNorNode rbcItem = iterator.next();
            String rbcItemName = rbcItem.getName();
            // An undecodable name yields -1 for either value, and such nodes are skipped.
            int tidFromItemName = JDTID.getTIDFromString(rbcItemName);
            int esaLogId = JDTID.getLNFromString(rbcItemName);

            // The prefix is tested after decoding, so every loaded node is parsed even if it is
            // later ignored.
            if(rbcItemName.startsWith(prefix)){
                if(tidFromItemName != -1 && esaLogId != -1){
                    JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
                    if(treeItem4TID.getName() != null){
                        // Precondition: the tree item name has at least five characters, e.g.
                        // "ABCDEFG" becomes "ABCDE"; a shorter name throws
                        // StringIndexOutOfBoundsException and ends the whole run.
                        String esaShortName = treeItem4TID.getName().substring(0, 5);
                        // Only one lookup, by ESA name prefix, is made, so an ESA name may hold
                        // more characters than these five and still match.
                        JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EsaNamePrefixAndType(esaLogId, esaShortName, esaItemType);
                        if(esaItem4EtcsNameAndType != null){
                            JDLogger.MsgI(rbcItemName + "<->" + esaItem4EtcsNameAndType.toString());
                            List<JDBeldeNorNode> subnodes = rbcItem.getSubnodes();
                            // Nodes without exactly one DiagEnum/EMappedBit subnode are dropped
                            // silently; only a failed lookup is warned about.
                            if(subnodes.size() == 1){
                                JDBeldeNorNode subnode = subnodes.get(0);
                                if(subnode.getType().equals("DiagEnum") && subnode.getSubType().equals("EMappedBit")){
                                    generatedKUCounter++;

                                    //ESA up -> EMapped up
                                    JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), 
                                            esaItem4EtcsNameAndType.getObjId(),
                                            esaItem4EtcsNameAndType.getFullDesc() + "", 1l, "Up");

                                    // The up pair maps ESA value 1 to RBC value 1, and only the
                                    // effect carries the time difference.
                                    JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), 
                                            subnode.getId(), 
                                            rbcItem.getName(), 1l, "Up" , defaultTimeDiff);
                                    JDEventPair pair0 = new JDEventPair(cause0, effect0);
                                    scenario.getPairs().add(pair0);

                                    //ESA down -> EMapped down
                                    JDDBaseEvent cause01 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), 
                                            esaItem4EtcsNameAndType.getObjId(),
                                            esaItem4EtcsNameAndType.getFullDesc() + "", 0l, "Down");

                                    // The down pair maps ESA value 0 to RBC value 2.
                                    JDDBaseEvent effect01 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), 
                                            subnode.getId(), 
                                            rbcItem.getName(), 2l, "Down" , defaultTimeDiff);
                                    JDEventPair pair01 = new JDEventPair(cause01, effect01);
                                    scenario.getPairs().add(pair01);
                                }
                            }
                        }else{
                            // Logs the full tree item name, not the five-character key actually
                            // searched.
                            JDLogger.MsgW("unknown ESA item 4 name:" + rbcItemName + " ETCSName:" + treeItem4TID.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setDefaultTimeout(int timeout) {
        // Stored as given, with no range check; zero or negative values pass straight into later
        // events.
        this.defaultTimeDiff = timeout;
    }

}
