/*
 * Contract for adders that contribute their part to a multi-scenario.
 */
package beldenor.megatron.scngen;

import jddiagdb4.megatron.VelneTixMultiScenario;

public interface JDISubScenarioAdder {
    void addScenarioPart(JDCfg4Scenario scnCfg,VelneTixMultiScenario scenario);  
}
