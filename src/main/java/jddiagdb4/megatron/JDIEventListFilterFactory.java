package jddiagdb4.megatron;

import java.util.List;

/**
 * Makes the event list filter for a scenario's filter names ({@link VelneTixScenario#getFilter()}).
 */
public interface JDIEventListFilterFactory {
	/** The filter, or null when no name is known. */
	JDIEventListFilter createFilter4Name(List<String> filterNames, List<VelneTixSpecificDb> diagDbs);
}
