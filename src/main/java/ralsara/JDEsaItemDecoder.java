/*
 * Turns one diagnostic database item into the table columns of the ESA view: type, name and value.
 * Each is looked up in the ESA configuration by the item's object id. Ids from 100001 to 101499
 * are virtual circuits (VC), resolved through the ZAT circuit map that JDEsaZat fills. Every other
 * id is resolved as an ESA tree item. decode only stores the item, so it must be called before any
 * getter. Every getter then reads that stored item.
 */
package ralsara;

import JDGuiFrameworkBase.JDJPanelTimeFindable;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decoder.JDIBinDataFilter;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

public class JDEsaItemDecoder implements JDIItemDataDecoder {
    
    /**
     * When set, names get the object id and the mask appended, e.g. "name(1234)(mask)".
     */
    private static boolean showObjIdAndMask=true;

    /**
     * When set, types are prefixed with the register type, as "regType:type".
     */
    private static boolean showRegisterType=false;

    private JDEsaCfg esaCfg;
    
    private JDDiagDb4ItemAndEcHolder item;
	private JDIItemBehavior beh;

    public JDEsaItemDecoder(JDEsaCfg esaCfg, JDJPanelTimeFindable posSetter) {
        this.esaCfg = esaCfg;
        
        beh=new JDDefaultItemBehaviorESA(posSetter);
    }

    public void decode(JDDiagDb4ItemAndEcHolder item) {
        this.item = item;
    }


	public boolean needBinDataFind() {
		return false;
	}

	public boolean isAccepted(JDDiagDb4ItemAndEcHolder item, JDIBinDataFilter bfil) {
		// Every item is accepted, whatever the filter.
		return true;
	}

    @Override
    public long getEc() {
        return item.getEc().getEc();
    }

    @Override
    public long getTime() {
        return item.getEc().getTimeInMillis();
    }

    public Object getType() {
        // An id of 100500 lies in the VC range and gives "VC", whether or not a circuit is mapped
        // to it.
        long objId = item.getDitem().getObjId();

        //VC
        if (objId>100000 && objId<101500) {
            return "VC";
        }

        // find item in ESA tree
        JDRinaItem ritem = esaCfg.getItem4ObjId((int) objId);
        if (ritem != null) {
            if (JDEsaItemDecoder.showRegisterType) {
                return ritem.getRegTypeAsString() + ":" + ritem.getTypeAsString();
            } else {
                return ritem.getTypeAsString();
            }
        }

        return "unknown objId:" + objId;    
    }

    @Override
    public Object getName() {
        long objId = item.getDitem().getObjId();

        //VC
        if (objId>100000 && objId<101500) {
            // The map key is the id minus 100000, e.g. 100003 gives key 3. JDEsaZat assigns that
            // key to the third VC line of the ZAT file. An id in the range with no mapped circuit
            // falls through to the "unknown objId:" text.
            long vcId = objId - 100000;
            JDJCItem jcItem=esaCfg.getZatJcMap().get((int) vcId);
            if (jcItem!=null)    {
                // An ETCS id of -1 marks it as unknown, so the ETCS part is left out.
                if (jcItem.getEtcsId()!=-1)
                    return "VC_"+jcItem.getJcid()+"("+jcItem.getZac()+"<->"+jcItem.getKon()+") ETCS:"+jcItem.getEtcsId();
                else
                    return "VC_"+jcItem.getJcid()+"("+jcItem.getZac()+"<->"+jcItem.getKon()+")";
            }
        } else {

            // find item in ESA tree
            JDRinaItem ritem = esaCfg.getItem4ObjId((int) objId);
            if (ritem != null) {

                    if (JDEsaItemDecoder.showObjIdAndMask) {
                        return ritem.getName() + "(" + objId + ")(" + ritem.getMask() + ")";
                    } else {
                        return ritem.getName();
                    }
            }
        }
        return "unknown objId:" + objId;
    }

    public Object getFullName() {
        return getName();
    }

    public Object getValue() {
        long objId = item.getDitem().getObjId();

        //VC
        if (objId>100000 && objId<101500) {
            // A VC value is a state code, shown as its description.
            return JDVCEtcsAndEsa.getVCStateDescription((int) item.getDitem().getValue());
        }

        // An HN helper's value is the value of its state, shown with the state's name.
        JDRinaItem ritem = esaCfg.getItem4ObjId((int) objId);
        if (ritem != null && ritem.getExtendedHelper() != null) {
            for (JDHnState state : ritem.getExtendedHelper().getStates()) {
                // E.g. value 2 with a state (2, "Clear") gives "2 Clear". With no matching state,
                // the plain number is shown.
                if (state.getStateVal() == item.getDitem().getValue()) {
                    return item.getDitem().getValue() + " " + state.getStateName();
                }
            }
        }
        return ""+item.getDitem().getValue();
    }

    @Override
    public Object getNote() {
        return "";
    }

    @Override
    public JDIDataForRender getData() {
        return null;
    }

    @Override
    public JDDiagDb4ItemAndEcHolder getItem() {
        return item;
    }

    public JDDataRenderer getRenderer() {
        return null;
    }

    @Override
    public JDDataRenderer getNewRenderer() {
        return null;
    }

    public JDIItemBehavior getItemBehavior() {
        return beh;
    }

    public void closeAll() {
        
    }

    public JDEsaCfg getEsaCfg() {
        return esaCfg;
    }

    
}
