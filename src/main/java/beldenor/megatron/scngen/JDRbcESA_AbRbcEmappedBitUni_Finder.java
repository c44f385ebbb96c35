/*
 * Builds cause/effect event pairs that link ESA items to RBC one-bit-refresh nodes, working
 * through a list of ESA/AB-RBC type pairs. addScenarioPart takes the pairs in list order and, for
 * each one, scans every loaded RBC node whose name-derived AB-RBC type matches the pair. Each such
 * node is resolved through its TID to a tree item name, and that name, with the node's logical
 * number and the pair's ESA type, selects an ESA item. When the node has exactly one
 * DiagEnum/EMappedBit subnode, an Up pair and a Down pair are appended to the scenario. The time
 * difference is read when each effect event is created, so setDefaultTimeout must be called before
 * addScenarioPart to take effect.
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

public class JDRbcESA_AbRbcEmappedBitUni_Finder implements JDIScenarioPartAdder {
	
	/**
	 * Time difference passed as the last argument of every effect event this finder creates; it is
	 * 6000 unless setDefaultTimeout replaces it.
	 */
	int defaultTimeDiff=6000;
	/**
	 * Pairs processed in list order; each pair drives one full pass over the RBC nodes, so the
	 * scenario's pairs come out grouped by this order.
	 */
	private List<JDAbRBC_ESAPair> types;
	
	/**
	 * Factory for a finder that covers a single ESA item type, with the same constant passed as
	 * both pair arguments.
	 */
	public static JDRbcESA_AbRbcEmappedBitUni_Finder getScenario(){
		List<JDAbRBC_ESAPair> types=new ArrayList<JDAbRBC_ESAPair>();
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD, JDRinaItem.TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD));
		return new JDRbcESA_AbRbcEmappedBitUni_Finder(types);
	}
	
	/**
	 * Factory covering nine types; their order here is the order in which their event pairs are
	 * appended to the scenario.
	 */
	public static JDRbcESA_AbRbcEmappedBitUni_Finder getScenarioAll(){
		List<JDAbRBC_ESAPair> types=new ArrayList<JDAbRBC_ESAPair>();
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_SMER_VJEZDU_DO_STANICE, JDRinaItem.TYPE_SMER_VJEZDU_DO_STANICE));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_SMER_ODJEZDU_ZO_STANICE, JDRinaItem.TYPE_SMER_ODJEZDU_ZO_STANICE));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_ZAVEDENI_VYLUKY_AB, JDRinaItem.TYPE_ZAVEDENI_VYLUKY_AB));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_ZAVER_ODJEZDOVE_VC, JDRinaItem.TYPE_ZAVER_ODJEZDOVE_VC));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_ZVEDENI_BLOKOVE_PODM_OBS, JDRinaItem.TYPE_ZVEDENI_BLOKOVE_PODM_OBS));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_RUSENI_BLOKOVE_PODM_OBS, JDRinaItem.TYPE_RUSENI_BLOKOVE_PODM_OBS));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_VOLNOST_TRAT_KOLEJE, JDRinaItem.TYPE_VOLNOST_TRAT_KOLEJE));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_NEZAVEDENI_VYLUKY_AB, JDRinaItem.TYPE_NEZAVEDENI_VYLUKY_AB));
		types.add(new JDAbRBC_ESAPair(JDRinaItem.TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD, JDRinaItem.TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD));
		return new JDRbcESA_AbRbcEmappedBitUni_Finder(types);
	}
	
	/**
	 * Stores the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list change which pairs are processed.
	 */
	public JDRbcESA_AbRbcEmappedBitUni_Finder(List<JDAbRBC_ESAPair> types) {
		this.types=types;
	}

	/**
	 * Wraps the single pair in a new list so that addScenarioPart can iterate it the same way as
	 * the list form.
	 */
	public JDRbcESA_AbRbcEmappedBitUni_Finder(JDAbRBC_ESAPair type) {
		this.types=new ArrayList<JDAbRBC_ESAPair>();
		this.types.add(type);
	}
	
	@Override
	public void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario) {
		JDLogger.MsgI("Generating "+"ABRBC"+" scenario START");
		for(JDAbRBC_ESAPair type:types){
			// Runs once per pair, before that pair's events are generated; the numeric first
			// argument is passed exactly as given.
			scnCfg.showEsaItem4EtcsNameAndType(17, type.getEsaItemType());
			JDLogger.MsgI("Generating "+"ABRBC"+" scenario PART:"+JDRinaItem.getString4Type(type.getEsaItemType()));
			addScenarioPartInternal(scnCfg,scenario,type);
			
		}
	}
	
	private void addScenarioPartInternal(JDCfg4Scenario scnCfg,VelneTixScenario scenario,JDAbRBC_ESAPair pair){
		JDLogger.MsgI("Generating "+"AB_RBC"+" scenario START");
		// Adds the filter entry for the pair's ESA type once per pair, so two pairs with the same
		// ESA type add it twice if the filter keeps duplicates.
		if(pair.isOneEcFilter()){
			scenario.getFilter().add("EC_click::"+pair.getEsaItemType());
		}
		int generatedKUCounter=0;
		List<JDBeldeNorNode> loaded_RBC_OneBitRefresh=scnCfg.getLoaded_RBC_OneBitRefresh();
		for(JDBeldeNorNode rbcItem:loaded_RBC_OneBitRefresh){
			String rbcItemName=rbcItem.getName();
			// TID, logical number and AB-RBC type are all parsed from the node name, and the
			// checks below treat -1 as a part that is absent.
			int tidFromItemName=JDTID.getTIDFromString(rbcItemName);
			int esaLogId=JDTID.getLNFromString(rbcItemName);
			int abRbcType=JDTID.getABRBCItemTypeFromString(rbcItemName);
			// The type test comes before any configuration lookup, so nodes of other AB-RBC types
			// cost only the name parsing.
			if(abRbcType!=pair.getAbRbcType())continue;
			
			// If either the TID or the logical number fails to parse, the node is skipped without
			// any warning.
			if(tidFromItemName!=-1&&esaLogId!=-1){
				JDRbcTreeItem treeItem4TID = scnCfg.getRbcCfg().getInfrastructure().getTreeItem4TID(tidFromItemName);
				// A tree item without a name also skips the node silently; only a failed ESA
				// lookup further down is logged.
				if(treeItem4TID.getName()!=null){
					JDRinaItem esaItem4EtcsNameAndType = scnCfg.getEsaItem4EtcsNameAndType(esaLogId, treeItem4TID.getName(), pair.getEsaItemType());
					if(esaItem4EtcsNameAndType!=null){
						JDLogger.MsgI(rbcItemName+"<->"+esaItem4EtcsNameAndType.toString());
						//..analyze all subnodes and filter EMappedBits
						List<JDBeldeNorNode>subnodes=rbcItem.getSubnodes();
						// Zero or several subnodes mean the node is skipped: continue moves to the
						// next RBC node and nothing is logged.
						if(subnodes.size()!=1)continue;
						JDBeldeNorNode subnode = subnodes.get(0);
						// Both the type and the subtype must match; any other kind of subnode is
						// dropped silently.
						if(subnode.getType().equals("DiagEnum")){
							if(subnode.getSubType().equals("EMappedBit")){
								generatedKUCounter++;
								//->Add item 
								JDDBaseEvent cause0 = new JDDBaseEvent(scnCfg.getEsa4LogId(esaLogId).getEsaCfg().getUniDbTypeName(), esaItem4EtcsNameAndType.getObjId(), ""+esaItem4EtcsNameAndType.getFullDesc(),1L,"Up");
								JDDBaseEvent effect0 = new JDDBaseEvent(scnCfg.getRbcCfg().getInfrastructure().getDbUniType(), subnode.getId(), rbcItem.getName(), 1L, "Up",defaultTimeDiff);
								JDEventPair pair0=new JDEventPair(cause0, effect0);
								scenario.getPairs().add(pair0);
								
								// Down pair: the cause carries 0 while the effect carries 2, so
								// the RBC side is matched against value 2, not 0, for Down.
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
	}

	/**
	 * Replaces the time difference only for effect events created by later calls.
	 */
	@Override
	public void setDefaultTimeout(int value) {
		defaultTimeDiff=value;
	}
}
