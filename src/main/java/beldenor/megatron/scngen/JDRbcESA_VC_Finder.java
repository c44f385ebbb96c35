package beldenor.megatron.scngen;

import java.util.LinkedHashMap;
import java.util.List;

import jdbase.JDAssert;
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

/**
 * Pairs ESA train route (VC) states with the corresponding RBC train route
 * states.
 */
public class JDRbcESA_VC_Finder implements JDIScenarioPartAdder {

    private String esaName;
    private String esaRBCPrefix;

    /**
     *
     * @param esaName - name of the ESA for the RBC
     * @param esaRBCPrefix - prefix of the RBC VC object names; the objects
     * are named prefix + "VC_" + number
     */
    public JDRbcESA_VC_Finder(String esaName, String esaRBCPrefix) {
        this.esaName = esaName;
        this.esaRBCPrefix = esaRBCPrefix;
    }

    /**
     * Sets ETCS ids on the ESA's JC items, then pairs each RBC object named prefix + "VC_" +
     * number with the JC item keyed by that number. Each paired VC gets four state pairs.
     */
    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg,
            VelneTixScenario scenario) {

        JDEsaDecoder esa4Name = scnCfg.getEsa4Name(esaName);

        LinkedHashMap<Integer, JDJCItem> jcMap = esa4Name.getEsaCfg().getJcMap();
        LinkedHashMap<Integer, JDJCItem> jcEtcsMap = new LinkedHashMap<>();
        // Runs before the pairing loop, so the JC items already carry their ETCS id when they are
        // paired.
        createMappingVC_IDs(scnCfg,
                scenario, esa4Name.getEsaCfg().getStationAddress(), jcMap, jcEtcsMap);

        String vcObPrefix = esaRBCPrefix + "VC_";
        List<JDBeldeNorNode> loaded_RBC_VC4Prefix = scnCfg.getLoaded_RBC_VC4Prefix(esaRBCPrefix);

        int prefixLength = vcObPrefix.length();
        scnCfg.getRbcCfg();
        for (JDBeldeNorNode sn : loaded_RBC_VC4Prefix) {
            String name = sn.getName();
            // The loaded list is fetched per prefix, but only names continuing with "VC_" are
            // used. Example: prefix "R1_" and name "R1_VC_12" give the suffix "12", which is
            // looked up as key 12.
            if (name.startsWith(vcObPrefix)) {
                String vcNumber = name.substring(prefixLength);
                // A suffix that is not a plain integer throws NumberFormatException, which ends
                // the whole scenario part.
                int parsedVCNmbr = Integer.parseInt(vcNumber);
                JDJCItem esaEtcsItem = jcMap.get(parsedVCNmbr);
                if (esaEtcsItem != null) {
                    // The ESA's uni DB type name becomes the database type of every cause event.
                    addPair4Find(scnCfg, esa4Name.getEsaCfg().getUniDbTypeName(),
                            sn, vcObPrefix, jcMap.get(parsedVCNmbr), scenario);
                } else {
                    JDLogger.MsgI("esaEtcsItem is null 4 ETCSID:" + parsedVCNmbr);
                }
            }
        }
    }

    /**
     *
     * @param physicalEsaStationNmbr - the station address from the ESA
     * configuration, compared with "physNum" of the ixl nodes in the
     * infrastructure
     * @param jcMap - map of all JC items of the ESA configuration; the found
     * items get their ETCS id set
     * @param jcEtcsMap - filled with the same JC items keyed by ETCS id
     */
    private void createMappingVC_IDs(JDCfg4Scenario scnCfg, VelneTixScenario scenario, String physicalEsaStationNmbr, LinkedHashMap<Integer, JDJCItem> jcMap,
            LinkedHashMap<Integer, JDJCItem> jcEtcsMap) {
        // Example: a station address of " 12 " becomes "120".
        String longStationNmbr = physicalEsaStationNmbr.trim() + "0";// the station address is qualified with a trailing zero
        // Without an "ixls" node nothing is mapped, and the JC items keep their previous ETCS ids.
        JazzCFG ixls = scnCfg.getRbcCfg().getInfrastructure().getInfrastructure().getSubNode4Path("ixls");
        if (ixls != null) {
            List<JazzCFG> subNodes = ixls.getSubNodes();
            for (JazzCFG ixl : subNodes) {
                if (ixl.getName().equals("ixl")) {
                    final JazzCFG subNode4Name = ixl.getSubNode4Name("physNum");
                    if (subNode4Name != null) {
                        String stringValue = subNode4Name.getStringValue();
                        JDLogger.MsgI("Finding ESA VC mapping 4 physNum:" + stringValue + " != " + longStationNmbr);
                        // Every ixl whose physNum matches is processed, not only the first one.
                        if (stringValue.equals(longStationNmbr)) {
                            JDLogger.MsgI("ESA VC mapping found 4 physNum:" + longStationNmbr);
                            //We'll map the TIDs for JC items in this ESA item:
                            //  trainRoutes->TrainRoute id-jcid, routeNum-etcsid (RouteNumber)
                            List<JazzCFG> trainRoutes = ixl.getSubNode4Name("trainRoutes").getSubNodes();
                            JDLogger.MsgI("trainRoutes size:" + trainRoutes.size());
                            for (JazzCFG trainRoute : trainRoutes) {
                                final JazzCFG jcId = trainRoute.getSubNode4Name("id");
                                // A route's "id" is the key of the JC item in jcMap.
                                JDJCItem jcItem = jcMap.get(jcId.getIntValue());
                                if (jcItem != null) {
                                    JazzCFG etcsJcId = trainRoute.getSubNode4Name("routeNum");
                                    jcItem.setEtcsId(etcsJcId.getIntValue());

                                    // If two routes share a routeNum, the later route's JC item
                                    // replaces the earlier one under that key.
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
     * Adds four cause/effect pairs for one VC, for states 0, 1, 4 and 5, using the same number on
     * both sides. Other states get no pair. physicalEsaStationNmbr is used as the database type of
     * each cause. Every effect has a fixed 10 s timeout, not a default.
     */
    private void addPair4Find(JDCfg4Scenario scnCfg, String physicalEsaStationNmbr, JDBeldeNorNode rbcVC, String rbcVcObPrefix, JDJCItem esaVC, VelneTixScenario scenario) {

        JDRbcDiagCfg rbcCfg = scnCfg.getRbcCfg();
        int prefixLength = rbcVcObPrefix.length();

        String name = rbcVC.getName();
        if (name.startsWith(rbcVcObPrefix)) {
            String vcNumber = name.substring(prefixLength);
            int parsedVCNmbr = Integer.parseInt(vcNumber);
            // The number in the RBC name must equal the JC id of esaVC.
            JDAssert.ENSURE(parsedVCNmbr == esaVC.getJcid(), "!(parsedVCNmbr == esaVC.getJcid())");

            // Both colours depend only on the VC number, so all four pairs of one VC look alike
            // and different VCs can be told apart.
            String htmlColor4Id = JDGetColor4Id.getHtmlColor4Id(parsedVCNmbr);
            //white when black, black when white:
            String htmlColor4IdInv = JDGetColor4Id.getHtmlColor4IdInvert(parsedVCNmbr);

            List<JDBeldeNorNode> subnodes = rbcVC.getSubnodes();
            //just one subnode is expected:
            JDAssert.REQUIRE(subnodes.size() == 1, "!(subnodes.size() == 1)");

            // Effects use this subnode's id together with the parent VC's name.
            JDBeldeNorNode trainRouteEnum = subnodes.get(0);

            {
                //nonactive state of VC: VC neaktivni:
                JDDBaseEvent cause = new JDDBaseEvent(physicalEsaStationNmbr, //physical Encoder
                        esaVC.getZatId() + 100000,
                        esaVC.toReportString(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        0l, "VC neaktivni");     //ESA's numeric and verbal state

                // The cause above identifies the ESA VC as ZatId + 100000; for example, ZatId 42
                // gives object id 100042. "VC_ESA" selects how its values are decoded.
                cause.setValueDecoderName("VC_ESA");

                JDDBaseEvent effect = new JDDBaseEvent(
                        rbcCfg.getInfrastructure().getDbUniType(),
                        trainRouteEnum.getId(),
                        rbcVC.getName(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        0l, "VCNonActive");//RBC's numeric and verbal state
                // The RBC side is decoded as ETrainRouteState, whose values 0, 1, 4 and 5 mirror
                // the ESA values used here.
                effect.setValueDecoderName("ETrainRouteState");

                //10 s timeout:
                effect.setTimeOutInMillis(10 * 1000);

                JDEventPair pair = new JDEventPair(cause, effect);
                scenario.getPairs().add(pair);
            }
            {
                //VC locked with proceed aspect:
                JDDBaseEvent cause = new JDDBaseEvent(physicalEsaStationNmbr, //physical Encoder
                        esaVC.getZatId() + 100000,
                        esaVC.toReportString(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        1l, "Vlaková cesta je pod závěrem s dovolující návěstí");     //ESA's numeric and verbal state

                cause.setValueDecoderName("VC_ESA");

                JDDBaseEvent effect = new JDDBaseEvent(
                        rbcCfg.getInfrastructure().getDbUniType(),
                        trainRouteEnum.getId(),
                        rbcVC.getName(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        1l, "VCProAsp");//RBC's numeric and verbal state
                effect.setValueDecoderName("ETrainRouteState");

                //10 s timeout:
                effect.setTimeOutInMillis(10 * 1000);

                JDEventPair pair = new JDEventPair(cause, effect);
                scenario.getPairs().add(pair);
            }
            {
                //VC being passed through:
                JDDBaseEvent cause = new JDDBaseEvent(physicalEsaStationNmbr, //physical Encoder
                        esaVC.getZatId() + 100000,
                        esaVC.toReportString(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        4l, "Vlaková cesta je projížděna");     //ESA's numeric and verbal state

                cause.setValueDecoderName("VC_ESA");

                JDDBaseEvent effect = new JDDBaseEvent(
                        rbcCfg.getInfrastructure().getDbUniType(),
                        trainRouteEnum.getId(),
                        rbcVC.getName(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        4l, "VCPassThrough");//RBC's numeric and verbal state
                effect.setValueDecoderName("ETrainRouteState");

                //10 s timeout:
                effect.setTimeOutInMillis(10 * 1000);

                JDEventPair pair = new JDEventPair(cause, effect);
                scenario.getPairs().add(pair);
            }
            {
                //VC released by operator command:
                JDDBaseEvent cause = new JDDBaseEvent(physicalEsaStationNmbr, //physical Encoder
                        esaVC.getZatId() + 100000,
                        esaVC.toReportString(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        5l, "Vlaková cesta je rušená povelem obsluhy");     //ESA's numeric and verbal state

                cause.setValueDecoderName("VC_ESA");

                JDDBaseEvent effect = new JDDBaseEvent(
                        rbcCfg.getInfrastructure().getDbUniType(),
                        trainRouteEnum.getId(),
                        rbcVC.getName(),
                        htmlColor4Id,
                        htmlColor4IdInv,
                        5l, "VCRelCom");//RBC's numeric and verbal state
                effect.setValueDecoderName("ETrainRouteState");

                //10 s timeout:
                effect.setTimeOutInMillis(10 * 1000);

                JDEventPair pair = new JDEventPair(cause, effect);
                scenario.getPairs().add(pair);
            }

        }
    }

    @Override
    public void setDefaultTimeout(int timeout) {
        // Calling this throws UnsupportedOperationException. This finder always uses its fixed 10
        // s effect timeouts.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
