/*
 * Same generation steps as the substring finder, except that the node name must match the infix as
 * a regular expression. The scan, lookups, subnode check and Up/Down pair creation are otherwise
 * identical, and START and END are logged with the scenario name. The filter entry is controlled
 * by the filtered flag.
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

public class JDRbcESA_EmappedBitUni_Finder4InfixWithParam implements JDIScenarioPartAdder {

	/**
	 * Time difference for effect events; 6000 until setDefaultTimeout is called.
	 */
	int defaultTimeDiff=6000;
	/**
	 * Used with String.matches, so a syntax error throws PatternSyntaxException at the first node
	 * tested. Example: ".*ABC.*" accepts the name "X_ABC_1", while "ABC" accepts only a name that
	 * is exactly "ABC".
	 */
	String infix;
	int esaItemType;
	/**
	 * When true, a filter entry for the ESA item type is added on each call.
	 */
	boolean filtered;
	
	public JDRbcESA_EmappedBitUni_Finder4InfixWithParam(String infix,int esaItemType,boolean filtered) {
		this.infix=infix;
		this.esaItemType=esaItemType;
		this.filtered=filtered;
	}
	
	@Override
	public void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario) {
		// Passes the stored infix and type, which the internal method's parameters shadow.
		addScenarioPartInternal(scnCfg,scenario,infix,esaItemType);
	}
	
	private void addScenarioPartInternal(JDCfg4Scenario scnCfg,VelneTixScenario scenario,String infix,int esaItemType){
		JDLogger.MsgI("Generating "+scenario.getScenarioName()+" scenario START");
		int generatedKUCounter=0;
		// Added once per call, before any node is examined.
		if(filtered)scenario.getFilter().add("EC_click::"+esaItemType);
			
		List<JDBeldeNorNode> loaded_RBC_OneBitRefresh=scnCfg.getLoaded_RBC_OneBitRefresh();
		for(JDBeldeNorNode rbcItem:loaded_RBC_OneBitRefresh){
			
			String rbcItemName=rbcItem.getName();
			int tidFromItemName=JDTID.getTIDFromString(rbcItemName);
			int esaLogId=JDTID.getLNFromString(rbcItemName);
			
			// here the infix is used as a regular expression for the whole item name
			if(rbcItemName.matches(infix)&&tidFromItemName!=-1&&esaLogId!=-1){
				JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
				if(treeItem4TID.getName()!=null){
					JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), esaItemType);
					if(esaItem4EtcsNameAndType!=null){
						JDLogger.MsgI("Adding RBC:"+rbcItemName+" <-> ESA:"+esaItem4EtcsNameAndType.toString());
						//..analyze all subnodes and filter EMappedBits
						List<JDBeldeNorNode>subnodes=rbcItem.getSubnodes();
						// A node is skipped silently unless it has exactly one subnode.
						if(subnodes.size()!=1)continue;
						JDBeldeNorNode subnode = subnodes.get(0);
						// Only a DiagEnum subnode with subtype EMappedBit produces events.
						if(subnode.getType().equals("DiagEnum")){
							if(subnode.getSubType().equals("EMappedBit")){
								generatedKUCounter++;
								//->Add item 
								JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(), ""+esaItem4EtcsNameAndType.getFullDesc(),1L,"Up");
								JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 1L, "Up",defaultTimeDiff);
								JDEventPair pair0=new JDEventPair(cause0, effect0);
								scenario.getPairs().add(pair0);
								
								// Down pair: cause value 0 paired with effect value 2.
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
		// Logged whether or not any pair was added.
		JDLogger.MsgI("Generating "+scenario.getScenarioName()+" scenario END");
	}


	/**
	 * Replaces the time difference used by later calls.
	 */
	@Override
	public void setDefaultTimeout(int value) {
		defaultTimeDiff=value;
	}

}
