package beldenor.megatron.scngen;

import jddiagdb4.megatron.JDIEventFilter;

/**
 * filtering of event sequences for a special ESA item type
 */
public abstract class JDEsaEventFilter implements JDIEventFilter
{
  /**
   * This is the key under which JDEventListFilter registers the filter. Another filter added for
   * the same type replaces this one.
   */
  private int itemType4Filter;
  private String description;

  /**
   * custom filter for certain item type
   * @param itemType4Filter
   * @param description
   */
  public JDEsaEventFilter(int itemType4Filter, String description)
  {
    super();
    this.itemType4Filter = itemType4Filter;
    this.description = description;
  }
  /**
   * get the item type we filter for
   * @return
   */
  public int getItemType4Filter()
  {
    return itemType4Filter;
  }

  public String getFilterDescription()
  {
    return description;
  }

}
