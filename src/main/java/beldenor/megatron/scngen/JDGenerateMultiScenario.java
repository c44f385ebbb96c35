/*
 * Builds a multi-scenario by running a list of sub-scenario adders against one shared
 * VelneTixMultiScenario and then saving that object tree to a file. The scenario is created in the
 * constructor, and addScnPart queues adders in call order. generate hands each adder the same
 * configuration and the same scenario, then saves once. main sets up logging, loads RBC and ESA
 * configuration plus a VSR name mapping, and runs one generator with a single adder.
 */
package beldenor.megatron.scngen;

import java.util.ArrayList;
import java.util.List;

import jdbase.JDLogWriterFile;
import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;

import jddiagdb4.megatron.VelneTixException;
import jddiagdb4.megatron.VelneTixMultiScenario;

import beldenor.vsr.JDEsaCfgVsrFile;
import beldenor.vsr.JDVsrMapping;

public class JDGenerateMultiScenario {

    private VelneTixMultiScenario scenario;
    private JDCfg4Scenario       cfg4Scenario;
    /**
     * Adders run in insertion order; duplicates are kept and run once per entry.
     */
    private List<JDISubScenarioAdder> scnParts = new ArrayList<>();
    private String scnFile4Save;

    public JDGenerateMultiScenario(JDCfg4Scenario cfg,String scenarioName,String author,String scnFile4Save) {
        this.cfg4Scenario = cfg;
        scenario = new VelneTixMultiScenario(scenarioName,author);
        this.scnFile4Save = scnFile4Save;
    }

    public void addScnPart(JDISubScenarioAdder scnPart){
        this.scnParts.add(scnPart);
    }

    /**
     * The scenario is not reset here, so a second call lets the adders add to what earlier calls
     * produced before the file is written again.
     */
    public void generate(){
        for (JDISubScenarioAdder scnPart:scnParts)
            scnPart.addScenarioPart(cfg4Scenario, scenario);


        VelneTixMultiScenario.saveObjectTree(scenario,scnFile4Save);
    }

    
    public static void main(String[] args) throws VelneTixException {
        JDLogger.addLogDev(new JDLogWriterStdOut());
        JDLogger.addLogDev(new JDLogWriterFile());
        JDLogger.setAll(true);

        String rbcDir = "/home/tester/jazz_prj_support/tstRBC_megatron_tster/RBC/rbcdb__2017_05_11__10_47_37.rbc";
        String esaDir[] = {
            "/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESACfg/zajeci"            
        };
        
        JDCfg4Scenario cfg4scn = new JDCfg4Scenario(rbcDir, esaDir);
        JDVsrMapping vsrMapping = JDEsaCfgVsrFile.loadFromFile("/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESA/rbc_bb04.vsr");
        // The VSR mapping is added to the configuration before any adder runs, so work done in
        // generate sees it.
        cfg4scn.addETCSNames(vsrMapping);
        cfg4scn.printLoadedCFGs();
        cfg4scn.printLoaded_ESA_KU();
        String scenarioName = "SCN_1";
        String author = "tst";
        String scnFile4Save = "/home/tester/jazz_prj_support/scenarios/generated/tstScnGenVC_ALL_multi.xml";

        JDGenerateMultiScenario scnGen = new JDGenerateMultiScenario(cfg4scn, scenarioName, author, scnFile4Save);
        scnGen.addScnPart(new JDRbcESA_VC_MultiFinder("Zaje\u010d     ", "Zajeci_"));
        scnGen.generate();
    }
}
