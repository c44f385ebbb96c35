package ralsara;

import JDGuiFrameworkBase.JDJPanelTimeFindable;

import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

/**
 * What an ESA row does in the sequence view. ESA rows carry no data to render, so the keys do
 * nothing; a selection with findInAllViews moves the other time views to the row's time.
 */
public class JDDefaultItemBehaviorESA implements JDIItemBehavior {
    JDJPanelTimeFindable posSetter;

    public JDDefaultItemBehaviorESA(JDJPanelTimeFindable posSetter) {
        this.posSetter = posSetter;
    }

    public void onEnterAction(JDIItemDataDecoder decoder) {
    }

    public void onAltEnterAction(JDIItemDataDecoder decoder) {
    }

    public void onBackspaceAction(JDIItemDataDecoder decoder) {
    }

    public void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews) {
        // A find that came from another view is not sent on, so the views don't trigger each other.
        if (findInAllViews && !posSetter.isInFindFromExternalSource()) {
            JDJPanelTimeFindable.findInAllViews(decoder.getTime(), posSetter);
        }
    }
}
