package staterecfinder;

/**
 * The options of a state record finder run (see {@link JDStateRecFinderThread} for what they do).
 */
public class JDStateRecSettings {
	private boolean showAllResult = false;
	private boolean onlyBlackBoxExtract = false;

	public boolean isShowAllResult() {
		return showAllResult;
	}

	public void setShowAllResult(boolean showAllResult) {
		this.showAllResult = showAllResult;
	}

	public boolean isOnlyBlackBoxExtract() {
		return onlyBlackBoxExtract;
	}

	public void setOnlyBlackBoxExtract(boolean onlyBlackBoxExtract) {
		this.onlyBlackBoxExtract = onlyBlackBoxExtract;
	}
}
