/*
 * Generates Up/Down event pairs for RBC nodes whose names carry no AB-RBC type, mapping each one
 * to an ESA item of the fixed type TYPE_OHR_VOZ_ZA_EOA. It follows the same steps as the other
 * finders: parse the name, resolve the TID to a tree item name, look up the ESA item, and require
 * a single DiagEnum/EMappedBit subnode. Unlike those finders, the cause event's description is the
 * ESA item's ETCS name rather than its full description.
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

public class JDRbcESA_EOA_Finder implements JDIScenarioPartAdder {

	/**
	 * Time difference stored on each effect event; it is 6000 until setDefaultTimeout is called.
	 */
	private int timeDiff=6000;
	/**
	 * When true, each call adds the fixed filter entry before the scan begins.
	 */
	boolean filter;
	
	public JDRbcESA_EOA_Finder(boolean filter){
		this.filter=filter;
	}
	
	@Override
	public void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario) {
		List<String> genKU=new ArrayList<String>();
		JDLogger.MsgI("Generating "+"EOA"+" scenario START");
		int generatedKUCounter=0;
		// Added even if the scan goes on to produce no pairs at all.
		if(filter)scenario.getFilter().add("EC_click::18");
		
		List<JDBeldeNorNode> loaded_RBC_OneBitRefresh=scnCfg.getLoaded_RBC_OneBitRefresh();
		for(JDBeldeNorNode rbcItem:loaded_RBC_OneBitRefresh){
			String rbcItemName=rbcItem.getName();
			int tidFromItemName=JDTID.getTIDFromString(rbcItemName);
			int esaLogId=JDTID.getLNFromString(rbcItemName);
			int abRbcType=JDTID.getABRBCItemTypeFromString(rbcItemName);
			// Accepts only names that yield no AB-RBC type (-1) together with a valid TID and
			// logical number.
			if(abRbcType==-1&&tidFromItemName!=-1&&esaLogId!=-1){
				JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
				if(treeItem4TID.getName()!=null){
					JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), JDRinaItem.TYPE_OHR_VOZ_ZA_EOA);
					if(esaItem4EtcsNameAndType!=null){
						JDLogger.MsgI(rbcItemName+"<->"+esaItem4EtcsNameAndType.toString());
						//..analyze all subnodes and filter EMappedBits
						List<JDBeldeNorNode>subnodes=rbcItem.getSubnodes();
						// A node without exactly one subnode is skipped silently, and the loop
						// moves on to the next node.
						if(subnodes.size()!=1)continue;
						JDBeldeNorNode subnode = subnodes.get(0);
						if(subnode.getType().equals("DiagEnum")){
							if(subnode.getSubType().equals("EMappedBit")){
								generatedKUCounter++;
								genKU.add( esaItem4EtcsNameAndType.getName());
								//->Add item 
								JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(), ""+esaItem4EtcsNameAndType.getEtcsName(),1L,"Up");
								JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 1L, "Up",timeDiff);
								JDEventPair pair0=new JDEventPair(cause0, effect0);
								scenario.getPairs().add(pair0);
								
								// Down uses cause value 0 paired with effect value 2, the same
								// pairing as the other finders.
								JDDBaseEvent cause01 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(), ""+esaItem4EtcsNameAndType.getEtcsName(),0L,"Down");
								JDDBaseEvent effect01 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 2L, "Down",timeDiff);
								JDEventPair pair01=new JDEventPair(cause01, effect01);
								scenario.getPairs().add(pair01);
							}
						}
					}else JDLogger.MsgW("unknown ESA item 4 name:"+rbcItemName+" ETCSName:"+treeItem4TID.getName());
				}
			}
		}
	}

	/**
	 * Affects only effect events created after the call.
	 */
	@Override
	public void setDefaultTimeout(int value) {
		timeDiff=value;
	}
}
