package beldenor.vsr;

/**
 * One entry of the ESA to ETCS name mapping: the ETCS name of an ESA item.
 */
public class JDVsrItem {
	private String etcsName;

	JDVsrItem(String etcsName) {
		this.etcsName = etcsName;
	}

	public String getEtcsName() {
		return etcsName;
	}
}
