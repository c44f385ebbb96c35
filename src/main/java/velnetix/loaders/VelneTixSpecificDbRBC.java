package velnetix.loaders;

import jddiagdb4.JDIDiagDb4;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.megatron.VelneTixSpecificDb;

import jddiagdb4decoder.JDIDataDecoder;

import beldenor.JDBeldeNor;

public class VelneTixSpecificDbRBC extends VelneTixSpecificDb{
    public VelneTixSpecificDbRBC( JDIDiagDb4 diagDb, JDIDataDecoder decoder, JDIDiagDb4Read reader ) {
        super(  diagDb, decoder, reader );
    }

    /**
     * The name comes from the RBC infrastructure configuration when the decoder is a JDBeldeNor. Any
     * other decoder falls back to the base name.
     */
    @Override
    public String getUniqueDbDataTypeName() {
        if(getDecoder() instanceof JDBeldeNor){
            JDBeldeNor beldeNor = (JDBeldeNor) getDecoder();
            return beldeNor.getRbcCfg().getInfrastructure().getDbUniType();            
        }else{
            return super.getUniqueDbDataTypeName();
        }
    }
}
