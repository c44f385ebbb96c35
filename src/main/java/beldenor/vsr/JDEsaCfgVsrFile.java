package beldenor.vsr;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import jdbase.JDLogger;

/**
 * Loads a .vsr file, the mapping of ESA item names to ETCS names. The format is chosen here (no
 * .vsr file could be had): UTF-8 text, one entry a line, four columns separated by blanks:
 * <pre>
 * # ESA logical id  ESA item name  item type (hex, as in the .rbc "KONV xx")  ETCS name
 * 12 KU1 11 KU_A1
 * 12 OSVH 1F AB_1
 * </pre>
 * The logical id is the one of the ESA .cfg "o " line (decimal); the name is the .stg name or the
 * .rbc help name. Empty lines and lines starting with '#' are skipped; a line with fewer than four
 * columns is logged and skipped.
 */
public class JDEsaCfgVsrFile {

	/** The mapping of the file; when the file can't be read (logged), the entries read so far. */
	public static JDVsrMapping loadFromFile(String path) {
		JDVsrMapping res = new JDVsrMapping();
		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(path), Charset.forName("UTF-8")))) {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] cols = line.split("\\s+");
				if (cols.length < 4) {
					JDLogger.MsgW("vsr: line skipped:" + line);
					continue;
				}
				res.add(Integer.parseInt(cols[0]), cols[1], Integer.parseInt(cols[2], 16), cols[3]);
			}
		} catch (Exception e) {
			JDLogger.MsgE("vsr file can't be read: " + path + ": " + e.getMessage());
		}
		return res;
	}
}
