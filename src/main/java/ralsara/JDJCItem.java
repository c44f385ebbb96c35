package ralsara;

/**
 * Links a circuit id to its ZAT line ordinal, its two end names and an optional ETCS id. JDEsaZat
 * fills the ordinal and the ends. JDEsaItemDecoder uses them to build the VC names.
 */
public class JDJCItem {

    private int jcid;

    /**
     * -1 means unknown. The decoder then leaves the ETCS part out of the name.
     */
    private int etcsId=-1; // unknown or NA
    
    /**
     * Stays -1 until JDEsaZat finds a VC line for this circuit.
     */
    private int zatId=-1; // zatajeci file conversion file object
    
    private String zac; // with kon in zajeci.zat file
    
    private String kon;
    
    
    public JDJCItem(int zatId,int jcid, String zac, String kon) {
        this.zatId=zatId;
        this.jcid=jcid;
        this.zac=zac;
        this.kon=kon;
    }

    public JDJCItem(int jcid) {
        this.jcid = jcid;
    }

    public int getJcid() {
        return jcid;
    }
    
    /**
     * E.g. circuit 7 gives object id 100007, inside the 100001 to 101499 range the decoder treats
     * as VC.
     */
    public int getVCObjId() {
        return 100000+jcid;
    }
    
    public String toReportString() {
        return "VC_"+jcid+" ("+zac+" "+kon+")";
    }

    public int getEtcsId() {
        return etcsId;
    }

    public void setEtcsId(int etcsId) {
        this.etcsId = etcsId;
    }

    @Override
    public String toString() {
        return "JDJCItem{" + "jcid=" + jcid + ", etcsId=" + etcsId + ", zatId=" + zatId + ", zac=" + zac + ", kon=" + kon + '}';
    }

    public int getZatId() {
        return zatId;
    }

    public void setZatId(int zatId) {
        this.zatId = zatId;
    }

    public String getZac() {
        return zac;
    }

    public void setZac(String zac) {
        this.zac = zac;
    }

    public String getKon() {
        return kon;
    }

    public void setKon(String kon) {
        this.kon = kon;
    }
    
}
