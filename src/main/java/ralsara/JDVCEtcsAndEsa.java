/*
 * Turns integer route states into Czech text for display. getVCStateDescriptionETCS matches the
 * state constants declared here. getVCStateDescriptionESA matches step numbers 0 to 15 of a
 * separate sequence. getVCStateDescription masks a raw state to its low four bits, runs it through
 * the ETCS lookup and appends the raw decimal value. Both lookups fall back to a text that
 * contains the number, so none of the three methods returns null.
 */
package ralsara;

public class JDVCEtcsAndEsa {

    // etcs states    
    public static final int IVC_NENI = 0x0000;
    public static final int IVC_VOL = 0x0001;
    public static final int IVC_NAHR = 0x0002;
    public static final int IVC_PROJ = 0x0004;
    public static final int IVC_RUS = 0x0005;
    public static final int IVC_ERR = 0x0006;
    public static final int IVC_STUJ = 0x0007;
    /**
     * IVC_MAX has no case in the ETCS switch, so it gets the default unknown text.
     */
    public static final int IVC_MAX = 0x0008;
    /**
     * EVC_VOL, EVC_APN, EVC_VYB, EVC_RUS and EVC_ERR equal IVC_VOL, IVC_NAHR, IVC_PROJ, IVC_RUS
     * and IVC_ERR. A switch cannot list both groups, so the IVC cases also describe these values.
     */
    public static final int EVC_VOL = 0x0001; //dovoluj. navest
    public static final int EVC_APN = 0x0002; //airuv posun
    public static final int EVC_VYB = 0x0004; //vybavena
    public static final int EVC_RUS = 0x0005; //rusena
    public static final int EVC_ERR = 0x0006; // ERROR

    public static final int EVCRP_VOL = 0x0011; //dovoluj. navest podle rozhled. pomeru
    public static final int EVCRP_VYB = 0x0014; //vybavena podle rozhled. pomeru
    public static final int EVCRP_RUS = 0x0015; //rusena podle rozhled. pomeru
    public static final int EVCRP_ERR = 0x0016; // ERROR podle rozhled. pomeru

    public static final int EVCO_VOL = 0x0081; //dovoluj. navest pro vlak. cestu s omez.
    public static final int EVCO_APN = 0x0082; //airuv posun pro vlak. cestu s omez.
    public static final int EVCO_VYB = 0x0084; //vybavena pro vlak. cestu s omez.
    public static final int EVCO_RUS = 0x0085; //rusena pro vlak. cestu s omez.
    public static final int EVCO_ERR = 0x0086; // ERROR pro vlak. cestu s omez.

    /**
     * 0xff is neither a low code nor one of the 0x10 or 0x80 groups, and 0xff & 0x0f is 15, which
     * has no case.
     */
    public static final int IVC_NENI_IVC_STUJ = 0xff; // special state

