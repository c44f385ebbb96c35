package jddiagdb4.megatron;

import java.util.List;

/**
 * Filters the checked events of a scenario (in time order) down to those to report.
 */
public interface JDIEventListFilter {
	List<JDEventPairInProgress> filter(List<JDEventPairInProgress> events);

	List<String> getFilterDescriptions();
}
