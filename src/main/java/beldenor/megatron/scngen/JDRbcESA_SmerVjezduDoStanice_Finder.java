/*
 * Builds scenario event pairs that link ESA items of type TYPE_SMER_VJEZDU_DO_STANICE to RBC
 * one-bit diagnostic nodes. addScenarioPart walks the loaded RBC one-bit refresh nodes and decodes
 * each node name into a TID, an ESA logical number and an item type. The TID leads to an RBC
 * configuration tree item, whose name is then looked up as an ETCS name in the ESA with that
 * logical number. Each match yields an Up pair and a Down pair appended to the scenario. The
 * timeout field, which setDefaultTimeout replaces, is copied into every RBC effect event.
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

/**
 * Pairs ESA items of type 24 with the corresponding RBC one-bit items.
 */
public class JDRbcESA_SmerVjezduDoStanice_Finder implements JDIScenarioPartAdder {

    /**
     * Default timeout, read when each effect event is built. A later setDefaultTimeout call
     * therefore changes only the pairs produced by later addScenarioPart calls.
     */
    private int timeout = 6000;

    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixScenario scenario) {
        List<String> genKU = new ArrayList<>();
        JDLogger.MsgI("Generating " + "SMER_VJEZDU_DO_STANICE" + " scenario START");
        int generatedKUCounter = 0;

        //List of all of ESA's defined items:
        scnCfg.showEsaItem4EtcsNameAndType(17, JDRinaItem.TYPE_SMER_VJEZDU_DO_STANICE);

        //List of all of RBC's loaded items:
        List<JDBeldeNorNode> loaded_RBC_OneBitRefresh = scnCfg.getLoaded_RBC_OneBitRefresh();

        // The three name decodings below come from the same node name, so a node named for another
        // type is skipped after decoding.
        for (JDBeldeNorNode rbcItem : loaded_RBC_OneBitRefresh) {
            String rbcItemName = rbcItem.getName();
            int tidFromItemName = JDTID.getTIDFromString(rbcItemName);
            int esaLogId = JDTID.getLNFromString(rbcItemName);
            int abRbcType = JDTID.getABRBCItemTypeFromString(rbcItemName);

            if (abRbcType == JDRinaItem.TYPE_SMER_VJEZDU_DO_STANICE) {
                // A value of -1 from the decoders means the name lacked that part, and such nodes
                // are dropped without a log message.
                if (tidFromItemName != -1 && esaLogId != -1) {

                    //Get corresponding rbcConfig item:
                    JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);

                    // Tree items without a name are skipped silently. The warning below fires only
                    // when a name exists but the ESA has no matching item.
                    if (treeItem4TID.getName() != null) {
                        //And try to find such item in the ESA cfg :
                        JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), JDRinaItem.TYPE_SMER_VJEZDU_DO_STANICE);

                        if (esaItem4EtcsNameAndType != null) {
                            JDLogger.MsgI(rbcItemName + "<->" + esaItem4EtcsNameAndType.toString());

                            //And test the correct format of RBC object:
                            List<JDBeldeNorNode> subnodes = rbcItem.getSubnodes();
                            // Only RBC nodes with exactly one subnode of type DiagEnum and subtype
                            // EMappedBit produce pairs. Any other shape is skipped without
                            // logging.
                            if (subnodes.size() == 1) {
                                JDBeldeNorNode subnode = subnodes.get(0);
                                if (subnode.getType().equals("DiagEnum")
                                        && subnode.getSubType().equals("EMappedBit")) {

                                    generatedKUCounter += 1;

                                    genKU.add(esaItem4EtcsNameAndType.getName());

                                    JDDBaseEvent cause = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), //physical Encoder
                                            esaItem4EtcsNameAndType.getObjId(), //ESA's ObjId 
                                            "" + esaItem4EtcsNameAndType.getEtcsName(), //ESA's string object definition
                                            1l, "Up");     //ESA's numeric and verbal state

                                    // The effect targets the single subnode's id but carries the
                                    // parent node's name.
                                    JDDBaseEvent effect = new JDDBaseEvent(
                                            scnCfg.getRbcCfg().getInfrastructure().getDbUniType(),
                                            subnode.getId(),
                                            rbcItem.getName(),
                                            1l, "Up", timeout);//RBC's numeric and verbal state and the Timeout

                                    JDEventPair pair = new JDEventPair(cause, effect);
                                    scenario.getPairs().add(pair);

                                    //And reverse:
                                    JDDBaseEvent cause2 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), //physical Encoder  
                                            esaItem4EtcsNameAndType.getObjId(), //ESA's ObjId 
                                            "" + esaItem4EtcsNameAndType.getEtcsName(), //ESA's string object definition
                                            0l, "Down");     //ESA's numeric and verbal state

                                    // The RBC Down value is 2, not 0. For example, an ESA value of
                                    // 0 is paired with an RBC value of 2.
                                    JDDBaseEvent effect2 = new JDDBaseEvent(
                                            scnCfg.getRbcCfg().getInfrastructure().getDbUniType(),
                                            subnode.getId(),
                                            rbcItem.getName(),
                                            2l, "Down", timeout);//RBC's numeric and verbal state and the Timeout

                                    JDEventPair pair2 = new JDEventPair(cause2, effect2);
                                    scenario.getPairs().add(pair2);

                                }
                            }
                        } else {
                            JDLogger.MsgW("unknown ESA item 4 name:" + rbcItemName + " ETCSName:" + treeItem4TID.getName());
                        }
                    }

                }
            }
        }
    }

    /**
     * Replaces the timeout for all pairs generated afterwards.
     */
    @Override
    public void setDefaultTimeout(int timeout) {
        this.timeout = timeout;
    }
}
