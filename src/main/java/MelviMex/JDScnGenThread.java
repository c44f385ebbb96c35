package MelviMex;

import java.util.ArrayList;
import java.util.List;

import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.megatron.VelneTixException;
import jddiagdb4.megatron.VelneTixScenario;

import jdloginmanager.JDAppInfo;

import beldenor.megatron.scngen.JDCfg4Scenario;
import beldenor.megatron.scngen.JDIScenarioPartAdder;
import beldenor.megatron.scngen.JDRbcInDbComEvents;
import beldenor.megatron.scngen.JDUsedObjectStatsInScenarios;
import beldenor.megatron.scngen.JDUsedObjectStatsReport;
import beldenor.vsr.JDEsaCfgVsrFile;
import beldenor.vsr.JDVsrMapping;

/**
 * thread for scenarios generating
 */
public class JDScnGenThread extends Thread {
    /** configuration of generated scenario */
    private JDScnGenCfg scnCfg;
    /** true if thread is running */
    private volatile boolean running;
    /** JDScnGenState state of scenario generation */
    private JDScnGenState state = new JDScnGenState();
    /** VelneTixScenario  scenario to be generated */
    private VelneTixScenario scenario;
    /** configuration for scenario */
    private JDCfg4Scenario cfg4Scenario;
    /** list of parts of scenario */
    private List<JDIScenarioPartAdder> scnParts = new ArrayList<JDIScenarioPartAdder>();
    /** path to file for scenario */
    private String scnFile4Save;
    
    /**
     * constructor
     * @param scnCfg JDScnGenCfg configuration of generated scenario
     */
    public JDScnGenThread ( JDScnGenCfg scnCfg ) {
        this.scnCfg = scnCfg;
    }
    
    /**
     * add scenario part into scenario
     * @param scnPart JDIScenarioPartAdder
     */
    public void addScnPart( JDIScenarioPartAdder scnPart ) {
        scnParts.add( scnPart );
    }
    
    /** generate scenario */
    private void generate( JDUsedObjectStatsInScenarios statistics ) {
        // add all scenario parts
        for( JDIScenarioPartAdder scnPart : scnParts ) {
            // A stop request skips the remaining parts and the save.
            if( state.isStopMe() ) {
                return;
            }
            // Parts are applied in the order they were added.
            scnPart.addScenarioPart( cfg4Scenario, scenario );
        }
        // Runs after all parts and before statistics and saving, so both see the final empty flag.
        scenario.checkAndSetScnIsEmpty();
        // add scenario statistics
        if( statistics != null ) {
            statistics.addGeneratedScenario2Stats( scenario );
        }
        // save file
        VelneTixScenario.saveObjectTree( scenario, scnFile4Save );
    }
    
