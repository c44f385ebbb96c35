/*
 * Builds a folder of mixed-case files and checks the JDFilePath lookups: the first file with an
 * extension ignoring case, a second allowed extension, a name found ignoring case, null when
 * nothing matches or the folder is missing, and the folder part of a path.
 */
package jdbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDFilePathTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** ESA config discovery: ignore-case lookups, the alternative extension, null when missing. */
    @Test
    public void lookupsInDir() throws Exception {
        File dir = tmp.newFolder("esa");
        new File(dir, "B.STG").createNewFile();
        new File(dir, "a.stg").createNewFile();
        new File(dir, "STAN.ETM").createNewFile();
        new File(dir, "HnCfg.XML").createNewFile();
        new File(dir, "x.zat").mkdir();
        String d = dir.getPath();
        String ds = d + File.separator;

        assertEquals(ds + "B.STG", JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(d, ".stg"));
        // A folder path with a trailing separator still yields a single separator, and "etm"
        // without a dot matches STAN.ETM.
        assertEquals(ds + "STAN.ETM", JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(ds, ".cfg", "etm"));
        // x.zat is a folder, so no file matches.
        assertNull(JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(d, ".zat"));
        assertEquals(ds + "HnCfg.XML", JDFilePath.getFileInDirIgnoreCase(d, "hncfg.xml"));
        assertNull(JDFilePath.getFileInDirIgnoreCase(d + "-none", "hncfg.xml"));
        assertEquals(d, JDFilePath.getPathToDirWithoutFile(ds + "a.bin"));
    }
}
