package diagarchivestream2;

import java.util.List;

import diagarchivestreambase.JDArchiveInputStreamBase;

/**
 * Clusters of a version 2 archive (layout in JDArchiveReader2).
 */
public class JDArchiveInputStream2 extends JDArchiveInputStreamBase {

	JDArchiveInputStream2(List<String> parts, List<Long> starts, List<Integer> clusterCounts) {
		super(parts, starts, clusterCounts);
	}
}
