/*
 * Builds one sub-scenario for each RBC train-route (VC) object whose numeric name suffix matches
 * an item in the named ESA's JC map, and appends each sub-scenario to a multi-scenario.
 * addScenarioPart first calls createMappingVC_IDs, which finds the RBC infrastructure ixl whose
 * physNum equals the ESA station address plus a trailing zero, and copies each of its routes'
 * routeNum onto the matching ESA item as that item's ETCS id. It then scans the RBC VC nodes
 * loaded for the prefix and passes each match to addPair4Find. addPair4Find checks that the
 * numbers agree and emits four cause/effect pairs, each tying an ESA route value to the RBC route
 * state with the same value.
 */
package beldenor.megatron.scngen;

import java.util.LinkedHashMap;
import java.util.List;

import jdbase.JDAssert;
import jdbase.JDGetColor4Id;
import jdbase.JDLogger;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixMultiScenario;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDEsaDecoder;
import ralsara.JDJCItem;

import jdjazzcfgrbc.JazzCFG;

import beldenor.JDRbcDiagCfg;

import rbcdiagtree.JDBeldeNorNode;

public class JDRbcESA_VC_MultiFinder implements JDISubScenarioAdder {

    /**
     * Selects the ESA decoder from the scenario config and is also the name given to every
     * sub-scenario built here.
     */
    private String esaName;
    /**
     * Selects which loaded RBC VC nodes are scanned; "VC_" is appended to it to recognise VC
     * objects by name.
     */
    private String esaRBCPrefix;

    public JDRbcESA_VC_MultiFinder(String esaName, String esaRBCPrefix) {
        this.esaName = esaName;
        this.esaRBCPrefix = esaRBCPrefix;
    }

