package altania;

/**
 * Zusätzliche Einstellungen für die Objekt Grafik
 */
public class JDObjGraphDebugSettings {
    //Zeigt in den Labels zusätzlich die IDs an
    public static boolean showIds4Labels = false;
    
}
