package diagarchivestream2;

import diagarchivestreambase.JDArchiveReaderBase;

/**
 * Reader of a version 2 device stream archive: a {@code .header} file with its data files or a
 * {@code .bin} file (also {@code archive.bin} of a {@code .dga}). No recording device can be had,
 * so the layout is a plain one:
 * <ul>
 * <li>header: text lines {@code JDARCHIVE 2}, {@code app=}, {@code swVersion=}, {@code file=}
 * (data files, optional), other {@code key=value} info lines, {@code END}
 * (see diagarchivestreambase.JDArchiveHeader); without {@code file=} lines the data follows
 * the header in the same file;</li>
 * <li>data: clusters {@code u16 n | n bytes | u32 CRC32} (see JDArchiveReaderBase);</li>
 * <li>record (version 2), big-endian, packed one after another in a cluster's payload:
 * <pre>
 * u8 nodeId | u8 channellId | u8 recFlag | u32 hwtime | u16 hwtimeOverflow |
 * u32 time | u16 ms | u16 n | n bytes data
 * </pre>
 * recFlag 0 incremental, 1 overflow, 2 full, 3 restart; time = device clock in seconds since
 * 1970-01-01 00:00 of the archive's time zone (see jazzdiagstream2.JDRecordHandler2).</li>
 * </ul>
 */
public class JDArchiveReader2 extends JDArchiveReaderBase {

	public JDArchiveReader2(String path) {
		super(path);
	}

	@Override
	protected boolean acceptsVersion(int v) {
		return v == 2;
	}

	/** The stream of the archive's clusters; analyzeArchive must have been called. */
	public JDArchiveInputStream2 getInputStream() {
		return new JDArchiveInputStream2(parts, starts, clusterCounts);
	}
}
