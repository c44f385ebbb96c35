package diagarchivestream;

import diagarchivestreambase.JDArchiveReaderBase;

/**
 * Reader of a version 1 device stream archive: a {@code .header} file with its data files, a
 * {@code .HDiL} file or a {@code .bin} file. No recording device can be had, so the layout is a
 * plain one:
 * <ul>
 * <li>header: text lines {@code JDARCHIVE 1} (or 0), {@code app=}, {@code swVersion=},
 * {@code file=} (data files, optional), other {@code key=value} info lines, {@code END}
 * (see diagarchivestreambase.JDArchiveHeader); without {@code file=} lines the data follows
 * the header in the same file;</li>
 * <li>data: clusters {@code u16 n | n bytes | u32 CRC32} (see JDArchiveReaderBase);</li>
 * <li>record (version 1), big-endian, packed one after another in a cluster's payload:
 * <pre>
 * u8 netId | u8 nodeId | u8 channellId | u8 recFlag | u32 hwtime | u16 hwtimeOverflow |
 * u32 time | u16 ms | u16 n | n bytes data
 * </pre>
 * netId is the network of the record (only the described network is converted), the rest is
 * the version 2 record (jazzdiagstream2.JDRecordHandler2): recFlag 0 incremental, 1 overflow,
 * 2 full, 3 restart; time = device clock in seconds since 1970-01-01 00:00 of the archive's
 * time zone.</li>
 * </ul>
 */
public class JDArchiveReader extends JDArchiveReaderBase {

	public JDArchiveReader(String headerPath) {
		super(headerPath);
	}

	@Override
	protected boolean acceptsVersion(int v) {
		return v == 0 || v == 1;
	}

	/** The stream of the archive's clusters; analyzeArchive must have been called. */
	public JDArchiveInputStream getInputStream() {
		return new JDArchiveInputStream(parts, starts, clusterCounts);
	}
}
