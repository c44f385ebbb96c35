package diagarchivestream;

import java.util.List;

import diagarchivestreambase.JDArchiveInputStreamBase;

/**
 * Clusters of a version 1 archive (layout in JDArchiveReader).
 */
public class JDArchiveInputStream extends JDArchiveInputStreamBase {

	JDArchiveInputStream(List<String> parts, List<Long> starts, List<Integer> clusterCounts) {
		super(parts, starts, clusterCounts);
	}
}
