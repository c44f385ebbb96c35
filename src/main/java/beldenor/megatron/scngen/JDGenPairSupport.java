/*
 * Adds cause/effect event pairs to a scenario that link an ESA item to an RBC item whose only
 * subnode is an EMappedBit enum; when no ESA item is given, it only logs a warning naming the RBC
 * tree item for the TID.
 */
package beldenor.megatron.scngen;

import infrastructure.JDRbcTreeItem;

import java.util.List;

import jdbase.JDLogger;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDRinaItem;

import rbcdiagtree.JDBeldeNorNode;

public class JDGenPairSupport
{
  /**
   * add ESA RBC info pairs for RBC items with a single EMappedBit subnode
   * we expect that the related ESA events/objects are set / off exactly at the same time
   * @param rbcItem
   * @param tidFromItemName
   * @param esaLogId
   * @param esaItem4EtcsNameAndType
   * @param scnCfg
   * @param scenario
   */
  private static void addEmappedBitRBC_ESA_Pair(JDBeldeNorNode rbcItem, int tidFromItemName, int esaLogId, JDRinaItem esaItem4EtcsNameAndType, JDCfg4Scenario scnCfg,
      VelneTixScenario scenario)
  {
    String rbcItemName = rbcItem.getName();
    if(esaItem4EtcsNameAndType != null)
    {
      JDLogger.MsgI(rbcItemName + "<->" + esaItem4EtcsNameAndType.toString());
      List<JDBeldeNorNode> subnodes = rbcItem.getSubnodes();
      // Pairs are made only for an RBC item with exactly one subnode of type DiagEnum and subtype
      // EMappedBit; any other shape adds nothing beyond the log line.
      if(subnodes.size() == 1)
      {
        JDBeldeNorNode subnode = subnodes.get(0);
        if(subnode.getType().equals("DiagEnum") && subnode.getSubType().equals("EMappedBit"))
        {
          // pair with EMappedBit
          JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(),
                                                 "" + esaItem4EtcsNameAndType.getEtcsName(), 1L, "Up");
          // The Up pair maps ESA value 1 to RBC value 1 on the subnode id, with the effect event
          // also carrying 100000.
          JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 1L, "Up", 100000L);
          JDEventPair pair0 = new JDEventPair(cause0, effect0);
          scenario.getPairs().add(pair0);

          JDDBaseEvent cause01 =
              new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(),
                               "" + esaItem4EtcsNameAndType.getEtcsName(), 0L, "Down");
          // The Down pair maps ESA value 0 to RBC value 2, so Down is expected as 2 on the RBC
          // side; Up is added to the scenario before Down.
          JDDBaseEvent effect01 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 2L, "Down", 100000L);
          JDEventPair pair01 = new JDEventPair(cause01, effect01);
          scenario.getPairs().add(pair01);
        }
      }
    }
    else
    {
      // The warning looks up the RBC tree item for tidFromItemName to show its name next to the
      // RBC item name.
      JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
      JDLogger.MsgW("unknown ESA item 4 name:" + rbcItemName + " ETCSName:" + treeItem4TID.getName());
    }

  }

}
