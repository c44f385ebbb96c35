/*
 * Orders scenario find results by one of four keys: start ec, scenario name with start ec breaking
 * ties, or completeness first and then name or start ec. The combined orders reuse compare by
 * switching the orderingType field for a recursive call and restoring it afterwards, so each
 * compare call briefly changes the comparator's own state.
 */
package jdb;

import java.util.Comparator;

public class JDScenarioFindResultComparator implements Comparator {

	public final static int ORDER_STARTEC = 0;
	public final static int ORDER_SCENARIONAME = 1;
	public final static int ORDER_RESULTTYPE_AND_NAME = 2;
	public final static int ORDER_RESULTTYPE_AND_EC = 3;
	public final static int ORDER_MAX = 4;
	private static final String[] orderingTypeString = {"StartEc", "ScenarioName", "Result+ScneanarioName", "Result+StartEc", "INVALID"};
			
	int orderingType;

	public JDScenarioFindResultComparator(int _orderingType) {
		// Values at or above ORDER_MAX fall back to ORDER_STARTEC; negative values are kept as
		// given and reach the default branch, which returns 0.
		if (_orderingType < ORDER_MAX) {
			orderingType = _orderingType;
		} else {
			orderingType = ORDER_STARTEC;
		}
	}

	@Override
	public int compare(Object _itm1, Object _itm2) {
		JDScenarioFindResult itm1 = (JDScenarioFindResult) _itm1;
		JDScenarioFindResult itm2 = (JDScenarioFindResult) _itm2;

		switch (orderingType) {
			case (ORDER_STARTEC): {
				// Only the sign of the difference is returned, e.g. start ecs 7 and 3 give 4,
				// which becomes 1.
				long res = itm1.getStartEc() - itm2.getStartEc();

				if (res > 0) {
					return 1;
				}
				if (res < 0) {
					return -1;
				} else {
					return 0;
				}
			}
			case (ORDER_SCENARIONAME): {
				int res = itm1.getScn().getName().compareTo(itm2.getScn().getName());

				if (res > 0) {
					return 1;
				}
				if (res < 0) {
					return -1;
				}
				// res==0 -> similar names, try compare by startec
				orderingType = ORDER_STARTEC;
				// Equal names are ordered by start ec by recursing with orderingType switched,
				// then restoring it before returning.
				res = compare(_itm1, _itm2);
				orderingType = ORDER_SCENARIONAME;
				return res;

			}
			case (ORDER_RESULTTYPE_AND_NAME): {
				// Complete results sort after incomplete ones, because a complete first item
				// returns 1.
				if (itm1.isComplete() && !itm2.isComplete()) {
					return 1;
				}
				if (!itm1.isComplete() && itm2.isComplete()) {
					return -1;
				}
				orderingType = ORDER_SCENARIONAME;
				int res = compare(_itm1, _itm2);
				orderingType = ORDER_RESULTTYPE_AND_NAME;
				return res;
			}
			case (ORDER_RESULTTYPE_AND_EC): {
				if (itm1.isComplete() && !itm2.isComplete()) {
					return 1;
				}
				if (!itm1.isComplete() && itm2.isComplete()) {
					return -1;
				}
				orderingType = ORDER_STARTEC;
				int res = compare(_itm1, _itm2);
				orderingType = ORDER_RESULTTYPE_AND_EC;
				return res;
			}
			default: {
				System.out.println("unknown ordering type");
				return 0;
			}
		}

	}
	/**
	 * Negative and out-of-range types both map to the last label in the array.
	 */
	public static String getOrderingTypeString(int _orderingType) {
		if (_orderingType < 0) {
		return orderingTypeString[ORDER_MAX];			
		} else if (_orderingType < ORDER_MAX){
		return orderingTypeString[_orderingType];
		} else {
			return orderingTypeString[ORDER_MAX];
		}
	}
}
