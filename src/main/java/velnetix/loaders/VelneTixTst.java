package velnetix.loaders;

import jddiagdb4.megatron.VelneTixUniDbLoader;

/**
 * inicializace loaderu
 */
public class VelneTixTst {
    /**
     * Creating an instance registers the ESA, RBC and .uni loaders with VelneTixUniDbLoader.
     */
    public VelneTixTst(){
        VelneTixUniDbLoader.addLoader( new VelneTixESADbLoader() );
        VelneTixUniDbLoader.addLoader( new VelneTixRBCDbLoader() );
        VelneTixUniDbLoader.addLoader( new VelneTixUniDbDataLoader() );
    }
    /**
     * @param args the command line arguments
     */
    public static void main( String[] args ) {
        
    }
    
}