    /**
     * The ETCS mapping step runs before the scan. A node without the VC prefix is skipped, and a
     * node whose number has no ESA item is only logged, so a station with no matches adds no
     * sub-scenario.
     */
    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixMultiScenario scenario) {
        JDEsaDecoder esa4Name = scnCfg.getEsa4Name(esaName);
        LinkedHashMap<Integer, JDJCItem> jcMap = esa4Name.getEsaCfg().getJcMap();
        LinkedHashMap<Integer, JDJCItem> jcEtcsMap = new LinkedHashMap<>();
        createMappingVC_IDs(scnCfg, scenario, esa4Name.getEsaCfg().getStationAddress(), jcMap, jcEtcsMap);

        // With esaRBCPrefix "R1_" the VC prefix is "R1_VC_", so a node named "R1_VC_42" gives VC
        // number 42.
        String vcObPrefix = esaRBCPrefix + "VC_";
        List<JDBeldeNorNode> loaded_RBC_VC4Prefix = scnCfg.getLoaded_RBC_VC4Prefix(esaRBCPrefix);
        int prefixLength = vcObPrefix.length();
        JDRbcDiagCfg rbcCfg = scnCfg.getRbcCfg();
        for (JDBeldeNorNode subnode : loaded_RBC_VC4Prefix) {
            String name = subnode.getName();
            if (name.startsWith(vcObPrefix)) // VC object found
            {
                String vcNumber = name.substring(prefixLength);
                // Everything after the prefix must be a plain integer; any other suffix makes
                // parseInt throw NumberFormatException and ends the whole scan.
                int parsedVCNmbr = Integer.parseInt(vcNumber);
                // The ESA JC map is keyed by the same number as the RBC VC suffix, so a miss means
                // this VC has no ESA counterpart.
                JDJCItem esaEtcsItem = jcMap.get(parsedVCNmbr);
                if (esaEtcsItem != null) {
                    addPair4Find(scnCfg, esa4Name.getEsaCfg().getUniDbTypeName(), subnode, vcObPrefix, jcMap.get(parsedVCNmbr), scenario);
                } else {
                    JDLogger.MsgI("esaEtcsItem is null 4 ETCSID:" + parsedVCNmbr);
                }
            }
        }
    }

    /**
     * Only the ixl whose physNum matches the station is used. For each of its train routes whose
     * id is a key of jcMap, the route's routeNum is stored as that item's ETCS id and the item is
     * also put into jcEtcsMap under it. If there is no ixls node or no matching ixl, nothing
     * changes.
     */
    private void createMappingVC_IDs(JDCfg4Scenario scnCfg, VelneTixMultiScenario scenario, String physicalEsaStationNmbr, LinkedHashMap<Integer, JDJCItem> jcMap, LinkedHashMap<Integer, JDJCItem> jcEtcsMap) {
        // A station address of " 12 " becomes "120"; physNum is compared by exact string equality,
        // so any other spelling of the same number does not match.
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
                            // trainRoutes, id and routeNum are read without null checks, so a
                            // matching ixl must have a trainRoutes node whose every child carries
                            // id and routeNum.
                            List<JazzCFG> trainRoutes = subNode.getSubNode4Name("trainRoutes").getSubNodes();
                            JDLogger.MsgI("trainRoutes size:" + trainRoutes.size());
                            for (JazzCFG trainRoute : trainRoutes) {
                                JazzCFG jcId = trainRoute.getSubNode4Name("id");
                                JDJCItem jcItem = jcMap.get(jcId.getIntValue());
                                if (jcItem != null) {
                                    JazzCFG etcsJcId = trainRoute.getSubNode4Name("routeNum");
                                    jcItem.setEtcsId(etcsJcId.getIntValue());
                                    // If two routes share a routeNum, the later one replaces the
                                    // earlier in jcEtcsMap, while both items keep the ETCS id set
                                    // on them.
                                    jcEtcsMap.put(etcsJcId.getIntValue(), jcItem);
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
     * The second argument becomes the database type of every ESA-side cause event. A node whose
     * name lacks the prefix is skipped without any event.
     */
    private void addPair4Find(JDCfg4Scenario scnCfg, String physicalEsaStationNmbr, JDBeldeNorNode rbcVC, String rbcVcObPrefix, JDJCItem esaVC, VelneTixMultiScenario scenario) {
        JDRbcDiagCfg rbcCfg = scnCfg.getRbcCfg();
        int prefixLength = rbcVcObPrefix.length();
        String name = rbcVC.getName();
        if (name.startsWith(rbcVcObPrefix)) // VC object found
        {
            String vcNumber = name.substring(prefixLength);
            int parsedVCNmbr = Integer.parseInt(vcNumber);
            // The ESA item was looked up by this same number, so the check fails only if a map key
            // differs from the stored item's own JC id.
            JDAssert.ENSURE(parsedVCNmbr == esaVC.getJcid(), "!(parsedVCNmbr == esaVC.getJcid())");
            // Both colours depend only on the VC number, so every event of one sub-scenario gets
            // the same colour pair.
            String htmlColor4Id = JDGetColor4Id.getHtmlColor4Id(parsedVCNmbr);
            String htmlColor4IdInv = JDGetColor4Id.getHtmlColor4IdInvert(parsedVCNmbr);
            List<JDBeldeNorNode> subnodes = rbcVC.getSubnodes();

            // The VC node must have exactly one child, and that child's id is the RBC object that
            // every effect event below refers to.
            JDAssert.REQUIRE(subnodes.size() == 1, "!(subnodes.size() == 1)");
            JDBeldeNorNode trainRouteEnum = subnodes.get(0);

            VelneTixScenario subScenario = new VelneTixScenario(esaName, "Scenario for " + esaVC.toReportString() + " " + rbcVC.getName());

            // The ESA object id is the item's zat id plus 100000, so zat id 7 gives 100007;
            // JDRbcESA_VC_Shower uses the same offset.
            JDDBaseEvent cause = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId() + 100000, esaVC.toReportString(), htmlColor4Id, htmlColor4IdInv, 0, "VC neaktivni");
            cause.setValueDecoderName("VC_ESA");
            JDDBaseEvent effect = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4Id, htmlColor4IdInv, 0, "VCNonActive");
            effect.setValueDecoderName("ETrainRouteState");
            // Each effect gets a 10000 ms timeout, the same for all four pairs.
            effect.setTimeOutInMillis(10000);
            // First pair: ESA value 0 pairs with RBC value 0 (VCNonActive). The next pairs do the
            // same for values 1, 4 and 5, always with the same number on both sides and decoders
            // VC_ESA and ETrainRouteState.
            JDEventPair pair = new JDEventPair(cause, effect);
            subScenario.getPairs().add(pair);

            cause = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId() + 100000, esaVC.toReportString(), htmlColor4Id, htmlColor4IdInv, 1, "Vlakov\u00e1 cesta je pod z\u00e1v\u011brem s dovoluj\u00edc\u00ed n\u00e1v\u011bst\u00ed");
            cause.setValueDecoderName("VC_ESA");
            effect = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4Id, htmlColor4IdInv, 1, "VCProAsp");
            effect.setValueDecoderName("ETrainRouteState");
            effect.setTimeOutInMillis(10000);
            pair = new JDEventPair(cause, effect);
            subScenario.getPairs().add(pair);

            cause = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId() + 100000, esaVC.toReportString(), htmlColor4Id, htmlColor4IdInv, 4, "Vlakov\u00e1 cesta je proj\u00ed\u017ed\u011bna");
            cause.setValueDecoderName("VC_ESA");
            effect = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4Id, htmlColor4IdInv, 4, "VCPassThrough");
            effect.setValueDecoderName("ETrainRouteState");
            effect.setTimeOutInMillis(10000);
            pair = new JDEventPair(cause, effect);
            subScenario.getPairs().add(pair);

            cause = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId() + 100000, esaVC.toReportString(), htmlColor4Id, htmlColor4IdInv, 5, "Vlakov\u00e1 cesta je ru\u0161en\u00e1 povelem obsluhy");
            cause.setValueDecoderName("VC_ESA");
            effect = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4Id, htmlColor4IdInv, 5, "VCRelCom");
            effect.setValueDecoderName("ETrainRouteState");
            effect.setTimeOutInMillis(10000);
            pair = new JDEventPair(cause, effect);
            subScenario.getPairs().add(pair);

            // The sub-scenario is added only after all four pairs exist, so each matched VC adds
            // exactly one sub-scenario of four pairs.
            scenario.getMultiScenarios().add(subScenario);
        }
    }

}
