/*
 * Pairs RBC KU nodes whose names start with a given prefix with the KU items of the named ESA
 * configuration. The match is made on the name left after the prefix is removed. For every match
 * it logs both items and appends two cause/effect pairs to the scenario, one for the ESA item
 * going Up and one for it going Down. RBC nodes without a matching ESA item are skipped without a
 * log.
 */
package beldenor.megatron.scngen;

import java.util.List;

import jdbase.JDLogger;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDEsaDecoder;
import ralsara.JDRinaItem;

import rbcdiagtree.JDBeldeNorNode;

public class JDRbcESAKUFinder implements JDIScenarioPartAdder{

    private String esaName;
    private String esaRBCPrefix;

    public JDRbcESAKUFinder(String esaName,String esaRBCPrefix) {
        this.esaName = esaName;
        this.esaRBCPrefix = esaRBCPrefix;
    }
    
    
    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario) {
        List<JDBeldeNorNode> loaded_RBC_KU4Prefix = scnCfg.getLoaded_RBC_KU4Prefix(esaRBCPrefix);
        JDEsaDecoder esa4Name = scnCfg.getEsa4Name(esaName);
        for (JDBeldeNorNode jDBeldeNorNode : loaded_RBC_KU4Prefix) {
            // Each node name must be at least as long as the prefix, or substring throws; with
            // prefix "AB_", a node "AB_K1" is looked up as "K1".
            String trimmed = jDBeldeNorNode.getName().substring(esaRBCPrefix.length());
            JDRinaItem item4ETCSName = esa4Name.getEsaCfg().getItem4ETCSName(trimmed,JDRinaItem.TYPE_KU);
            if (item4ETCSName != null) {
                JDLogger.MsgI("pair found:");
                JDLogger.MsgI("RBC item:"+jDBeldeNorNode.getTypeAndName());
                JDLogger.MsgI("ESA item:"+item4ETCSName.toOneLineInfoString());                
                // The Down cause label combines ETCS name and item name, e.g. "X1(K5)", while the
                // Up cause below carries only the ETCS name; its effect uses numeric 18 with the
                // longer timeout argument.
                JDDBaseEvent cause1 = new JDDBaseEvent(esa4Name.getEsaCfg().getUniDbTypeName(), item4ETCSName.getObjId(),""+item4ETCSName.getEtcsName()+"("+item4ETCSName.getName()+")", 0L, "Down");
                JDDBaseEvent effect1 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), jDBeldeNorNode.getId(), jDBeldeNorNode.getName(), 18L, "sOccup", 100000L);
                JDDBaseEvent cause0 = new JDDBaseEvent(esa4Name.getEsaCfg().getUniDbTypeName(), item4ETCSName.getObjId(), ""+item4ETCSName.getEtcsName(), 1L, "Up");
                JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), jDBeldeNorNode.getId(), jDBeldeNorNode.getName(), 22L, "sOccupWait-(unocuup)", 100000L);
                JDEventPair pair0 = new JDEventPair(cause0, effect0);
                JDEventPair pair1 = new JDEventPair(cause1, effect1);
                // pair0 (Up, effect numeric 22) is added before pair1 (Down), so each match yields
                // the Up pair and then the Down pair in the list.
                scenario.getPairs().add(pair0);
                scenario.getPairs().add(pair1);                
            }                
        }      
    }  

    @Override
    public void setDefaultTimeout(int timeout) {
        // This adder has no timeout setting; calling this throws, so no generator may set a
        // timeout on it.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
