/*
 * Opens an ESA archive .bin file. It builds the archive's configuration from companion files in
 * the same directory, reads the archive with that configuration, and wraps the result with a
 * JDEsaDecoder in a VelneTixSpecificDb. The .stg, .rbc, .cfg and .zat files are required: each
 * missing one is logged and raised as VelneTixException. hncfg.xml is used only when present.
 * Archive errors reach the caller as VelneTixException with the same message.
 */
package velnetix.loaders;

import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDTimeDate;

import jddiagdb4.JDIDiagDb4;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.megatron.VelneTixException;
import jddiagdb4.megatron.VelneTixSettings;
import jddiagdb4.megatron.VelneTixSpecificDb;
import jddiagdb4.megatron.VelneTixSpecificDbLoader;

import ralsara.JDEsaArchive;
import ralsara.JDEsaArchiveException;
import ralsara.JDEsaCfg;
import ralsara.JDEsaCfgCfgFile;
import ralsara.JDEsaCfgRbcFile;
import ralsara.JDEsaCfgStgFile;
import ralsara.JDEsaDecoder;
import ralsara.JDEsaZat;
import ralsara.JDHnCfg;

public class VelneTixESADbLoader extends VelneTixSpecificDbLoader {

    @Override
    public String getSupportedDbTypeExtension() {
        return ".bin";
    }

    @Override
    public VelneTixSpecificDb openDb( String fileName, VelneTixSettings settings ) throws VelneTixException {
        // Takes the first match for each extension, ignoring case, so when several files with that
        // extension sit in the directory only one of them is used.
        String stgFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase( JDFilePath.getPathToDirWithoutFile( fileName ), ".stg" );
        if( stgFile == null ) {
            JDLogger.MsgE( "stg file not found for esa archive:" + fileName );
            throw new VelneTixException( "stg file not found for esa archive:" + fileName );
        }
        String rbcFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase( JDFilePath.getPathToDirWithoutFile( fileName ), ".rbc" );
        if( rbcFile == null ) {
            JDLogger.MsgE( "rbc file not found for esa archive:" + fileName );
            throw new VelneTixException( "rbc file not found for esa archive:" + fileName );
        }
        String cfgFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase( JDFilePath.getPathToDirWithoutFile( fileName ), ".cfg", "etm" );
        if( cfgFile == null ) {
            JDLogger.MsgE( "cfg file not found for esa archive:" + fileName );
            throw new VelneTixException( "cfg file not found for esa archive:" + fileName );
        }
        String zatFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase( JDFilePath.getPathToDirWithoutFile( fileName ), ".zat" );
        if( zatFile == null ) {
            JDLogger.MsgE( "zat file not found for esa archive:" + fileName );
            throw new VelneTixException( "zat file not found for esa archive:" + fileName );
        }
        // There is no null check here, because a missing hncfg.xml is allowed and only skips the
        // HN step below.
        String hnCfgFile = JDFilePath.getFileInDirIgnoreCase( JDFilePath.getPathToDirWithoutFile( fileName ), "hncfg.xml" );

        try {

            // The order matters. loadRinaFromFile creates the JDEsaCfg, and the rbc, cfg and zat
            // loaders then fill it. removeUnusedItems runs after all of them, including the
            // optional HN helper step, so it sees everything they added before the archive is
            // read.
            JDEsaCfg cfg = JDEsaCfgStgFile.loadRinaFromFile( stgFile );
            JDEsaCfgRbcFile.loadRbcCfgFromFile( rbcFile, cfg );
            JDEsaCfgCfgFile.loadCfgFromFile( cfgFile, cfg );
            JDEsaZat.loadZTFromFile( zatFile, cfg );
            if( hnCfgFile != null ) {
                JDHnCfg hnCfg = JDHnCfg.loadObjectTree( hnCfgFile );
                cfg.setHnCfg( hnCfg );
                JDHnCfg.setRinaItemsAsHnHelper( cfg );
            }
            cfg.removeUnusedItems();
            // tady se vraci samotny dekoder a data
            long timeDrift = settings.esaTimeDrift + 1000 * 60 * 60;
            JDIDiagDb4 db4 = JDEsaArchive.readArchiveEliminateIfNoChange( fileName, cfg, timeDrift );

            JDEsaDecoder decoder = new JDEsaDecoder( cfg );
            // When the archive read returns null, openDb returns null rather than throwing, and
            // the decoder built just above is dropped.
            if( db4 == null ) {
                return null;
            }

            JDIDiagDb4Read rd = db4.getReader();
            long endTimeInMillis = rd.getEndTimeInMillis();
            // The end time is only formatted for the log line before the db, decoder and reader
            // are wrapped.
            String timeString4StaticTimeZone = JDTimeDate.getTimeDateString4StaticTimeZone( endTimeInMillis );

            JDLogger.MsgI( "Last time in DB " + db4.getDbName() + " " + timeString4StaticTimeZone );

            return new VelneTixSpecificDb( db4, decoder, rd );

        } catch( JDEsaArchiveException ex ) {
            throw new VelneTixException( ex.getMessage() );
        }

    }

    @Override
    public boolean isFolder() {
        return false;
    }

}
