/*
 * Creates one-to-one ESA-to-EMapped-bit event pairs for RBC one-bit-refresh nodes. Node names must
 * begin with a digit and resolve, through their TID, to a tree item in the Point type group.
 * addScenarioPart delegates to addScenarioPartInternal, which decodes a TID and a log number from
 * each name. It takes a five-character key from the tree item name and tries an ESA-name-prefix
 * lookup, then an ETCS-name-prefix lookup. A match whose node has a single EMappedBit subnode
 * yields an up pair and a down pair. The time difference from setDefaultTimeout is read when
 * effect events are built, so it must be set before the run.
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

/**
 * Generates ESA EMapped 1-1 relations for RBC 
 * bases of heuristic name and RBC TID
 * 
 * RBC item name has to start with a digit,
 * tree item has to be of Point type
 * 
 */
public class JDRbcESA_EmappedBitUni_Finder4VyhSkHeuristicNoName implements JDIScenarioPartAdder{

    /**
     * Time difference applied to each generated RBC effect event; it starts at 6000.
     */
    int defaultTimeDiff = 6000;
    String prefix;
    int esaItemType;
    /**
     * When true, every run adds "EC_click::" followed by the item type to the scenario filter.
     */
    boolean filter = false;

    public JDRbcESA_EmappedBitUni_Finder4VyhSkHeuristicNoName(String prefix, int esaItemType, boolean filter) {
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
            // Either decoded value is -1 when the name cannot be parsed, which excludes the node
            // below.
            int tidFromItemName = JDTID.getTIDFromString(rbcItemName);
            int esaLogId = JDTID.getLNFromString(rbcItemName);
            
            // Precondition: the node name is non-empty, because charAt(0) on an empty name throws
            // and aborts the run.
            char firstChar = rbcItemName.charAt(0);
            
            // Selection is by a leading digit, e.g. "3ABC" qualifies and "ABC3" does not.
            if(Character.isDigit(firstChar)){
                if(tidFromItemName != -1 && esaLogId != -1){
                    JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
                    if(treeItem4TID.getName() != null){
                        // Tree items outside the Point group are skipped without any log entry.
                        if(treeItem4TID.getTypeGroup().equals("Point")){
                            // The tree item name needs at least five characters; "ABCDEFG" gives
                            // the key "ABCDE", and a shorter name throws.
                            String esaShortName = treeItem4TID.getName().substring(0, 5);
                            // The ESA name prefix is tried first; the ETCS name prefix with the
                            // same key is used only if this returns null.
                            JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EsaNamePrefixAndType(esaLogId, esaShortName, esaItemType);
                            if(esaItem4EtcsNameAndType == null){
                                esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNamePrefixAndType(esaLogId, esaShortName, esaItemType);
                            }
                            if(esaItem4EtcsNameAndType != null){
                                JDLogger.MsgI(rbcItemName + "<->" + esaItem4EtcsNameAndType.toString());
                                List<JDBeldeNorNode> subnodes = rbcItem.getSubnodes();
                                // Pairs are built only when the node has exactly one subnode and
                                // it is DiagEnum/EMappedBit; anything else is silently ignored.
                                if(subnodes.size() == 1){
                                    JDBeldeNorNode subnode = subnodes.get(0);
                                    if(subnode.getType().equals("DiagEnum") && subnode.getSubType().equals("EMappedBit")){
                                        generatedKUCounter++;

                                        //ESA up -> EMapped up
                                        JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), 
                                                esaItem4EtcsNameAndType.getObjId(),
                                                esaItem4EtcsNameAndType.getFullDesc() + "", 1l, "Up");

                                        // The up pair maps ESA value 1 to RBC value 1, with the
                                        // time difference on the effect side only.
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
                                // Issued only after both prefix lookups have failed.
                                JDLogger.MsgW("unknown ESA item 4 name:" + rbcItemName + " ETCSName:" + treeItem4TID.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setDefaultTimeout(int timeout) {
        // Affects only events built after this call.
        this.defaultTimeDiff = timeout;
    }

}
