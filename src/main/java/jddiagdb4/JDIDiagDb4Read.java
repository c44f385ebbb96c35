package jddiagdb4;

import java.util.List;

import jddiagdb4find.JDDb4Query4Find;

/**
 * Reads the ECs and items of a DB4 database: the bounds, pages of items by data index, and the
 * searches the finders use. Data indexes run from 0 to {@link #getDataCount()} - 1 in the order of
 * (EC, index in EC).
 */
public interface JDIDiagDb4Read {

	public long getDataCount();

	/** The lowest EC, or -1 when the database has no EC. */
	public long getFirstEc();

	/** The highest EC, or -1 when the database has no EC. */
	public long getLastEc();

	public long getEcCount();

	public long getStartTimeInMillis();

	public long getEndTimeInMillis();

	/** The ECs with from &lt; ec &lt;= to, in order. */
	public List<JDDiagDb4ItemAndEcHolder.JDEcRow> getEcRows(long from, long to);

	/** The items with data index in [fromDataIdx, fromDataIdx + count), in order, with their ECs. */
	public List<JDDiagDb4ItemAndEcHolder> getItems(long fromDataIdx, int count);

	/** Data index of the first item of the EC or of a later EC; the data count when there is none. */
	public long getDataIdx4Ec(long ec);

	/** The last EC whose time is not after the time; the first EC when all are later. */
	public long getEc4TimeInMillis(long timeInMillis);

	/**
	 * The first item after the position (ec, posInEc) of the object (-2: of any object); posInEc -1
	 * stands for the start of the EC. The last argument is reserved (callers pass 0).
	 */
	public JDDiagDb4FindResult getEcOfNextChange(long objId, long ec, long posInEc, int reserved);

	/** The last item before the position (ec, posInEc) of the object (-2: of any object). */
	public JDDiagDb4FindResult getEcOfPrevChange(long objId, long ec, long posInEc, int reserved);

	/**
	 * The first item matching the query at or after the position, searching at most maxItems items;
	 * without the query's raw flag only up to the end of the page of maxItems items that holds the
	 * position (the page a view shows).
	 */
	public JDDiagDb4FindResult getEcOfNextChange(JDDb4Query4Find query, JDDiagDb4Position from, int maxItems);

	/** As {@link #getEcOfNextChange(JDDb4Query4Find, JDDiagDb4Position, int)}, backwards. */
	public JDDiagDb4FindResult getEcOfPrevChange(JDDb4Query4Find query, JDDiagDb4Position from, int maxItems);
}
