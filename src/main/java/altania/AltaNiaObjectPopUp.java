/*
 * Submenu titled with one object's name, offering two move items and a colour submenu. The move
 * items call JDObjGraph's moveSubplotDown or moveSubplotUp with that object. Each colour entry
 * carries a JDColorFrameIcon, and a click reads the colour back from the icon and hands it to
 * setLineColor. Item texts come from the altania/Bundle resource bundle. The up, down and color
 * fields are package-visible so JDObjGraphPopupMenu can place these same items in its own popup.
 */
package altania;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jdswingtools.JDColorFrameIcon;

/**
 * Popup Menu für ein Graphobjekt: Verschieben und Linienfarbe
 */
public class AltaNiaObjectPopUp extends JMenu {

    AltaNiaObject chartObj;
    JDObjGraph ograph;
    
    JMenuItem up;
    JMenuItem down;
    JMenuItem color;

    public AltaNiaObjectPopUp(final AltaNiaObject mchartObj, final JDObjGraph mograph) {
        super(mchartObj.getDsc().getObjName());
        chartObj = mchartObj;
        ograph = mograph;
        String msg = "";
        // ResourceBundle.getBundle and getString throw MissingResourceException if the bundle or a
        // key is absent, so the menu cannot be built without them.
        ResourceBundle bundle = ResourceBundle.getBundle("altania/Bundle");        

        msg = bundle.getString("AltaNiaObjectPopUp._up");        
        down = new JMenuItem(msg);
        down.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ograph.moveSubplotDown(chartObj);
            }
        });

        msg = bundle.getString("AltaNiaObjectPopUp._down");        
        up = new JMenuItem(msg);
        up.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ograph.moveSubplotUp(chartObj);
            }
        });

        msg = bundle.getString("AltaNiaObjectPopUp._color");        
        // color is a JMenu, so the entries added below form a nested submenu. It has to exist
        // before addColor runs, because addColor adds to it.
        color = new JMenu(msg);

        // The order of these calls is the order of the entries in the colour submenu.
        addColor(Color.RED);
        addColor(Color.GREEN);
        addColor(Color.YELLOW);
        addColor(Color.BLACK);        
        addColor(Color.BLUE);        
        addColor(Color.LIGHT_GRAY);        
        addColor(Color.MAGENTA);        
        addColor(Color.CYAN);        
        addColor(Color.WHITE);                
        addColor(Color.ORANGE);        
        
        add(up);
        add(down);
        add(color);
    }

    private void addColor(Color currcolor) {
        JMenuItem setColor = new JMenuItem(new JDColorFrameIcon(currcolor));
        setColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The colour is read from the clicked item's icon. That icon was built from
                // currcolor, so it gives the same colour.
                JMenuItem mi = (JMenuItem) e.getSource();
                JDColorFrameIcon jdci = (JDColorFrameIcon) mi.getIcon();
                chartObj.setLineColor(jdci.getColor());
            }
        });
        color.add(setColor);
    }
}
