/*
 * Opens a .rbc diagnostic file only if its first four bytes are "SQLi", the start of the SQLite
 * file header; any other file returns null. A matching file is opened as a JDDiagDb4. Its decoders
 * and file name build a JDRbcDiagCfg, and a JDBeldeNor wraps that config as the decoder of the
 * returned VelneTixSpecificDbRBC.
 */
package velnetix.loaders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import jdbase.JDAssert;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.megatron.VelneTixSettings;
import jddiagdb4.megatron.VelneTixSpecificDb;
import jddiagdb4.megatron.VelneTixSpecificDbLoader;

import beldenor.JDBeldeNor;
import beldenor.JDRbcDiagCfg;

public class VelneTixRBCDbLoader extends VelneTixSpecificDbLoader {

    @Override
    public String getSupportedDbTypeExtension() {
        return ".rbc";
    }

    @Override
    public VelneTixSpecificDb openDb( String fileName, VelneTixSettings settings ) {
        boolean isRBCdbFile = false;

        File f = new File( fileName );
        try {
            FileInputStream fis = new FileInputStream( f );
            byte[] signature = new byte[4];
            // If read returns anything other than 4, including -1 for an empty file, the flag
            // stays false and the method returns null.
            int res = fis.read( signature );
            if( res == 4 ) {
                if( signature[0] == 'S' && signature[1] == 'Q' && signature[2] == 'L' && signature[3] == 'i' ) {
                    isRBCdbFile = true;
                }
            }
            fis.close();
        } catch( FileNotFoundException ex ) {
            // Both handlers pass the failure to JDAssert.FAIL and do not set the flag themselves.
            JDAssert.FAIL( "todo" );
        } catch( IOException ex ) {
            JDAssert.FAIL( "todo" );
        }

        if( isRBCdbFile ) {

            JDDiagDb4 db4 = new JDDiagDb4();
            boolean res = db4.openDb( fileName );
            if( res ) {
                JDIDiagDb4Read rd = db4.getReader();
                List<JDDiagDb4Decoder> decs = db4.getDecoders();
                JDRbcDiagCfg diagCfg = new JDRbcDiagCfg( decs, fileName );
                // Only the diagnostic config is supplied; the other two arguments are passed as
                // null.
                JDBeldeNor beldeNor = new JDBeldeNor( diagCfg, null, null );

                return new VelneTixSpecificDbRBC( db4, beldeNor, rd );

            } else {
                // When openDb fails, the user is warned in the log and by a modal dialog with no
                // parent, and null is returned.
                db4 = null;

                JDLogger.MsgW( "Can't open diagDb." );
                JOptionPane.showMessageDialog( null, "Can't open diagDb." );

                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean isFolder() {
        return false;
    }

}
