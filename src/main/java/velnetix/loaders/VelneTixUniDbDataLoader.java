/*
 * Opens any file it is given as a JDDiagDb4, with no signature check, and returns it with its
 * reader in a plain VelneTixSpecificDb. The decoder it supplies throws
 * UnsupportedOperationException from getItems4Decoder, getItemDecoder and closeAll, so any call to
 * those methods on this db's decoder fails with that exception.
 */
package velnetix.loaders;

import java.util.List;

import javax.swing.JOptionPane;

import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.megatron.VelneTixSettings;
import jddiagdb4.megatron.VelneTixSpecificDb;
import jddiagdb4.megatron.VelneTixSpecificDbLoader;

import jddiagdb4decoder.JDIDataDecoder;
import jddiagdb4decoder.JDIItemDataDecoder;

public class VelneTixUniDbDataLoader extends VelneTixSpecificDbLoader {

    @Override
    public String getSupportedDbTypeExtension() {
        return ".uni";

    }

    @Override
    public VelneTixSpecificDb openDb( String fileName, VelneTixSettings settings ) {
        JDDiagDb4 db4 = new JDDiagDb4();
        // A false result here leads to a logged warning, a modal dialog and a null return, the
        // same handling as the RBC loader.
        boolean res = db4.openDb( fileName );
        if( res ) {
            JDIDiagDb4Read rd = db4.getReader();
            JDIDataDecoder dec = new JDIDataDecoder() {
                @Override
                public List<Long> getItems4Decoder( JDIItemDataDecoder decoder ) {
                    throw new UnsupportedOperationException( "Not supported yet." );
                }

                @Override
                public JDIItemDataDecoder getItemDecoder( long itemId ) {
                    throw new UnsupportedOperationException( "Not supported yet." );
                }

                @Override
                public void closeAll() {
                    throw new UnsupportedOperationException( "Not supported yet." );
                }
            };
            return new VelneTixSpecificDb( db4, dec, rd );
        } else {
            db4 = null;

            JDLogger.MsgW( "Can't open diagDb." );
            JOptionPane.showMessageDialog( null, "Can't open diagDb." );

            return null;
        }

    }

    @Override
    public boolean isFolder() {
        return false;
    }

}
