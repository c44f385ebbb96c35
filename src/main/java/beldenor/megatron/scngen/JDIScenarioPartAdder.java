/*
 * Contract for adders that fill a single scenario and accept a default timeout.
 */
package beldenor.megatron.scngen;

import jddiagdb4.megatron.VelneTixScenario;

public interface JDIScenarioPartAdder {
    void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixScenario scenario);  
    void setDefaultTimeout(int timeout);
}