    // etcs
    public static final String getVCStateDescriptionETCS( int state ) {

        // Matches the whole value without masking, so 0x0011 gets the EVCRP_VOL text while 0x0001
        // gets the IVC_VOL text.
        String res = null;
        switch( state ) {
            case IVC_NENI:
                res = "VC neaktivni";
                break;
            case IVC_VOL:
                res = "Vlakov\u00e1 cesta je pod z\u00e1v\u011brem s dovoluj\u00edc\u00ed n\u00e1v\u011bst\u00ed";
                break;
            case IVC_NAHR:
                res = "Vlakov\u00e1 cesta je pod z\u00e1v\u011brem s APN";
                break;
            case IVC_PROJ:
                res = "Vlakov\u00e1 cesta je proj\u00ed\u017ed\u011bna";
                break;
            case IVC_RUS:
                res = "Vlakov\u00e1 cesta je ru\u0161en\u00e1 povelem obsluhy";
                break;
            case IVC_ERR:
                res = "Vlakov\u00e1 cesta je ve stavu ERROR";
                break;
            case IVC_STUJ:
                res = "VC je pod zaverem se zakazujici navesti";
                break;
            case EVCRP_VOL:
                res = "Vlakov\u00e1 cesta podle rozhledov\u00fdch pom\u011br\u016f je pod z\u00e1v\u011brem s dovoluj\u00edc\u00ed n\u00e1v\u011bst\u00ed";
                break;
            case EVCRP_VYB:
                res = "Vlakov\u00e1 cesta podle rozhledov\u00fdch pom\u011br\u016f je proj\u00ed\u017ed\u011bna";
                break;
            case EVCRP_RUS:
                res = "Vlakov\u00e1 cesta podle rozhledov\u00fdch pom\u011br\u016f je ru\u0161en\u00e1 povelem obsluhy";
                break;
            case EVCRP_ERR:
                res = "Vlakov\u00e1 cesta podle rozhledov\u00fdch pom\u011br\u016f je ve stavu ERROR";
                break;
            case IVC_NENI_IVC_STUJ:

                res = "VC neaktivni -> VC je pod zaverem se zakazujici navesti";
                break;

            case EVCO_VOL:
                res = "Vlakov\u00e1 cesta s omezen\u00edm je pod z\u00e1v\u011brem s dovoluj\u00edc\u00ed n\u00e1v\u011bst\u00ed";
                break;
            case EVCO_APN:
                res = "Vlakov\u00e1 cesta s omezen\u00edm je pod z\u00e1v\u011brem s APN";
                break;
            case EVCO_VYB:
                res = "Vlakov\u00e1 cesta s omezen\u00edm je proj\u00ed\u017ed\u011bna";
                break;
            case EVCO_RUS:
                res = "Vlakov\u00e1 cesta s omezen\u00edm je ru\u0161en\u00e1 povelem obsluhy";
                break;
            case EVCO_ERR:
                res = "Vlakov\u00e1 cesta s omezen\u00edm je ve stavu ERROR";
                break;

            // Any value not listed falls here. For example, 0x0012 yields "Unknown state[18]".
            default:
                res = "Unknown state[" + state + "]";
                break;
        }

        return res;
    }

    /**
     * Returns the text for one step of a sequence numbered 0 to 15. These numbers are unrelated to
     * the ETCS constants above. Any other value, including a negative one, gives "UNKNOWN:"
     * followed by the number.
     */
    public static final String getVCStateDescriptionESA( int val ) {

        switch( val ) {

            case 0:
                return "dohledavani povelu zacatku a konce, kontrola dle zav.t.";
            case 1:
                return "zacatek cyklu cekani na drzeni povelu";
            case 2:
                return "nastaveni zaveru JC";
            case 3:
                return "kontrola jc a navestidla";
            case 4:
                return "cekani na ruseni jc";
            case 5:
                return "ruseni zaveru jc";
            case 6:
                return "vybavovani jc s kontrolou navestidla";
            case 7:
                return "vybavovani jc";
            case 8:
                return "cekani na zruseni vsech zaveru ku po chybe";
            case 9:
                return "cekani na zruseni vsech zaveru ku po chybe zaveru v JC";
            case 10:
                return "vyhrazena cesta";
            case 11:
                return "predana cesta";
            case 12:
                return "prijata cesta";
            case 13:
                return "rusena cesta";
            case 14:
                return "vyhrazena nouzova cesta";
            case 15:
                return "predana nouzova cesta";
            default:
                return "UNKNOWN:" + val;
        }

    }

    /**
     * Keeps only the low four bits, dropping the 0x10 and 0x80 flags. For example, 0x0085 becomes
     * 5 and returns the IVC_RUS text followed by " state [133]", and 0xff becomes 15 and gives
     * "Unknown state[15] state [255]". For this reason, the EVCRP, EVCO and 0xff cases are never
     * chosen through this method.
     */
    public static final String getVCStateDescription( int state ) {
        return getVCStateDescriptionETCS( state & 0x0f ) + " state [" + state + "]";
    }

}
