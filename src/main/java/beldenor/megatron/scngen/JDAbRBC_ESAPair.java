/*
 * Holds a pair of integer type codes, set once at construction, along with a boolean oneEcFilter
 * flag that can be changed later. The two-argument constructor leaves the flag at Java's default
 * of false.
 */
package beldenor.megatron.scngen;

public class JDAbRBC_ESAPair
{
	private int abRbcType;
	private int esaItemType;
	private boolean oneEcFilter;

	public JDAbRBC_ESAPair(int abRbcType, int esaItemType)
	{
		this.abRbcType = abRbcType;
		this.esaItemType = esaItemType;
	}

	public JDAbRBC_ESAPair(int abRbcType, int esaItemType, boolean oneEcFilter) {
		this.abRbcType = abRbcType;
		this.esaItemType = esaItemType;
		this.oneEcFilter = oneEcFilter;
	}
	
	public int getAbRbcType() {
		return abRbcType;
	}
	
	public int getEsaItemType() {
		return esaItemType;
	}


	/**
	 * @return the oneEcFilter
	 */
	public boolean isOneEcFilter() {
		return oneEcFilter;
	}
	
	/**
	 * @param oneEcFilter the oneEcFilter to set
	 */
	public void setOneEcFilter(boolean oneEcFilter) {
		this.oneEcFilter = oneEcFilter;
	}
}
