/*
 * Runs the same add-then-save scenario generation as JDGenerateScenario. A VelneTixScenario is
 * shared by all queued JDIScenarioPartAdder instances and written once after all of them have run.
 * Its main differs only in the data it feeds: another RBC database, three ESA configuration
 * directories instead of one, another scenario name, author and output file. Its adder comes from
 * a static factory rather than a constructor.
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

public class JDGenerateScenario1 {

    private VelneTixScenario scenario;
    private JDCfg4Scenario       cfg4Scenario;
    private List<JDIScenarioPartAdder> scnParts = new ArrayList<>();
    private String scnFile4Save;

    public JDGenerateScenario1(JDCfg4Scenario cfg,String scenarioName,String author,String scnFile4Save) {
        this.cfg4Scenario = cfg;
        scenario = new VelneTixScenario(scenarioName,author);
        this.scnFile4Save = scnFile4Save;
    }

    public void addScnPart(JDIScenarioPartAdder scnPart){
        this.scnParts.add(scnPart);
    }

    /**
     * Each call reuses the scenario created in the constructor, so repeated calls accumulate adder
     * output and overwrite the same file.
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

        String rbcDir = "/home/tester/jazz_prj_support/tstRBC_megatron_tster/treeid_db_tst/rbcdb__2017_09_29__11_10_31.rbc";
        // The trailing comma after the last entry is allowed in Java array initializers; the array
        // holds three directories.
        String esaDir[] = {
            "/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESACfg/podivin",
            "/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESACfg/sakvice",
            "/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESACfg/zajeci",
   };
        
        JDCfg4Scenario cfg4scn = new JDCfg4Scenario(rbcDir, esaDir);
        JDVsrMapping vsrMapping = JDEsaCfgVsrFile.loadFromFile("/home/tester/jazz_prj_support/tstRBC_megatron_tster/ESA/rbc_bb04.vsr");
        cfg4scn.addETCSNames(vsrMapping);
        cfg4scn.printLoadedCFGs();
        cfg4scn.printLoaded_ESA_KU();
        String scenarioName = "SCN_2";
        String author = "tst2";
        String scnFile4Save = "/home/tester/jazz_prj_support/scenarios/generated/tstScnGenKUTID_ALL.xml";

        JDGenerateScenario1 scnGen = new JDGenerateScenario1(cfg4scn, scenarioName, author, scnFile4Save);
        // Only one adder is queued, so the saved scenario holds just what that adder contributes.
        scnGen.addScnPart(JDRbcESA_AbRbcEmappedBitUni_Finder.getScenario());
        scnGen.generate();
    }
}
