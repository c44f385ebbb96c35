/*
 * Runs the same generate-and-save flow as the multi-scenario generator, but for a plain
 * VelneTixScenario filled by JDIScenarioPartAdder implementations. Adders share one configuration
 * and one scenario object and run in the order they were added. The result is saved once, at the
 * end of generate. main loads one RBC database and one ESA configuration directory, applies the
 * VSR mapping, and generates from a single JDRbcESA_VC_Finder.
 */
package beldenor.megatron.scngen;

import java.util.ArrayList;
import java.util.List;

import jdbase.JDLogWriterFile;
import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;

import jddiagdb4.megatron.VelneTixException;
import jddiagdb4.megatron.VelneTixScenario;

import beldenor.vsr.JDEsaCfgVsrFile;
import beldenor.vsr.JDVsrMapping;

public class JDGenerateScenario {

    private VelneTixScenario scenario;
    private JDCfg4Scenario       cfg4Scenario;
    /**
     * Run order of the adders in generate; nothing removes entries once added.
     */
    private List<JDIScenarioPartAdder> scnParts = new ArrayList<>();
    private String scnFile4Save;

    public JDGenerateScenario(JDCfg4Scenario cfg,String scenarioName,String author,String scnFile4Save) {
        this.cfg4Scenario = cfg;
        scenario = new VelneTixScenario(scenarioName,author);
        this.scnFile4Save = scnFile4Save;
    }

    public void addScnPart(JDIScenarioPartAdder scnPart){
        this.scnParts.add(scnPart);
    }

    /**
     * Adders are not given the file name; only the saved object tree reaches disk, after every
     * adder has run.
     */
    public void generate(){
        for (JDIScenarioPartAdder scnPart:scnParts)
            scnPart.addScenarioPart(cfg4Scenario, scenario);
        VelneTixScenario.saveObjectTree(scenario,scnFile4Save);
    }

    public static void main(String[] args) throws VelneTixException {
        JDLogger.addLogDev(new JDLogWriterStdOut());
        JDLogger.addLogDev(new JDLogWriterFile());
        JDLogger.setAll(true);

        String rbcDir = "/home/tester/jazz_prj_support/tstRBC_megatron_tster/RBC/rbcdb__2017_05_11__10_47_37.rbc";
        String esaDir[] = {
            "/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESACfg/zajeci"            
        };
        
        // The configuration is built and the VSR mapping applied before the printouts, so the
        // printed lists reflect the loaded RBC and ESA data.
        JDCfg4Scenario cfg4scn = new JDCfg4Scenario(rbcDir, esaDir);
        JDVsrMapping vsrMapping = JDEsaCfgVsrFile.loadFromFile("/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESA/rbc_bb04.vsr");
        cfg4scn.addETCSNames(vsrMapping);
        cfg4scn.printLoadedCFGs();
        cfg4scn.printLoaded_ESA_KU();
        String scenarioName = "SCN_1";
        String author = "tst";
        String scnFile4Save = "/home/tester/jazz_prj_support/scenarios/generated/tstScnGenVC_ALL.xml";

        JDGenerateScenario scnGen = new JDGenerateScenario(cfg4scn, scenarioName, author, scnFile4Save);
        scnGen.addScnPart(new JDRbcESA_VC_Finder("Zaje\u010d     ", "Zajeci_"));
        scnGen.generate();
    }
}
