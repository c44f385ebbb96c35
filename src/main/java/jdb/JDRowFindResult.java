/*
 * Reports whether a row search matched, the EC of the next change, an optional reason and a
 * scenario state.
 */
package jdb;

public class JDRowFindResult {

    boolean finded;
    long ecOfNextChange;
    /**
     * Stays empty unless the three-argument constructor supplies a reason.
     */
    String reason = "";
    JDScenarioFindResult.ScenarioState scnState;

    public JDRowFindResult(boolean finded, long ecOfNextChange) {
        this.finded = finded;
        this.ecOfNextChange = ecOfNextChange;
        scnState = JDScenarioFindResult.ScenarioState.OK;
    }

    /**
     * Unlike the two-argument constructor, this one leaves scnState null until setScnState is
     * called.
     */
    public JDRowFindResult(boolean finded, long ecOfNextChange, String _reason) {
        this.reason = _reason;
        this.finded = finded;
        this.ecOfNextChange = ecOfNextChange;
    }

    public long getEcOfNextChange() {
        return ecOfNextChange;
    }

    public boolean getRowFinded() {
        return finded;
    }

    public String getReason() {
        return reason;
    }

    public JDScenarioFindResult.ScenarioState getScnState() {
        return scnState;
    }

    public void setScnState(JDScenarioFindResult.ScenarioState scnState) {
        this.scnState = scnState;
    }
}
