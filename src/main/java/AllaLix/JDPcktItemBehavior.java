/*
 * Handles keyboard and selection actions on decoded items in the packet view. Enter and Alt+Enter
 * each open a fresh renderer in screen location 2: the decoder's own renderer, or a raw byte view
 * of the item's data. Each is titled "EC:<ec> <name>" and given the view as its position setter.
 * Selection instead reuses one shared renderer, which closeAll closes.
 */
package AllaLix;

import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import jddiagdb4.JDDiagDb4Position;
import jddiagdb4.JDIDiagDb4SetPosition;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDByteArrayData;
import jdpacketrenderer.JDByteArrayDataRenderer;
import jdpacketrenderer.JDPacketDataRenderer;

public class JDPcktItemBehavior implements JDIItemBehavior{
	JDScreenManager mng;
	JDIDiagDb4SetPosition posSetter;
	String dbPath;
	
	JDDataRenderer defaultRenderer;
	
	public JDPcktItemBehavior(JDScreenManager mng, JDIDiagDb4SetPosition posSetter, String dbPath){
		this.mng = mng;
		this.posSetter = posSetter;
		this.dbPath = dbPath;
		
		this.defaultRenderer =  new JDPacketDataRenderer();
	}
	
	@Override
	public void onEnterAction(JDIItemDataDecoder decoder) {
		JDDataRenderer dr = decoder.getNewRenderer();
		dr.setPathForSave(dbPath);
		
		dr.render(decoder.getData(), "EC:" + decoder.getEc() + " " +decoder.getName(), new JDDiagDb4Position(decoder.getItem()), posSetter);
		mng.addJDJpanel(2, dr);
	}

	@Override
	public void onAltEnterAction(JDIItemDataDecoder decoder) {
		// Alt+Enter does nothing when the item carries no raw data.
		if(decoder.getItem().getDitem().getData() != null){
			JDByteArrayDataRenderer br = new JDByteArrayDataRenderer();
			JDByteArrayData data = new JDByteArrayData(decoder.getItem().getDitem().getData());
				
			br.setPathForSave(dbPath);
			br.render(data, "EC:" + decoder.getEc() + " " + decoder.getName(), new JDDiagDb4Position(decoder.getItem()), posSetter);
			mng.addJDJpanel(2, br);
		}
	}

	@Override
	public void onBackspaceAction(JDIItemDataDecoder decoder) {
		
	}

	@Override
	public void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews) {
		defaultRenderer.setPathForSave(dbPath);
		defaultRenderer.render(decoder.getData(), "EC:" + decoder.getEc() + " " + decoder.getName(), new JDDiagDb4Position(decoder.getItem()), null);
		
		// Added to location 2 only when selectPanel returns false, so repeated selections keep
		// reusing one panel.
		if(!mng.selectPanel(defaultRenderer))
			mng.addJDJpanel(2, defaultRenderer);
		
		
		if(findInAllViews){
			if(posSetter instanceof JDJPanelTimeFindable){
				JDJPanelTimeFindable ft = (JDJPanelTimeFindable) posSetter;
				// No new broadcast while the view is itself handling a find from another source,
				// which keeps views from echoing the same time back and forth.
				if(!ft.isInFindFromExternalSource())
					JDJPanelTimeFindable.findInAllViews(decoder.getTime(), ft);
			}
		}
	}
	
	public void closeAll(){
		mng.closePanel(defaultRenderer);
	}
}
