/*
 * Serves decoders for ESA item ids from one loaded JDEsaCfg. The id 0xFFFFFF gets a system decoder
 * and all other ids share one item decoder. setPosSetter creates both decoders, so before it is
 * called every id gets the dummy decoder.
 */
package ralsara;

import JDGuiFrameworkBase.JDJPanelTimeFindable;

import java.util.List;

import jddiagdb4decoder.JDDummyItemDecoder;
import jddiagdb4decoder.JDIDataDecoder;
import jddiagdb4decoder.JDIItemDataDecoder;

public class JDEsaDecoder implements JDIDataDecoder{

    JDItemDataDecoderEsaSystem esaSys;
    JDEsaItemDecoder esaItemDecoder;
    JDEsaCfg esaCfg;
    JDDummyItemDecoder dummy = new JDDummyItemDecoder();
    
    public JDEsaDecoder(JDEsaCfg esaCfg) {
        this.esaCfg = esaCfg;
    }
    
    @Override
    public List<Long> getItems4Decoder(JDIItemDataDecoder decoder) {
        return null;
    }

    @Override
    public JDIItemDataDecoder getItemDecoder(long itemId) {
        JDIItemDataDecoder decoder;
        // 0xFFFFFF je systemova polozka
        if( itemId == 0xFFFFFF)
        {
            decoder = esaSys;
        }else{
            decoder = esaItemDecoder;
        }
        // This covers ids requested before setPosSetter has created the decoders.
        if( decoder == null )
        {
            decoder = dummy;
        }
        return decoder;
    }

    @Override
    public void setPosSetter(JDJPanelTimeFindable posSetter) {
        // Each call replaces both decoders with new ones built for this posSetter.
        esaItemDecoder = new JDEsaItemDecoder(esaCfg, posSetter);
        esaSys = new JDItemDataDecoderEsaSystem(posSetter);
    }

    @Override
    public void closeAll() {
        
    }
    public JDEsaCfg getEsaCfg(){
        return esaCfg;
    }
}
