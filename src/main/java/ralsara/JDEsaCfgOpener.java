package ralsara;

import jdbase.JDFilePath;
import jdbase.JDLogger;

public class JDEsaCfgOpener {
    /**
     * Nacte data archivu ESA a ocekava konfiguraci
     *
     * Konfigurace
     *  <zkrnavesanazev>.rbc
     *  <zkrnavesanazev>.stg      stg obsahuje rinaid
     *  <zkrnavesa>.cfg[etm]
     *  <zkrnavesa>.zat
     * 
     * hnCfg(hncfg.xml) - volitelne
     * 
     *
     * @param esaDir adresar archivu esa
     * @return dekoder nebo null pri chybe
     */
    public static JDEsaDecoder openEsaCfgDir( String esaDir )
    {
        try {
            String stgFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(esaDir, ".stg" );
            if( stgFile == null ){
                JDLogger.MsgE("stg file not found for esa archive:"+esaDir );
                return null;
            }
            String rbcFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(esaDir, ".rbc" );
            if( rbcFile == null ){
                JDLogger.MsgE("rbc file not found for esa archive:"+esaDir );
                return null;
            }
            String cfgFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(esaDir, ".cfg","etm" );
            if( cfgFile == null ){
                JDLogger.MsgE("cfg file not found for esa archive:"+esaDir );
                return null;
            }
            String zatFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(esaDir, ".zat" );
            if( zatFile == null ){
                JDLogger.MsgE("zat file not found for esa archive:"+esaDir );
                return null;
            }
            // The stg loader must run first, because it creates the JDEsaCfg and its named items,
            // and the rbc, cfg and zat loaders look items up by name in it.
            JDEsaCfg cfg = JDEsaCfgStgFile.loadRinaFromFile(stgFile);
            JDEsaCfgRbcFile.loadRbcCfgFromFile(rbcFile, cfg);
            JDEsaCfgCfgFile.loadCfgFromFile(cfgFile, cfg);
            JDEsaZat.loadZTFromFile(zatFile, cfg);
            String hnCfgFile = JDFilePath.getFileInDirIgnoreCase(esaDir, "hncfg.xml");
            if( hnCfgFile!=null ){
                JDHnCfg hnCfg = JDHnCfg.loadObjectTree(hnCfgFile);
                cfg.setHnCfg(hnCfg);
                JDHnCfg.setRinaItemsAsHnHelper(cfg);
            }
            
            // Pruning runs after every loader and the optional hncfg step, so it sees all items
            // they added.
            cfg.removeUnusedItems();
            
            return new JDEsaDecoder( cfg );

        } catch( JDEsaArchiveException ex ) {
            JDLogger.MsgE("esa cfg can't be loaded from:"+esaDir+" "+ex.getMessage() );
        }
        // Reached only when a loader throws JDEsaArchiveException, which is logged, so the caller
        // gets the same null as for a missing file.
        return null;
    }
}