    @Override
    public void run() {
        // Becomes true only once run() starts, so isRunning() is false between start() and this
        // line.
        running = true;
        state.setState( JDScnGenState.STATE_RUNNING, "loading CFG" );
        try{
            // load CFG
            cfg4Scenario = new JDCfg4Scenario( scnCfg.getRbcFile(), scnCfg.getValidEsaNames() );
            JDVsrMapping vsrMapping = JDEsaCfgVsrFile.loadFromFile( scnCfg.getVsrFile() );
            cfg4Scenario.addETCSNames( vsrMapping );
            state.setState( JDScnGenState.STATE_RUNNING, "generating" );
            
            // debug print
            cfg4Scenario.printLoadedCFGs();
            cfg4Scenario.printLoaded_ESA_KU();
            
            // prepare common stuff
            String scenarioName = scnCfg.getScenarioName();
            String author = JDAppInfo.getLic().getUserSign();
            // Default output path; GENERATE_ALL replaces it for each item.
            scnFile4Save = JDFilePath.getPathToFile( scnCfg.getOutputDir(), scnCfg.getScenarioName() + ".xml" ); 
            
            List<JDScenarioItem> scns4RBCList = JDJPanelRbcScnGen.getScns4RBCList();
            
            // GENERATE_ALL
            if( scnCfg.getScenarioType().equals( "GENERATE_ALL" ) ) {
                JDLogger.MsgW( "GENERATE_ALL" );
                // One statistics object collects every generated scenario; the report is built
                // only after the loop.
                JDUsedObjectStatsInScenarios statistics = new JDUsedObjectStatsInScenarios();
                statistics.addObjList( cfg4Scenario.getLoaded_RBC_OneBitRefresh() );
                statistics.addObjList( cfg4Scenario.getLoaded_RBC_VC() );
                
                for( JDScenarioItem jDScenarioItem : scns4RBCList ) { // foreach RBC scenario
                    // A stop request ends the loop before the next item.
                    if( state.isStopMe() ) {
                        break;
                    }
                    // The GENERATE_ALL entry only selects this mode, so it does not get a file of
                    // its own.
                    if( !jDScenarioItem.getNameEn().equals( "GENERATE_ALL" ) ) {
                        // A fresh list per item, so each file holds only that item's part; reusing
                        // the list would add every earlier part again. Parts added through
                        // addScnPart before start are dropped in this mode.
                        scnParts = new ArrayList<JDIScenarioPartAdder>();

                        String nameEn = jDScenarioItem.getNameEn();
                        System.out.println( "nameEn = \"" + nameEn + "\"" );
    
                        String scenarioType = scnCfg.getScenarioType();
                        System.out.println( "scenarioType = \"" + scenarioType + "\"" );

                        scenario = new VelneTixScenario( jDScenarioItem.getNameEn() + "_" + scenarioName, author );
                        // The item name is prefixed, for example "Item_Name.xml", so each item
                        // writes its own file instead of overwriting the path set above.
                        scnFile4Save = JDFilePath.getPathToFile( scnCfg.getOutputDir(), jDScenarioItem.getNameEn() + "_" + scnCfg.getScenarioName() + ".xml" );
                        
                        // start scenario with empty events
                        JDRbcInDbComEvents comEvents = new JDRbcInDbComEvents();
                        comEvents.addScenarioPart( cfg4Scenario, scenario );
                        // Common events go in first and the scenario is then flagged empty;
                        // generate() checks the flag again once the real parts are added.
                        scenario.setEmpty();

                        JDLogger.MsgI( "scn part added" );
                        addScnPart( jDScenarioItem.getScnPart() );
                        generate( statistics );
                    }
                }
                // create and save statistics report
                JDUsedObjectStatsReport objReport = new JDUsedObjectStatsReport( statistics.getStatistics(), scnCfg.getOutputDir(), cfg4Scenario );
                objReport.generateReport();
                // OTHER SCENARIOS
            } else {
                scenario = new VelneTixScenario( scenarioName, author );
                // start scenario with empty events
                JDRbcInDbComEvents comEvents = new JDRbcInDbComEvents();
                comEvents.addScenarioPart( cfg4Scenario, scenario );
                scenario.setEmpty();
                for( JDScenarioItem jDScenarioItem : scns4RBCList ) {
                    String nameEn = jDScenarioItem.getNameEn();
                    System.out.println( "nameEn = \"" + nameEn + "\"" );

                    String scenarioType = scnCfg.getScenarioType();
                    System.out.println( "scenarioType = \"" + scenarioType + "\"" );

                    // Only items whose name equals the scenario type are added, in list order, and
                    // every match counts. If none match, a file with just the common events is
                    // still saved.
                    if( jDScenarioItem.getNameEn().equals( scnCfg.getScenarioType() ) ) {
                        JDLogger.MsgI( "scn part added" );
                        addScnPart( jDScenarioItem.getScnPart() );
                    }
                }
                // Single-scenario mode keeps no statistics and writes no report.
                generate( null );
            }
            state.setState( state.isStopMe() ? JDScnGenState.STATE_CANCELED : JDScnGenState.STATE_COMPLETED );
            running = false;
        } catch( VelneTixException e ) {
            state.setState( JDScnGenState.STATE_FAILED, e.getMessage() );
            running = false;
        } catch( RuntimeException e ) {
            // e.g. an RBC file that is no RBC DB: the run fails instead of staying "running"
            JDLogger.MsgE( "scenario generation failed: " + e );
            state.setState( JDScnGenState.STATE_FAILED, e.toString() );
            running = false;
        }
    }

    /**
     * @return the state
     */
    public JDScnGenState getScnGenState() {
        return state;
    }

    /**
     * check if this thread is running
     * @return the running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * ask thread to stop generating scenario
     */
    public void stopMe() {
        state.setStopMe();
    }
    
}
