package beldenor.megatron.scngen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdbase.JDLogger;
import jdbase.JDQueue;

import jddiagdb4.megatron.JDEventPairInProgress;
import jddiagdb4.megatron.JDIEventListFilter;
import jddiagdb4.megatron.VelneTixSpecificDb;
import jddiagdb4.megatron.report.JDDocReportMegatronStatistic;

import jddiagdb4decoder.JDIDataDecoder;

import ralsara.JDEsaDecoder;
import ralsara.JDRinaItem;

public class JDEventListFilter implements JDIEventListFilter
{
  private List<VelneTixSpecificDb>               diagDbs;
  private int                                      esaItemType;
  /**
   * This map is never cleared, so queues keep events from earlier filter calls. The final pass
   * sees those events too.
   */
  private Map<String, JDQueue<JDEventPairInProgress>> itemMap         = new HashMap<String, JDQueue<JDEventPairInProgress>>();
  private int                                      queueLength;
  // filter of different type
  private Map<Integer, JDEsaEventFilter>           eventTypeFilterMap = new HashMap<Integer, JDEsaEventFilter>();
  private JDDocReportMegatronStatistic             stats = new JDDocReportMegatronStatistic();

  /**
   * filter the valid events 4 all possible directions
   * @param diagDbs
   * @param queueLength
   */
  public JDEventListFilter(List<VelneTixSpecificDb> diagDbs, int queueLength)
  {
    super();
    this.diagDbs = diagDbs;
    this.queueLength = queueLength;
  }

  /**
   * find the ESA object of a specified uni-db-id
   * @param dbaseId
   * @param objId
   * @return
   */
  protected JDRinaItem getItem4DbaseAndId(String dbaseId, long objId)
  {
    // Only ESA decoders are searched. objId is narrowed to int for the lookup. Returns null if no
    // db with this type name knows the id.
    for(VelneTixSpecificDb diagDb : diagDbs)
    {
      if(diagDb.getUniqueDbDataTypeName().equals(dbaseId))
      {
        JDIDataDecoder dec = diagDb.getDecoder();
        if(dec instanceof JDEsaDecoder)
        {
          JDEsaDecoder esaDec = (JDEsaDecoder)dec;
          JDRinaItem item4ObjId = esaDec.getEsaCfg().getItem4ObjId((int) objId);
          if(item4ObjId!=null)
          {
            return item4ObjId;
          }
        }
      }
    }
    return null;
  }

  @Override
  public List<JDEventPairInProgress> filter(List<JDEventPairInProgress> events)
  {
    List<JDEventPairInProgress> res = new ArrayList<JDEventPairInProgress>(events.size());

    // prepare the structure...
    for(JDEventPairInProgress ev : events)
    {
      // The key is the cause and effect db ids and object ids. Example: cause "A" with obj 5 and
      // effect "B" with obj 7 give "A::5::B::7".
      String objValId = "" + ev.getPair().getCause().getDbaseId() + "::" + ev.getPair().getCause().getObjId() +
                        "::" + ev.getPair().getEffect().getDbaseId() + "::" + ev.getPair().getEffect().getObjId();
      // one queue for each pair so we know when to throw out old objects and can filter the older values from the set
      JDQueue<JDEventPairInProgress> queue = itemMap.get(objValId);
      if(queue == null)
      {
        queue = new JDQueue<JDEventPairInProgress>(queueLength);
        itemMap.put(objValId, queue);
      }
      // add the object to the queue
      queue.add(ev);

      long objId = ev.getPair().getCause().getObjId();
      String dbaseId = ev.getPair().getCause().getDbaseId();

      // The filter type comes from the cause item only.
      JDRinaItem item4DbaseAndId = getItem4DbaseAndId(dbaseId, objId);
      System.out.println("dbaseId:" + dbaseId + " objId:" + objId);
      queue.print();
      if(item4DbaseAndId!=null)
      {
        // call the filter in case we have a filter for the current element
        int type = item4DbaseAndId.getType();
        filterQueue(type, queue, res, false);
      }
      else
      {
        // item of the queue and no filtering
        res.add(ev);
      }
    }
    // last pass over all non-empty queues
    JDLogger.MsgI("last filter call");

    Set<java.util.Map.Entry<String, JDQueue<JDEventPairInProgress>>> entrySet = itemMap.entrySet();
    for(java.util.Map.Entry<String, JDQueue<JDEventPairInProgress>> entry : entrySet)
    {
      String key = entry.getKey();
      JDQueue<JDEventPairInProgress> value = entry.getValue();
      // All entries of a queue share the same key, so the first one identifies the cause item for
      // the whole queue.
      if(value.getUsedSize()>0)
      {
        JDEventPairInProgress ev = value.get(0);
        long objId = ev.getPair().getCause().getObjId();
        String dbaseId = ev.getPair().getCause().getDbaseId();
        JDRinaItem item4DbaseAndId = getItem4DbaseAndId(dbaseId, objId);

        if(item4DbaseAndId!=null)
        {
          // this is one queue with one pair (same uni-id-object)
          int type = item4DbaseAndId.getType();
          filterQueue(type, value, res, true);
        }
      }
    }

    // we now have all reports
    stats = new JDDocReportMegatronStatistic();
    // go through all reports and add them to the statistic
    for(JDEventPairInProgress re : res)
    {
      if(re.isFound() == true)
      {
        stats.addFound();
        continue;
      }
      if(re.isTimeout() == true)
      {
        stats.addFailedTimeOut();
        continue;
      }
      if(re.isFailedWrongValue() == true)
      {
        stats.addFailed();
        continue;
      }
      if(re.isOKUnknownValue() == true)
      {
        stats.addUnused();
        continue;
      }
      JDLogger.MsgE("unknown value in report:" + re.toString());
    }

    // sort by end time
    res.sort(new Comparator<JDEventPairInProgress>()
    {
      @Override
      public int compare(JDEventPairInProgress o1, JDEventPairInProgress o2)
      {
        // The sign of the long difference is returned instead of casting it to int, which could
        // overflow.
        long val = o1.getEndTime() - o2.getEndTime();
        if(val > 0)
        {
          return 1;
        }
        if(val < 0)
        {
          return -1;
        }
        return 0;
      }
    });

    return res;
  }

  /**
   * call the specific filter for the object type...
   * or via default add option
   * @param type the type of the object
   * @param events
   * @param res add the result to the result set
   * @param lastCall
   */
  public void filterQueue(int type, JDQueue<JDEventPairInProgress> events, List<JDEventPairInProgress> res, boolean lastCall)
  {
    // Without a registered filter for the type, the element just added (getLast) is added; the last
    // call adds nothing, as each element was added when it came.
    JDEsaEventFilter filter4type = eventTypeFilterMap.get(type);
    if(filter4type != null)
    {
      filter4type.filterQueue(events, res, lastCall);
    }
    else if(!lastCall)
    {
      // default
      // we use the last element of the queue...
      res.add(events.getLast());
    }
  }

  public JDDocReportMegatronStatistic getStats()
  {
    return stats;
  }

  public void addFilter(JDEsaEventFilter evFilter)
  {
    // One filter per item type. A later filter with the same type replaces the earlier one.
    eventTypeFilterMap.put(evFilter.getItemType4Filter(), evFilter);
  }

  @Override
  public List<String> getFilterDescriptions()
  {
    Collection<JDEsaEventFilter> values = eventTypeFilterMap.values();
    ArrayList<String> desc = new ArrayList<String>();
    for(JDEsaEventFilter value : values)
    {
      desc.add(value.getFilterDescription());
    }
    return desc;
  }
}
