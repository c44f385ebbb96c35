/*
 * Adds one cause-only event pair for each FSA transition of each node under the RBC tree's
 * Layer_CommonBase_InDataCheck/FSA_LIST. The method finds that node from the tree root by path,
 * looks up each child's FSA by the child's subtype, and builds an event that carries the
 * transition id and target for the child's object.
 */
package beldenor.megatron.scngen;

import fsalist.JDFsa;

import java.util.List;
import java.util.Vector;

import jdbase.JDLogger;
import jdbase.JDPath;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import beldenor.JDRbcDiagCfg;

import rbcdiagtree.JDBeldeNorNode;

public class JDRbcInDbComEvents implements JDIScenarioPartAdder {

    @Override
    public void addScenarioPart(JDCfg4Scenario scnCfg, VelneTixScenario scenario) {
        JDRbcDiagCfg rbcCfg = scnCfg.getRbcCfg();
        JDLogger.MsgI("rbcNameFromCfg:" + rbcCfg.getDesc().getName());
        JDLogger.MsgI("rbcNameUNI:" + rbcCfg.getInfrastructure().getDbUniType());
        // The path starts with the root node's own name, so a root named "RBC" gives
        // "RBC/root/Layer_CommonBase_InDataCheck/FSA_LIST".
        JDPath path = new JDPath(rbcCfg.getRoot().getName() + "/root/Layer_CommonBase_InDataCheck/FSA_LIST");
        JDLogger.MsgI("PATH:" + path.toString());
        // This node must exist, and each child's subtype must name an FSA in the RBC FSA list,
        // because neither lookup result is checked.
        JDBeldeNorNode elementForPath = rbcCfg.getRoot().getElementForPath(path);
        List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
        for (JDBeldeNorNode subnode : subnodes) {
            JDLogger.MsgI("subnode:" + subnode.getFullPath());
            String fsaName = subnode.getSubType();
            JDFsa fsa4Name = rbcCfg.getFsaList().getFsa4Name(fsaName);
            Vector<JDFsa.JDFsaTransition> transition = fsa4Name.getTransition();
            for (JDFsa.JDFsaTransition jDFsaTransition : transition) {
                // A child whose FSA has n transitions adds n pairs, in the FSA's transition order.
                JDDBaseEvent cause = new JDDBaseEvent(rbcCfg.getInfrastructure().getDbUniType(), subnode.getId(), subnode.getTypeAndName(), jDFsaTransition.transitionId, jDFsaTransition.target);
                JDEventPair pair = new JDEventPair(cause);
                scenario.getPairs().add(pair);
            }
        }
    }

    /**
     * Ignored; these pairs have no effect events to time out.
     */
    @Override
    public void setDefaultTimeout(int defTimeout) {
    }

}
