/*
 * Adds cause-only watch pairs for train-route (VC) objects on both the RBC and the ESA side to a
 * single scenario. The first block adds a pair for every loaded RBC node named with the prefix
 * plus "VC_". The second block calls createMappingVC_IDs, which stamps ETCS ids from the matching
 * ixl's train routes onto the ESA JC items, then adds a pair for each item that has an ETCS id.
 * The RBC side takes its colour from the VC number and the ESA side from the ETCS id, so a VC and
 * the ESA item mapped to the same number get the same colour input.
 */
package beldenor.megatron.scngen;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import jdbase.JDGetColor4Id;
import jdbase.JDLogger;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDEsaDecoder;
import ralsara.JDJCItem;

import jdjazzcfgrbc.JazzCFG;

import beldenor.JDRbcDiagCfg;

import rbcdiagtree.JDBeldeNorNode;

public class JDRbcESA_VC_Shower implements JDIScenarioPartAdder {

    /**
     * Selects the ESA decoder whose JC items are shown.
     */
    private String esaName;
    /**
     * Selects the loaded RBC VC nodes and, with "VC_" appended, recognises them by name.
     */
    private String esaRBCPrefix;

    public JDRbcESA_VC_Shower(String esaName, String esaRBCPrefix) {
        this.esaName = esaName;
        this.esaRBCPrefix = esaRBCPrefix;
    }

    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixScenario scenario) {
        // RBC side VC objects
        {
            List<JDBeldeNorNode> loaded_RBC_VC4Prefix = scnCfg.getLoaded_RBC_VC4Prefix(esaRBCPrefix);
            String vcObPrefix = esaRBCPrefix + "VC_";
            int prefixLength = vcObPrefix.length();
            JDRbcDiagCfg rbcCfg = scnCfg.getRbcCfg();
            for (JDBeldeNorNode subnode : loaded_RBC_VC4Prefix) {
                String name = subnode.getName();
                if (name.startsWith(vcObPrefix)) // VC object found
                {
                    String vcNumber = name.substring(prefixLength);
                    // A node named "R1_VC_7" with prefix "R1_" gives 7; a suffix that is not an
                    // integer makes parseInt throw NumberFormatException.
                    int parsedVCNmbr = Integer.parseInt(vcNumber);
                    String htmlColor4Id = JDGetColor4Id.getHtmlColor4Id(parsedVCNmbr);
                    String htmlColor4IdInv = JDGetColor4Id.getHtmlColor4IdInvert(parsedVCNmbr);
                    // Value -1 with label "ANY", and the pair holds only this cause with no
                    // effect.
                    JDDBaseEvent cause = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), subnode.getId(), subnode.getTypeAndName(), htmlColor4Id, htmlColor4IdInv, -1, "ANY");
                    cause.setValueDecoderName("VC_RBC");
                    JDEventPair pair = new JDEventPair(cause);
                    scenario.getPairs().add(pair);
                }
            }
        }
        // ESA side VC items that have an ETCS mapping
        {
            JDEsaDecoder esa4Name = scnCfg.getEsa4Name(esaName);
            LinkedHashMap<Integer, JDJCItem> jcMap = esa4Name.getEsaCfg().getJcMap();
            // Must run before the loop below: the etcsId != -1 filter passes only items given an
            // ETCS id by this call, or items that already carried one.
            createMappingVC_IDs(scnCfg, scenario, esa4Name.getEsaCfg().getStationAddress(), jcMap);
            Collection<JDJCItem> values = jcMap.values();
            for (JDJCItem value : values) {
                if (value.getEtcsId() != -1) {
                    String htmlColor4Id = JDGetColor4Id.getHtmlColor4Id(value.getEtcsId());
                    String htmlColor4IdInv = JDGetColor4Id.getHtmlColor4IdInvert(value.getEtcsId());
                    // The object id is the zat id plus 100000, the same numbering that
                    // JDRbcESA_VC_MultiFinder uses for its ESA cause events.
                    JDDBaseEvent cause = new JDDBaseEvent(esa4Name.getEsaCfg().getUniDbTypeName(), value.getZatId() + 100000, value.toReportString(), htmlColor4Id, htmlColor4IdInv, -1, "ANY");
                    cause.setValueDecoderName("VC_ESA");
                    JDEventPair pair = new JDEventPair(cause);
                    scenario.getPairs().add(pair);
                }
            }
        }
    }

    /**
     * Uses the same station match as the multi-finder (station address plus "0" against physNum)
     * but only sets ETCS ids on the items, with no reverse map. trainRoutes, id and routeNum must
     * exist on a matching ixl.
     */
    private void createMappingVC_IDs(JDCfg4Scenario scnCfg, VelneTixScenario scenario, String physicalEsaStationNmbr, LinkedHashMap<Integer, JDJCItem> jcMap) {
        String longStationNmbr = physicalEsaStationNmbr.trim() + "0";
        JazzCFG ixls = scnCfg.getRbcCfg().getInfrastructure().getInfrastructure().getSubNode4Path("ixls");
        if (ixls != null) {
            List<JazzCFG> subNodes = ixls.getSubNodes();
            for (JazzCFG subNode : subNodes) {
                if (subNode.getName().equals("ixl")) {
                    JazzCFG subNode4Name = subNode.getSubNode4Name("physNum");
                    if (subNode4Name != null) {
                        String stringValue = subNode4Name.getStringValue();
                        JDLogger.MsgI("Finding ESA VC mapping 4 physNum:" + stringValue + " != " + longStationNmbr);
                        if (stringValue.equals(longStationNmbr)) {
                            JDLogger.MsgI("ESA VC mapping found 4 physNum:" + longStationNmbr);
                            List<JazzCFG> trainRoutes = subNode.getSubNode4Name("trainRoutes").getSubNodes();
                            JDLogger.MsgI("trainRoutes size:" + trainRoutes.size());
                            for (JazzCFG trainRoute : trainRoutes) {
                                JazzCFG jcId = trainRoute.getSubNode4Name("id");
                                JDJCItem jcItem = jcMap.get(jcId.getIntValue());
                                if (jcItem != null) {
                                    JazzCFG etcsJcId = trainRoute.getSubNode4Name("routeNum");
                                    jcItem.setEtcsId(etcsJcId.getIntValue());
                                } else {
                                    JDLogger.MsgI("unknown jc 4 id:" + jcId.getIntValue());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignored; no timeout is set on any event built here.
     */
    @Override
    public void setDefaultTimeout(int defTimeout) {
    }

}
