/*
 * Generates Up/Down event pairs for RBC nodes whose name contains a fixed substring, matching them
 * to ESA items of one configured type. addScenarioPart passes the stored infix and type into the
 * internal method, which logs START, optionally adds a filter entry, and then scans every loaded
 * RBC node. For each node it resolves the TID to a tree item name and looks up the ESA item by
 * logical number, name and type. A single DiagEnum/EMappedBit subnode yields one Up pair and one
 * Down pair.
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
import rbcdiagtree.JDTID;

public class JDRbcESA_EmappedBitUni_Finder4Infix implements JDIScenarioPartAdder {

	/**
	 * Time difference given to each effect event; 6000 unless replaced.
	 */
	int defaultTimeDiff=6000;
	/**
	 * Tested with indexOf, so it is a plain, case-sensitive substring that may appear anywhere in
	 * the node name.
	 */
	String infix;
	int esaItemType;
	/**
	 * When true, a filter entry built from the ESA item type is added on each call.
	 */
	boolean filter;
	
	public JDRbcESA_EmappedBitUni_Finder4Infix(String infix,int esaItemType,boolean filter) {
		this.infix=infix;
		this.esaItemType=esaItemType;
		this.filter=filter;
	}
	
	@Override
	public void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario) {
		// The fields are passed as arguments, and the internal method's parameters shadow the
		// fields of the same name.
		addScenarioPartInternal(scnCfg,scenario,infix,esaItemType);
	}
	
	private void addScenarioPartInternal(JDCfg4Scenario scnCfg,VelneTixScenario scenario,String infix,int esaItemType){
		JDLogger.MsgI("Generating "+scenario.getScenarioName()+" scenario START");
		int generatedKUCounter=0;
		// Added before the scan, so it is present even when no node matches.
		if(filter)scenario.getFilter().add("EC_click::"+esaItemType);
			
		List<JDBeldeNorNode> loaded_RBC_OneBitRefresh=scnCfg.getLoaded_RBC_OneBitRefresh();
		for(JDBeldeNorNode rbcItem:loaded_RBC_OneBitRefresh){
			
			String rbcItemName=rbcItem.getName();
			int tidFromItemName=JDTID.getTIDFromString(rbcItemName);
			int esaLogId=JDTID.getLNFromString(rbcItemName);
			
			// The substring test is evaluated first; a node name lacking the infix is skipped
			// before its parsed values are checked.
			if(rbcItemName.indexOf(infix)!=-1&&tidFromItemName!=-1&&esaLogId!=-1){
				JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
				if(treeItem4TID.getName()!=null){
					JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), esaItemType);
					if(esaItem4EtcsNameAndType!=null){
						JDLogger.MsgI("Adding RBC:"+rbcItemName+" <-> ESA:"+esaItem4EtcsNameAndType.toString());
						//..analyze all subnodes and filter EMappedBits
						List<JDBeldeNorNode>subnodes=rbcItem.getSubnodes();
						// Nodes with zero or several subnodes are skipped without a warning.
						if(subnodes.size()!=1)continue;
						JDBeldeNorNode subnode = subnodes.get(0);
						if(subnode.getType().equals("DiagEnum")){
							if(subnode.getSubType().equals("EMappedBit")){
								generatedKUCounter++;
								//->Add item 
								JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(), ""+esaItem4EtcsNameAndType.getFullDesc(),1L,"Up");
								JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 1L, "Up",defaultTimeDiff);
								JDEventPair pair0=new JDEventPair(cause0, effect0);
								scenario.getPairs().add(pair0);
								
								// Down pair: ESA cause value 0 linked to RBC effect value 2.
								JDDBaseEvent cause01 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(), ""+esaItem4EtcsNameAndType.getFullDesc(),0L,"Down");
								JDDBaseEvent effect01 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 2L, "Down",defaultTimeDiff);
								JDEventPair pair01=new JDEventPair(cause01, effect01);
								scenario.getPairs().add(pair01);
							}
						}
					}else JDLogger.MsgW("unknown ESA item 4 name:"+rbcItemName+" ETCSName:"+treeItem4TID.getName());
					
				}
			}
		}
		// Logged even when no node produced a pair.
		JDLogger.MsgI("Generating "+scenario.getScenarioName()+" scenario END");
	}


	/**
	 * Changes the time difference only for later calls.
	 */
	@Override
	public void setDefaultTimeout(int value) {
		defaultTimeDiff=value;
	}
}
