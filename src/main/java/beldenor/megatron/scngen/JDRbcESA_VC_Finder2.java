/*
 * Builds test scenario pairs that link interlocking (ESA) train-route states to RBC train-route
 * states for every configured station. For each station, addScenarioPart resolves one or more ESA
 * decoders from the station's mappingIxls value. It tags the decoder's JC items with route numbers
 * from the matching interlocking config, then matches the station's loaded RBC nodes named with a
 * "_VC_" or "_VCO_" prefix to those items by number. addPair4Find and addPairVCO4Find each append
 * seven ESA/RBC event pairs per matched node to the scenario. The timeout field is stamped onto
 * every RBC event built.
 */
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
import jdjazzcfgrbc.JazzValue;

import beldenor.JDRbcDiagCfg;

import rbcdiagtree.JDBeldeNorNode;

/**
 * Scenario part adder that pairs ESA train-route items with RBC train-route nodes by number; it
 * keeps no state besides the timeout applied to RBC events.
 */
public class JDRbcESA_VC_Finder2 implements JDIScenarioPartAdder {
    
    /**
     * Walks the infrastructure "stations" list and appends pairs to scenario. A station whose
     * mappingIxls holds one value is handled once. A value list is handled once per listed logical
     * id, with identical logic each time. Stations with no ESA decoder for their id add nothing. A
     * numeric-suffix parse failure or a failed assertion in the pair builders aborts the whole
     * walk, leaving pairs already added in place.
     */
    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixScenario scenario) {
        // Assumes the infrastructure config has a "stations" node; each station needs "name" and
        // "mappingIxls" subnodes.
        JazzCFG     infrastruct = scnCfg.getRbcCfg().getInfrastructure().getInfrastructure();
        JazzCFG     stations=infrastruct.getSubNode4Path("stations");
        List<JazzCFG>       stationsList = stations.getSubNodes();
        for( JazzCFG station : stationsList ) {
            String  stationName = station.getSubNode4Name("name").getStringValue();
            // A scalar mappingIxls means one logical interlocking for the station; the else branch
            // handles a list of them.
            if( !station.getSubNode4Name("mappingIxls").isValueList()){
                int stationLogicalId = station.getSubNode4Name("mappingIxls").getIntValue();
                // A null decoder only logs its name as "null" and skips the station; no pairs are
                // built.
                JDEsaDecoder     esaDec = scnCfg.getEsa4LogId(stationLogicalId );
                JDLogger.MsgI("esaName:"+esaDec);
                if( esaDec != null ) {
                    // Keys of jcMap are the route numbers also used in the RBC node names, so a
                    // suffix parsed from a node name can be looked up here directly.
                    LinkedHashMap<Integer, JDJCItem>    jcMap = esaDec.getEsaCfg().getJcMap();
                    LinkedHashMap<Integer, JDJCItem>    jcEtcsMap = new LinkedHashMap<>();
                    // Sets the ETCS id on the JC items in jcMap as a side effect, so those shared
                    // items change before any pair is built. jcEtcsMap is filled but not read
                    // afterwards in this method.
                    createMappingVC_IDs(scnCfg, esaDec.getEsaCfg().getStationAddress(), jcMap, jcEtcsMap);
                    {
                        // With stationName "StA" the prefix is "StA_VC_". It never matches
                        // "StA_VCO_…" names, because the character after "VC" differs ('_' vs
                        // 'O'). Each node therefore goes through at most one of the two blocks.
                        String              RBC_prefix = stationName+"_VC_";
                        JDLogger.MsgI("RBC_prefix:"+RBC_prefix);
                        // The lookup gets the bare station name, not the prefix, so the returned
                        // list can contain both VC and VCO nodes; the startsWith check below does
                        // the filtering.
                        List<JDBeldeNorNode>  loadedVCs =scnCfg.getLoaded_RBC_VC4Prefix(stationName);
                        int                 RBCPrefixLength = RBC_prefix.length();
                        JDRbcDiagCfg        rbcCfg = scnCfg.getRbcCfg();
                        for( JDBeldeNorNode rbcVC : loadedVCs ) {
                            String              name = rbcVC.getName();
                            if( name.startsWith(RBC_prefix) ) {
                                // Example: "StA_VC_12" minus the 7-character prefix gives "12".
                                String      VCNmbrStr = name.substring(RBCPrefixLength );
                                // A non-numeric suffix such as "StA_VC_12a" throws
                                // NumberFormatException and stops the whole method.
                                int         parsedVCNmbr = Integer.parseInt(VCNmbrStr);
                                JDJCItem    esaEtcsItem = jcMap.get(parsedVCNmbr);
                                if( esaEtcsItem != null ) {
                                    // jcMap.get is repeated here and returns the same esaEtcsItem.
                                    // The first argument passed is the ESA config's uni DB type
                                    // name, which becomes the ESA event's first constructor
                                    // argument.
                                    addPair4Find(scnCfg, esaDec.getEsaCfg().getUniDbTypeName(), rbcVC, RBC_prefix, jcMap.get(parsedVCNmbr), scenario );
                                } else {
                                    // RBC nodes with no ESA counterpart are only logged; no pair
                                    // is created for them.
                                    JDLogger.MsgI("esaEtcsItem is null 4 ETCSID:"+parsedVCNmbr );
                                }
                            }
                        }
                    }
                    {
                        // Second pass over the same node list, now for "_VCO_" names, routed to
                        // addPairVCO4Find, which uses different RBC state values.
                        String              RBC_prefix = stationName+"_VCO_";
                        JDLogger.MsgI("RBC_prefix:"+RBC_prefix);
                        List<JDBeldeNorNode>  loadedVCs =scnCfg.getLoaded_RBC_VC4Prefix(stationName);
                        int                 RBCPrefixLength = RBC_prefix.length();
                        JDRbcDiagCfg        rbcCfg = scnCfg.getRbcCfg();
                        for( JDBeldeNorNode rbcVC : loadedVCs ) {
                            String              name = rbcVC.getName();
                            if( name.startsWith(RBC_prefix) ) {
                                String      VCNmbrStr = name.substring(RBCPrefixLength );
                                int         parsedVCNmbr = Integer.parseInt(VCNmbrStr);
                                JDJCItem    esaEtcsItem = jcMap.get(parsedVCNmbr);
                                if( esaEtcsItem != null ) {
                                    addPairVCO4Find(scnCfg, esaDec.getEsaCfg().getUniDbTypeName(), rbcVC, RBC_prefix, jcMap.get(parsedVCNmbr), scenario );
                                } else {
                                    JDLogger.MsgI("esaEtcsItem is null 4 ETCSID:"+parsedVCNmbr );
                                }
                            }
                        }
                    }
                }
            } else {
                // Each listed logical id gets its own decoder and jcMap, but the same station node
                // list and prefixes. One RBC node can therefore gain pairs from several decoders
                // whose jcMap contains its number.
                List<JazzValue> logicalStationIds = station.getSubNode4Name("mappingIxls").getValues();
                for( JazzValue value : logicalStationIds ) {
                    int stationLogicalId = value.getIntValue();
                    JDEsaDecoder     esaDec = scnCfg.getEsa4LogId(stationLogicalId );
                    JDLogger.MsgI("esaName:"+esaDec);
                    if( esaDec != null ) {
                        LinkedHashMap<Integer, JDJCItem>    jcMap = esaDec.getEsaCfg().getJcMap();
                        LinkedHashMap<Integer, JDJCItem>    jcEtcsMap = new LinkedHashMap<>();
                        // Like the single-id branch, this sets ETCS ids on the decoder's JC items
                        // before matching.
                        createMappingVC_IDs(scnCfg, esaDec.getEsaCfg().getStationAddress(), jcMap, jcEtcsMap);
                        {
                            // Same "_VC_" matching as the single-id branch, repeated per logical
                            // id.
                            String              RBC_prefix = stationName+"_VC_";
                            JDLogger.MsgI("RBC_prefix:"+RBC_prefix);
                            List<JDBeldeNorNode>  loadedVCs =scnCfg.getLoaded_RBC_VC4Prefix(stationName);
                            int                 RBCPrefixLength = RBC_prefix.length();
                            JDRbcDiagCfg        rbcCfg = scnCfg.getRbcCfg();
                            for( JDBeldeNorNode rbcVC : loadedVCs ) {
                                String              name = rbcVC.getName();
                                if( name.startsWith(RBC_prefix) ) {
                                    String      VCNmbrStr = name.substring(RBCPrefixLength );
                                    int         parsedVCNmbr = Integer.parseInt(VCNmbrStr);
                                    JDJCItem    esaEtcsItem = jcMap.get(parsedVCNmbr);
                                    if( esaEtcsItem != null ) {
                                        addPair4Find(scnCfg, esaDec.getEsaCfg().getUniDbTypeName(), rbcVC, RBC_prefix, jcMap.get(parsedVCNmbr), scenario );
                                    } else {
                                        JDLogger.MsgI("esaEtcsItem is null 4 ETCSID:"+parsedVCNmbr );
                                    }
                                }
                            }
                        }
                        {
                            // Same "_VCO_" matching as the single-id branch, repeated per logical
                            // id.
                            String              RBC_prefix = stationName+"_VCO_";
                            JDLogger.MsgI("RBC_prefix:"+RBC_prefix);
                            List<JDBeldeNorNode>  loadedVCs =scnCfg.getLoaded_RBC_VC4Prefix(stationName);
                            int                 RBCPrefixLength = RBC_prefix.length();
                            JDRbcDiagCfg        rbcCfg = scnCfg.getRbcCfg();
                            for( JDBeldeNorNode rbcVC : loadedVCs ) {
                                String              name = rbcVC.getName();
                                if( name.startsWith(RBC_prefix) ) {
                                    String      VCNmbrStr = name.substring(RBCPrefixLength );
                                    int         parsedVCNmbr = Integer.parseInt(VCNmbrStr);
                                    JDJCItem    esaEtcsItem = jcMap.get(parsedVCNmbr);
                                    if( esaEtcsItem != null ) {
                                        addPairVCO4Find(scnCfg, esaDec.getEsaCfg().getUniDbTypeName(), rbcVC, RBC_prefix, jcMap.get(parsedVCNmbr), scenario );
                                    } else {
                                        JDLogger.MsgI("esaEtcsItem is null 4 ETCSID:"+parsedVCNmbr );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Finds the "ixls" entry whose physNum equals the trimmed station address with "0" appended.
     * For each of that entry's trainRoutes whose "id" is a key in jcMap, it sets the item's ETCS
     * id to the route's "routeNum" and indexes the item by routeNum in jcEtcsMap. Nothing happens
     * if "ixls" is missing or no physNum matches.
     */
    private static void createMappingVC_IDs(JDCfg4Scenario scnCfg, String physicalEsaStationNmbr, LinkedHashMap<Integer, JDJCItem> jcMap, LinkedHashMap<Integer, JDJCItem> jcEtcsMap) {
        // Example: station address " 12 " becomes "120". The comparison below is an exact string
        // match, so "0120" would not match.
        String      longStationNmbr = physicalEsaStationNmbr.trim()+"0";
        JazzCFG ixls = scnCfg.getRbcCfg().getInfrastructure().getInfrastructure().getSubNode4Path("ixls");
        if( ixls != null ) {
            List<JazzCFG>   ixlsList = ixls.getSubNodes();
            for( JazzCFG ixlNode : ixlsList ) {
                // Only child nodes named "ixl" are considered; other siblings under "ixls" are
                // ignored.
                if( ixlNode.getName().equals("ixl")) {
                    JazzCFG physNum = ixlNode.getSubNode4Name("physNum");
                    if( physNum != null ) {
                        String  physNumStr = physNum.getStringValue();
                        JDLogger.MsgI("Finding ESA VC mapping 4 physNum:"+physNumStr+" != "+longStationNmbr);
                        // Several ixl entries with the same physNum would all be applied in order.
                        // A later routeNum overwrites the ETCS id set on a shared item by an
                        // earlier one.
                        if( physNumStr.equals(longStationNmbr)) {
                            JDLogger.MsgI("ESA VC mapping found 4 physNum:"+longStationNmbr);
                            // A matching ixl must have a "trainRoutes" node. Each route must have
                            // "id" and "routeNum" subnodes, since neither result is null-checked.
                            List<JazzCFG>   routesList = ixlNode.getSubNode4Name("trainRoutes").getSubNodes();
                            JDLogger.MsgI("trainRoutes size:"+routesList.size() );
                            for( JazzCFG route : routesList ) {
                                JazzCFG     routeId = route.getSubNode4Name("id");
                                // Routes whose id is absent from jcMap are logged and skipped;
                                // their routeNum is not recorded.
                                JDJCItem    jcItem = jcMap.get(routeId.getIntValue() );
                                if( jcItem != null ) {
                                    JazzCFG     etcsJcId = route.getSubNode4Name("routeNum");
                                    jcItem.setEtcsId(etcsJcId.getIntValue());
                                    // Duplicate routeNum values replace the earlier entry in
                                    // jcEtcsMap, while the earlier item keeps its own ETCS id.
                                    jcEtcsMap.put(etcsJcId.getIntValue(), jcItem);
                                } else {
                                    JDLogger.MsgI("unknown jc 4 id:"+routeId.getIntValue());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds seven ESA/RBC pairs for a "_VC_" node and appends them in a fixed order. ESA values
     * 0, 1, 4, 5, 7, 2 and 6 pair with RBC values 0, 1, 4, 5, 0, 2 and 6. ESA value 7 therefore
     * maps to the same RBC value 0 as ESA value 0.
     */
    private void addPair4Find(JDCfg4Scenario scnCfg, String physicalEsaStationNmbr, JDBeldeNorNode rbcVC, String rbcVcObPrefix, JDJCItem esaVC, VelneTixScenario scenario) {
        JDRbcDiagCfg        rbcCfg = scnCfg.getRbcCfg();
        int                 RBCPrefixLength = rbcVcObPrefix.length();
        String              name = rbcVC.getName();
        // The caller has already checked the prefix; a name without it adds nothing here.
        if( name.startsWith(rbcVcObPrefix) ) {
            String      VCNmbrStr = name.substring(RBCPrefixLength );
            int         parsedVCNmbr = Integer.parseInt(VCNmbrStr);
            // The number in the node name must equal the item's JC id. This holds when the caller
            // looked the item up in jcMap by that number and jcMap is keyed by JC id.
            JDAssert.ENSURE(parsedVCNmbr == esaVC.getJcid(), "!(parsedVCNmbr == esaVC.getJcid())" );
            // Both colours come from the route number only, so all fourteen events for one node
            // share the same preferred and inverted colours.
            String              htmlColor4IdPrefered = JDGetColor4Id.getHtmlColor4Id(parsedVCNmbr);
            String              htmlColor4IdInvert = JDGetColor4Id.getHtmlColor4IdInvert(parsedVCNmbr);
            {
                List<JDBeldeNorNode>  subnodes = rbcVC.getSubnodes();
                // The RBC node must have exactly one child; that child's id, not the node's own,
                // identifies the RBC event.
                JDAssert.REQUIRE(subnodes.size() == 1, "!(subnodes.size() == 1)" );
                JDBeldeNorNode        trainRouteEnum = subnodes.get(0);
                {
                    // Every ESA event in this method uses id zatId + 100000; for a zatId of 37
                    // that is 100037. All seven ESA events share this id and differ only in value
                    // and label.
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 0L, "VC neaktivni" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    // The RBC event carries the infrastructure's DB uni type, the child node id
                    // and the VC node's name, decoded with "ETrainRouteState".
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 0L, "VCNonActive");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    // Each RBC event gets the current timeout field value, 6000 ms unless the
                    // field is changed.
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    // Pairs accumulate in the scenario's list; repeated calls for the same node
                    // add duplicates rather than replacing earlier pairs.
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 1L, "Vlaková cesta je pod závěrem s dovolující návěstí" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 1L, "VCProAsp");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 4L, "Vlaková cesta je projížděna" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 4L, "VCPassThrough");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 5L, "Vlaková cesta je rušená povelem obsluhy" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 5L, "VCRelCom");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    // ESA value 7 is paired with RBC value 0 ("VCNonActive"), not with a value 7.
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 7L, "VC je pod zaverem se zakazujici navesti" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 0L, "VCNonActive");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    // ESA value 2 pairs with RBC value 2.
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 2L, "Vlaková cesta je pod závěrem s APN" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 2L, "VCResAsp");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    // ESA value 6 pairs with RBC value 6; the ESA label keeps its trailing space.
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 6L, "Vlaková cesta je ve stavu ERROR " );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 6L, "VCError");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
            }
        }
    }
    /**
     * Same structure as addPair4Find, for "_VCO_" nodes, with the same ESA side and assertions.
     * The RBC values differ: apart from the two pairs mapped to 0, each RBC value is the ESA value
     * plus 128. For example, ESA 1 gives 129 and ESA 6 gives 134.
     */
    private void addPairVCO4Find(JDCfg4Scenario scnCfg, String physicalEsaStationNmbr, JDBeldeNorNode rbcVC, String rbcVcObPrefix, JDJCItem esaVC, VelneTixScenario scenario) {
        JDRbcDiagCfg        rbcCfg = scnCfg.getRbcCfg();
        int                 RBCPrefixLength = rbcVcObPrefix.length();
        String              name = rbcVC.getName();
        if( name.startsWith(rbcVcObPrefix) ) {
            String      VCNmbrStr = name.substring(RBCPrefixLength );
            int         parsedVCNmbr = Integer.parseInt(VCNmbrStr);
            // Same JC-id assertion as for VC nodes; a jcMap entry whose key differs from its JC id
            // fails here.
            JDAssert.ENSURE(parsedVCNmbr == esaVC.getJcid(), "!(parsedVCNmbr == esaVC.getJcid())" );
            String              htmlColor4IdPrefered = JDGetColor4Id.getHtmlColor4Id(parsedVCNmbr);
            String              htmlColor4IdInvert = JDGetColor4Id.getHtmlColor4IdInvert(parsedVCNmbr);
            {
                List<JDBeldeNorNode>  subnodes = rbcVC.getSubnodes();
                JDAssert.REQUIRE(subnodes.size() == 1, "!(subnodes.size() == 1)" );
                JDBeldeNorNode        trainRouteEnum = subnodes.get(0);
                {
                    // ESA value 0 still pairs with plain RBC value 0 ("VCNonActive"), without the
                    // +128 offset.
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 0L, "VC neaktivni" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 0L, "VCNonActive");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 1L, "Vlaková cesta je pod závěrem s dovolující návěstí" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    // 1 + 128 = 129.
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 129L, "VCOProAsp");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 4L, "Vlaková cesta je projížděna" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    // 4 + 128 = 132.
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 132L, "VCOPassThrough");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 5L, "Vlaková cesta je rušená povelem obsluhy" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 133L, "VCORelCom");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    // As in the VC case, ESA value 7 pairs with RBC value 0, not with an offset
                    // value.
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 7L, "VC je pod zaverem se zakazujici navesti" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 0L, "VCNonActive");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 2L, "Vlaková cesta je pod závěrem s APN" );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    // 2 + 128 = 130.
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 130L, "VCOResAsp");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
                {
                    JDDBaseEvent ESAEvent = new JDDBaseEvent(physicalEsaStationNmbr, esaVC.getZatId()+100000, esaVC.toReportString(), htmlColor4IdPrefered, htmlColor4IdInvert, 6L, "Vlaková cesta je ve stavu ERROR " );
                    ESAEvent.setValueDecoderName("VC_ESA");
                    // 6 + 128 = 134.
                    JDDBaseEvent RBCEvent = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), trainRouteEnum.getId(), rbcVC.getName(), htmlColor4IdPrefered, htmlColor4IdInvert, 134L, "VCOError");
                    RBCEvent.setValueDecoderName("ETrainRouteState");
                    RBCEvent.setTimeOutInMillis(timeout);
                    JDEventPair         pair = new JDEventPair(ESAEvent, RBCEvent);
                    scenario.getPairs().add(pair);
                }
            }
        }
    }

    @Override
    public void setDefaultTimeout(int timeout) {
    }

    /**
     * Milliseconds set on each RBC event built by both pair builders; it starts at 6000.
     */
    private int timeout = 6000;
}
