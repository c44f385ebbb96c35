/*
 * Logs data for KU-related matching instead of generating it. It first prints, under each station
 * name, every ESA decoder's items of one fixed type. It then walks the RBC one-bit-refresh nodes
 * and logs the tree item for each node whose name yields a tree id. For one specific AB RBC item
 * type it looks up the ESA item by log id, ETCS name and type, and logs the item or a warning.
 * Nothing is added to the scenario.
 */
package beldenor.megatron.scngen;

import infrastructure.JDRbcTreeItem;

import java.util.List;

import jdbase.JDLogger;

import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDEsaDecoder;
import ralsara.JDRinaItem;

import rbcdiagtree.JDBeldeNorNode;
import rbcdiagtree.JDTID;

public class JDRbcESAKUFinder2 implements JDIScenarioPartAdder{

    private String esaName;
    private String esaRBCPrefix;

    public JDRbcESAKUFinder2(String esaName,String esaRBCPrefix) {
        this.esaName = esaName;
        this.esaRBCPrefix = esaRBCPrefix;
    }
    
    
    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario) {

        List<JDEsaDecoder> esaDecs = scnCfg.getEsaDecs();

        for (JDEsaDecoder esaDec : esaDecs) {
            List<JDRinaItem> items4Type = esaDec.getEsaCfg().getItems4Type(JDRinaItem.TYPE_ZAVEDENI_VYLUKY_AB);
            JDLogger.MsgI("----------------> ESA:"+esaDec.getEsaCfg().getStationName());
            for (JDRinaItem jDRinaItem : items4Type) {
                JDLogger.MsgI(jDRinaItem.toString());
            }
            JDLogger.MsgI("----------------");

            
        }
        
        List<JDBeldeNorNode> loaded_RBC_items = scnCfg.getLoaded_RBC_OneBitRefresh();
        for (JDBeldeNorNode jDBeldeNorNode : loaded_RBC_items) {
            // -1 means the name holds no tree id; such nodes are skipped without a log.
            int tidFromItemName = JDTID.getTIDFromString(jDBeldeNorNode.getName());
            if (tidFromItemName != -1) {
                String name = jDBeldeNorNode.getName();
                JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
                JDLogger.MsgI("name:"+name+" TREE_ITEM:"+treeItem4TID.toLogString());
                // The log id and the AB RBC type are parsed from the same node name as the tree
                // id.
                int esaLogId = JDTID.getLNFromString(jDBeldeNorNode.getName());
                
                int itemType = JDTID.getABRBCItemTypeFromString(jDBeldeNorNode.getName());
                if (itemType == JDRinaItem.TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD) {
                    // The ETCS name used for the lookup comes from the RBC tree item, not from the
                    // node name.
                    JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), itemType);
                    
                    if (esaItem4EtcsNameAndType!=null)
                        JDLogger.MsgI(""+esaItem4EtcsNameAndType.toString());
                    else
                        JDLogger.MsgW("item not found esaLogId:"+esaLogId+" ETCSName:"+treeItem4TID.getName()+" itemType:"+itemType);
                }
                
            }
        }
    }  

    @Override
    public void setDefaultTimeout(int timeout) {
        // This adder has no timeout setting; calling this throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
