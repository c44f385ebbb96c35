package ralsara;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import jdbase.JDTimeDate;

/**
 * Writes ESA directories for tests: the text configuration (x.stg, x.rbc, x.cfg, x.zat) and x.bin
 * archives built record by record (8-byte records as {@link JDEsaArchiveRecord} reads them).
 * {@link #writeSample} writes the directory the ESA viewer tests use.
 */
public class JDEsaTestFiles {
	public static final String HEADER = "// AZD + sofit";
	/** 2023-05-10 10:00:00 in the static time zone: the sample's first START. */
	public static final long T0 = time(2023, 5, 10, 10, 0, 0);

	public static long time(int y, int mo, int d, int h, int mi, int s) {
		Calendar c = Calendar.getInstance(JDTimeDate.getStaticTimeZone());
		c.clear();
		c.set(y, mo - 1, d, h, mi, s);
		return c.getTimeInMillis();
	}

	/** Writes dir/x.stg, x.rbc, x.cfg and x.zat, each the header line and then the body lines. */
	public static void writeCfg(File dir, String stg, String rbc, String cfg, String zat) throws Exception {
		String[] ext = { "stg", "rbc", "cfg", "zat" };
		String[] body = { stg, rbc, cfg, zat };
		for (int i = 0; i < 4; i++) {
			write(new File(dir, "x." + ext[i]), HEADER + "\n" + body[i]);
		}
	}

	public static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** The .cfg body: "o" line with the logical id (2 digits) and 10-char address, "z" line with the 10-char name. */
	public static String cfg(int logicalId, String address, String name) {
		return String.format("o %2d%s\nz %-10s\n", logicalId, address, name);
	}

	/** Writes the records one after the other. */
	public static void writeBin(File f, byte[]... records) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		for (byte[] r : records) {
			os.write(r);
		}
		Files.write(f.toPath(), os.toByteArray());
	}

	/** One record: type, seq and six payload bytes. */
	public static byte[] rec(int type, int seq, int... payload) {
		byte[] r = { (byte) type, (byte) seq, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < payload.length; i++) {
			r[2 + i] = (byte) payload[i];
		}
		return r;
	}

	/** START (type 1, restart) or TIME (type 2) record at the time (whole seconds). */
	public static byte[] timeRec(int type, long ms) {
		Calendar c = Calendar.getInstance(JDTimeDate.getStaticTimeZone());
		c.setTimeInMillis(ms);
		return rec(type, 0, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	/** SYN record setting the EC base (rcu). */
	public static byte[] syn(long rcu) {
		return rec(52, 0, 0, 3, (int) (rcu >> 24), (int) (rcu >> 16), (int) (rcu >> 8), (int) rcu);
	}

	/** Register change (type 10 RINA, 11 REPO, 7 REPR, 44/45/46 the E- variants). */
	public static byte[] change(int type, int seq, int rina, int oldValue, int newValue) {
		return rec(type, seq, rina >> 8, rina, oldValue >> 8, oldValue, newValue >> 8, newValue);
	}

	/** Route state change of the route on the .zat VC line zatId (type 38, selector 0x80). */
	public static byte[] route(int seq, int zatId, int oldState, int newState) {
		return rec(38, seq, zatId >> 8, zatId, 0, oldState, 0x80, newState);
	}

	/**
	 * The sample: KU1 (mask 4) and KU2 (mask 8) on RINA 5, the linked group OSV (RINA 7, mask 1, AND)
	 * and OPV (RINA 8, mask 2, negated): OSV and not OPV; ZAV (REPO 6, mask 2), ZUS (RINA 10, mask 3
	 * and not mask 4), the HN item 2-3027 (RINA 9, only with an hncfg.xml), UNUSED (not in the .rbc);
	 * routes 12 and 14 on .zat lines 1 and 2. Station 12, 0000012345:STANICE. The .stg ends with an
	 * empty line. The archive runs from {@link #T0} (START, EC 1000...) over a TIME record at T0+30 s
	 * and a restart at T0+70 s (EC 2000...); its last record is a change of ZUS.
	 */
	public static File writeSample(File dir) throws Exception {
		writeCfg(dir, "KU1 a b c 5\nKU2 a b c 5\nOSV a b c 7\nOPV a b c 8\n 2-3027 a b c 9\nZAV a b c 6\n"
				+ "ZUS a b c 10\nUNUSED a b c 20\n\n",
				"KONV 11\nKU1     00004 00000 ku\nKU2     00008 00000 ku\nKONV 13\nOSV 00000001 2000 x\n"
						+ "OPV 00000002 0001 x\n\nKONV 1F\nZAV 0002 0010 ;#ZAVH\nKONV 14\nZUS 0003 2000\nZUS 0004 2001\n"
						+ "STJC 32\nVC00 12 ;1S / 2S\nVC00 14 ;3S / 4S\n",
				cfg(12, "0000012345", "STANICE"), "VC 1S x x 2S 12\nVC 3S x x 4S 14\nVC 5S x x 6S 99\n");
		File bin = new File(dir, "x.bin");
		writeBin(bin, timeRec(1, T0), syn(1000),
				change(10, 1, 5, 0, 4), change(10, 1, 9, 0, 2),
				change(10, 2, 7, 0, 1), change(10, 2, 8, 0, 0),
				change(11, 3, 6, 0, 2), change(10, 3, 6, 0, 2),
				change(10, 4, 10, 0, 1), route(5, 1, 0, 3), rec(0, 5),
				change(10, 6, 5, 4, 12), change(10, 7, 20, 0, 1),
				timeRec(2, T0 + 30000), change(10, 1, 5, 12, 0), change(10, 1, 9, 2, 4), change(10, 2, 9, 4, 3),
				timeRec(1, T0 + 70000), syn(2000),
				change(10, 1, 5, 0, 4), route(2, 1, 3, 0), route(2, 3, 0, 1), route(3, 2, 0, 7),
				change(10, 4, 7, 1, 0), change(10, 5, 10, 1, 5));
		return bin;
	}
}
