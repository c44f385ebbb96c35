/*
 * Collects, per diagnostic object id, which source objects generated scenarios map onto it, for
 * use as report statistics. addObjList registers the candidate objects as unmapped entries.
 * addGeneratedScenario2Stats then walks each scenario's cause/effect pairs and attaches causes to
 * entries already registered. addMapping can also create entries directly. getStatistics exposes
 * the accumulated entries.
 */
package beldenor.megatron.scngen;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import rbcdiagtree.JDBeldeNorNode;

public class JDUsedObjectStatsInScenarios {
	/**
	 * Keyed by object id; each value holds the node plus every mapping recorded for it.
	 */
	private Map<Long, JDUsedObjectInScn> usedObjects4Id = new HashMap<>();

	public JDUsedObjectStatsInScenarios() {

	}
	/**
	 * Creates the entry on the first mapping for node's id and appends to it on later calls, so
	 * repeated calls accumulate rather than replace.
	 */
	public void addMapping(JDBeldeNorNode node,long mapped2Id,String mapped2){
		long id=node.getId();
		JDUsedObjectInScn usedObject=usedObjects4Id.get(id);
		if (usedObject==null){
			usedObjects4Id.put(id, new JDUsedObjectInScn(node, mapped2Id, mapped2));
		}else{
			usedObject.addMapping(mapped2Id, mapped2);
		}
		
	}
	
	/**
	 * Only a node with exactly one subnode qualifies, and the entry is keyed by that subnode's id,
	 * not the node's own. An existing entry for the same id is overwritten and loses its mappings.
	 */
	public void addObjList(List<JDBeldeNorNode> nodes){
		for (JDBeldeNorNode node : nodes) {
			List<JDBeldeNorNode> subnodes=node.getSubnodes();
			if (subnodes.size()==1){
				JDBeldeNorNode subnode=subnodes.get(0);
				if (subnode.getType().equals("DiagEnum") &&
						(subnode.getSubType().equals("EMappedBit") || subnode.getSubType().equals("ETrainRouteState") )
						){
					usedObjects4Id.put(subnode.getId(),new JDUsedObjectInScn(node));
				}
			}
		}	
	}
	
	/**
	 * Only effects whose database id contains "rbc" count, and only when their object id was
	 * registered beforehand. Unknown ids are silently ignored.
	 */
	public void addGeneratedScenario2Stats(VelneTixScenario scenario){
		List<JDEventPair> pairs=scenario.getPairs();
		for (JDEventPair jdEventPair : pairs) {
			JDDBaseEvent effect=jdEventPair.getEffect();
			if (effect!=null && effect.getDbaseId()!=null){
				
				if (effect.getDbaseId().contains("rbc")){
					//RBC EFFECT je vystup na ktery mapujeme
					
					long objId=effect.getObjId();
					JDUsedObjectInScn usedObject=usedObjects4Id.get(objId);
					if (usedObject!=null){
						// The recorded description is the cause's database id and object
						// description joined by a single space.
						usedObject.addMapping(jdEventPair.getCause().getObjId(),jdEventPair.getCause().getDbaseId() + " " + jdEventPair.getCause().getObjectDescription());
					}
					
				}
				
			}
		}
	}
	/**
	 * Returns the map's live values view, so later additions show up in it. Iteration order
	 * follows HashMap and is unspecified.
	 */
	public Collection<JDUsedObjectInScn> getStatistics(){
		return usedObjects4Id.values();
	}
}
