package jdbase;

import java.io.File;
import java.text.Normalizer;
import java.util.Arrays;

/**
 * Path helpers on plain strings.
 * <p>
 * A directory "with end slash" ends in '/' or '\\'; a missing one is added as File.separator.
 * An empty (or null) directory stays "", so a file name joined to it stays relative.
 * Lookups in a directory return the full path (directory with end slash + name) or null when the
 * directory does not exist or holds no such regular file; names are tried in sorted order, so the
 * "first" file is the first by name.
 */
public class JDFilePath {

    public static String getPathToDirWithEndSlash(String dir) {
        if (dir == null || dir.isEmpty()) {
            return "";
        }
        if (dir.endsWith("/") || dir.endsWith("\\")) {
            return dir;
        }
        return dir + File.separator;
    }

    /** dir with end slash + name, e.g. ("/out", "a.html") gives "/out/a.html". */
    public static String getPathToFile(String dir, String name) {
        return getPathToDirWithEndSlash(dir) + name;
    }

    /**
     * The directory part of a file path, without end slash, e.g. "/data/esa/a.bin" gives
     * "/data/esa". A bare file name gives the absolute current directory.
     */
    public static String getPathToDirWithoutFile(String file) {
        File f = new File(file);
        String parent = f.getParent();
        if (parent == null) {
            parent = f.getAbsoluteFile().getParent();
        }
        return parent;
    }

    /** The path without its last extension, e.g. "run1.rbc" gives "run1"; "run1" stays. */
    public static String getPathWithoutDotExt(String path) {
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (dot <= sep + 1) {
            return path;
        }
        return path.substring(0, dot);
    }

    /** Adds "." + ext unless name already ends with it (ignoring case); ext may start with '.'. */
    public static String addExtensionToFilenameIfNotThere(String name, String ext) {
        String dotExt = ext.startsWith(".") ? ext : "." + ext;
        if (name.toLowerCase().endsWith(dotExt.toLowerCase())) {
            return name;
        }
        return name + dotExt;
    }

    /**
     * A file name made from any text: letters lose their accents, and every remaining blank or
     * character outside printable ASCII becomes '_', e.g. "Výhybka 1" gives "Vyhybka_1".
     */
    public static String getFileNameWithoutSpacesAndUtf8Chars(String name) {
        String plain = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        StringBuilder sb = new StringBuilder(plain.length());
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            sb.append(c > ' ' && c < 127 ? c : '_');
        }
        return sb.toString();
    }

    public static boolean existsAndIsFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean existsAndIsDir(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** The file in dir whose name equals name ignoring case, or null. */
    public static String getFileInDirIgnoreCase(String dir, String name) {
        for (String n : sortedNames(dir)) {
            if (n.equalsIgnoreCase(name) && new File(getPathToFile(dir, n)).isFile()) {
                return getPathToFile(dir, n);
            }
        }
        return null;
    }

    /**
     * The first file in dir with extension ext (ignoring case; ".cfg" or "cfg"); if there is none,
     * the first with the first alternative extension that has one, e.g. (dir, ".cfg", "etm") finds
     * "STAN.CFG", else "STAN.ETM". Null if none of them is there.
     */
    public static String getFirstFileWithExtensionInDirIgnoreCase(String dir, String ext, String... altExts) {
        String[] names = sortedNames(dir);
        String res = firstWithExt(dir, names, ext);
        for (int i = 0; res == null && i < altExts.length; i++) {
            res = firstWithExt(dir, names, altExts[i]);
        }
        return res;
    }

    private static String firstWithExt(String dir, String[] names, String ext) {
        String dotExt = (ext.startsWith(".") ? ext : "." + ext).toLowerCase();
        for (String n : names) {
            if (n.toLowerCase().endsWith(dotExt) && new File(getPathToFile(dir, n)).isFile()) {
                return getPathToFile(dir, n);
            }
        }
        return null;
    }

    private static String[] sortedNames(String dir) {
        String[] names = dir == null ? null : new File(dir).list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }
}
