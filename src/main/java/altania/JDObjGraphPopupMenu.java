package altania;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * PopupMenu für das Objektdiagramm
 * Verschieben der Objekte und färben der Linien
 */
public class JDObjGraphPopupMenu extends JPopupMenu {

    JDObjGraph ograph;
    AltaNiaObjectPopUp obj;

    /**
     * Reuses the items of a AltaNiaObjectPopUp. A Swing component has one parent, so adding them
     * here takes them out of that menu.
     */
    public JDObjGraphPopupMenu(final JDObjGraph ograph, final AltaNiaObject altaNiaObject) {
        obj = new AltaNiaObjectPopUp(altaNiaObject, ograph);
        add(obj.up);
        add(obj.down);
        add(obj.color);
    }

    /**
     * One submenu per chart object, in list order. Only this constructor sets ograph.
     */
    public JDObjGraphPopupMenu(final JDObjGraph ograph) {
        this.ograph = ograph;
        final List<AltaNiaObject> objs = ograph.getChobjs();
        for (AltaNiaObject altaNiaObject : objs) {
            add(new AltaNiaObjectPopUp(altaNiaObject, ograph));
        }
    }
}
