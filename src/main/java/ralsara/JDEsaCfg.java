/*
 * Holds one station's configuration: its logical id, address and name, plus its RINA items indexed
 * several ways for lookup. addRinaItem gives each item a sequential object id, files it by rina
 * id, by name and by object id, and records linked items in a separate list. createETCSNameMap
 * later resolves each item's ETCS name through a JDVsrMapping and builds a fourth index by that
 * name, which the ETCS lookups read; the logical id must be set before it runs. removeUnusedItems
 * prunes only the object-id index, so lookups over rinaMap or nameMap still see dropped items
 * while objidMap-based lookups and prints do not.
 */
package ralsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdbase.JDAssert;
import jdbase.JDLogger;

import beldenor.vsr.JDVsrItem;
import beldenor.vsr.JDVsrMapping;

public class JDEsaCfg
{
    /**
     * Maps a rina id to every item sharing that id, in insertion order; getAllItemsStartsWith and
     * getAllItems4Type scan this map.
     */
    private LinkedHashMap<Integer,List<JDRinaItem>> rinaMap = new LinkedHashMap<Integer,List<JDRinaItem>>();
    /**
     * Maps an object id to its item; the only index rebuilt by removeUnusedItems, and the one the
     * print methods and getItems4Type walk.
     */
    private LinkedHashMap<Integer,JDRinaItem> objidMap = new LinkedHashMap<Integer,JDRinaItem>();
    /**
     * Maps an item name to every item with that name; iteration follows first insertion, which
     * decides what the prefix lookups return first.
     */
    private LinkedHashMap<String,List<JDRinaItem>> nameMap = new LinkedHashMap<String,List<JDRinaItem>>();
    private LinkedHashMap<Integer,JDJCItem> jcMap = new LinkedHashMap<Integer,JDJCItem>();
    /**
     * Neither JC map is filled in this class; both are handed out by reference from their getters,
     * and isJCInCfg consults only this one.
     */
    private LinkedHashMap<Integer,JDJCItem> zatJcMap = new LinkedHashMap<Integer,JDJCItem>();

    /**
     * Maps an ETCS name to its items and is filled by createETCSNameMap; it is empty until then,
     * so the ETCS lookups return null before it runs.
     */
    private LinkedHashMap<String,List<JDRinaItem>> etcsNameMap = new LinkedHashMap<String,List<JDRinaItem>>();

    private JDHnCfg hnCfg;

    private List<JDRinaItem> linkedItems = new LinkedList<JDRinaItem>();

    private int stationLogicalId = -1;
    private String stationAddress;
    private String stationName;

    /**
     * The next object id handed out by addRinaItem, starting at 0.
     */
    private int objId = 0;

    public LinkedHashMap<Integer,JDJCItem> getJcMap()
    {
        return jcMap;
    }

    public JDJCItem getJC(int id)
    {
        return jcMap.get(id);
    }

    public List<JDRinaItem> getItem4RinaId(int id)
    {
        return rinaMap.get(id);
    }

    public JDRinaItem getItem4ObjId(int objId)
    {
        return objidMap.get(objId);
    }

    public List<JDRinaItem> getItem4Name(String name)
    {
        return nameMap.get(name);
    }

    /**
     * Requires exactly six characters and returns the list of the first name, in insertion order,
     * that begins with them.
     */
    public List<JDRinaItem> getItem4ShortName(String name)
    {
        JDAssert.REQUIRE((name.length() == 6), "!(name.length()==6)");

        Set<Map.Entry<String,List<JDRinaItem>>> entrySet = nameMap.entrySet();
        for (Map.Entry<String,List<JDRinaItem>> entry : entrySet) {
            String key = entry.getKey();
            if (key.startsWith(name)) {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * The same scan without the length check; it returns null if no name matches.
     */
    public List<JDRinaItem> getFirstItem4NamePrefix(String namePrefix)
    {
        Set<Map.Entry<String,List<JDRinaItem>>> entrySet = nameMap.entrySet();
        for (Map.Entry<String,List<JDRinaItem>> entry : entrySet) {
            if (entry.getKey().startsWith(namePrefix)) {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * Walks matching names in insertion order and returns the first item of the given type; items
     * with type -1 never match, so asking for type -1 always returns null.
     */
    public JDRinaItem getFirstItem4NamePrefixAndType(String namePrefix, int type)
    {
        Set<Map.Entry<String,List<JDRinaItem>>> entrySet = nameMap.entrySet();
        for (Map.Entry<String,List<JDRinaItem>> entry : entrySet) {
            if (entry.getKey().startsWith(namePrefix)) {
                List<JDRinaItem> value = entry.getValue();
                for (JDRinaItem jDRinaItem : value) {
                    if (jDRinaItem.getType() != -1 && jDRinaItem.getType() == type) {
                        return jDRinaItem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Scans rinaMap rather than objidMap, so items removed by removeUnusedItems are still
     * included; the result is a new list, empty when nothing matches.
     */
    public List<JDRinaItem> getAllItemsStartsWith(String name)
    {
        List<JDRinaItem> res = new ArrayList<JDRinaItem>();

        Collection<List<JDRinaItem>> values = rinaMap.values();
        for (List<JDRinaItem> value : values) {
            for (JDRinaItem jDRinaItem : value) {
                if (jDRinaItem.getName().startsWith(name)) {
                    res.add(jDRinaItem);
                }
            }
        }

        return res;
    }

    /**
     * Also reads rinaMap, so asking for type -1 returns the items that removeUnusedItems dropped
     * from objidMap.
     */
    public List<JDRinaItem> getAllItems4Type(int type)
    {
        List<JDRinaItem> res = new ArrayList<JDRinaItem>();

        Collection<List<JDRinaItem>> values = rinaMap.values();
        for (List<JDRinaItem> value : values) {
            for (JDRinaItem jDRinaItem : value) {
                if (jDRinaItem.getType() == type) {
                    res.add(jDRinaItem);
                }
            }
        }

        return res;
    }

    /**
     * Consults zatJcMap only, so a JC held just in jcMap reports false.
     */
    public boolean isJCInCfg(int jcid)
    {
        JDJCItem jcitem = zatJcMap.get(jcid);
        return jcitem != null;
    }

    /**
     * Copies objidMap into a new LinkedHashMap, keeping order and skipping type -1 items; rinaMap,
     * nameMap, linkedItems and etcsNameMap keep their entries.
     */
    public void removeUnusedItems()
    {
        LinkedHashMap<Integer,JDRinaItem> objidMapTmp = new LinkedHashMap<Integer,JDRinaItem>();
        Collection<JDRinaItem> col = objidMap.values();
        for (JDRinaItem item : col) {
            if (item.getType() != -1) { //type -1 -> item is dropped
                objidMapTmp.put(item.getObjId(), item);
            }
        }
        objidMap = objidMapTmp;
    }

    /**
     * The object id is assigned before indexing because objidMap is keyed by it; e.g. the third
     * item added gets id 2. An item whose rina id or name is already present is appended to that
     * list, so duplicates are kept rather than replaced.
     */
    public void addRinaItem(JDRinaItem ritem)
    {
        ritem.setObjId(objId);
        objId++;

        List<JDRinaItem> ritemList = rinaMap.get(ritem.getRina());
        if (ritemList != null) {
            ritemList.add(ritem);
        } else {
            ritemList = new ArrayList<JDRinaItem>();
            ritemList.add(ritem);
            rinaMap.put(ritem.getRina(), ritemList);
        }

        List<JDRinaItem> itemNameMap = nameMap.get(ritem.getName());
        if (itemNameMap != null) {
            itemNameMap.add(ritem);
        } else {
            itemNameMap = new ArrayList<JDRinaItem>();
            itemNameMap.add(ritem);
            nameMap.put(ritem.getName(), itemNameMap);
        }
        objidMap.put(ritem.getObjId(), ritem);

        if (ritem.isLinkedItem()) {
            linkedItems.add(ritem);
        }
    }

    public String getStationName()
    {
        return stationName;
    }

    public void setStationName(String stationName)
    {
        this.stationName = stationName;
    }

    public int getStationLogicalId()
    {
        return stationLogicalId;
    }

    public void setStationLogicalId(int stationLogicalId)
    {
        this.stationLogicalId = stationLogicalId;
    }

    public String getStationAddress()
    {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress)
    {
        this.stationAddress = stationAddress;
    }

    /**
     * Joins address and name with a colon; either one unset appears as null in the string.
     */
    public String getUniDbTypeName()
    {
        return stationAddress + ":" + stationName;
    }

    public void printEsaCfgAll()
    {
        JDLogger.MsgI("stationName:" + stationName);
        JDLogger.MsgI("stationLogicalId:" + stationLogicalId);
        JDLogger.MsgI("stationAddress:" + stationAddress);
        JDLogger.MsgI("ESA ITEMS:");

        Collection<JDRinaItem> values = objidMap.values();
        for (JDRinaItem value : values) {
            JDLogger.MsgI(value.toOneLineInfoString());
        }
        JDLogger.MsgI("ESA ITEMS END");
    }

    public void printEsaCfgKU()
    {
        JDLogger.MsgI("stationName:" + stationName);
        JDLogger.MsgI("stationLogicalId:" + stationLogicalId);
        JDLogger.MsgI("stationAddress:" + stationAddress);
        JDLogger.MsgI("ESA ITEMS:");

        Collection<JDRinaItem> values = objidMap.values();
        for (JDRinaItem value : values) {
            if (value.getType() == JDRinaItem.TYPE_KU) {
                JDLogger.MsgI(value.toOneLineInfoString());
            }
        }
        JDLogger.MsgI("ESA ITEMS END");
    }

    public void printRinaItems()
    {
        JDLogger.MsgI("stationName:" + stationName);
        JDLogger.MsgI("stationLogicalId:" + stationLogicalId);
        JDLogger.MsgI("stationAddress:" + stationAddress);
        JDLogger.MsgI("RINA ITEMS:");

        Collection<List<JDRinaItem>> values = rinaMap.values();
        for (List<JDRinaItem> value : values) {
            for (JDRinaItem jDRinaItem : value) {
                JDLogger.MsgI(jDRinaItem.toString());
            }
        }
        JDLogger.MsgI("RINA ITEMS END");
    }

    /**
     * Lists only KU items whose ETCS name starts with the prefix; items without an ETCS name are
     * skipped, so items appear only once createETCSNameMap has resolved them.
     */
    public void printEsaCfgKU(String withPrefix)
    {
        JDLogger.MsgI("stationName:" + stationName);
        JDLogger.MsgI("stationLogicalId:" + stationLogicalId);
        JDLogger.MsgI("stationAddress:" + stationAddress);
        JDLogger.MsgI("ESA ITEMS:");

        Collection<JDRinaItem> values = objidMap.values();
        for (JDRinaItem value : values) {
            if (value.getType() == JDRinaItem.TYPE_KU && value.getEtcsName() != null && value.getEtcsName().startsWith(withPrefix)) {
                JDLogger.MsgI(value.toOneLineInfoString());
            }
        }
        JDLogger.MsgI("ESA ITEMS END");
    }

    /**
     * Resolves every item in nameMap and logs hit and miss counts; this includes items that
     * removeUnusedItems dropped from objidMap.
     */
    public void createETCSNameMap(JDVsrMapping vsr)
    {
        JDAssert.REQUIRE(stationLogicalId != -1, "!(stationLogicalId != -1) for station: " + stationName);

        int found = 0;
        int notFound = 0;

        Collection<List<JDRinaItem>> values = nameMap.values();
        for (List<JDRinaItem> value : values) {
            for (JDRinaItem jDRinaItem : value) {
                String name = jDRinaItem.getName();

                // A help name, when set, replaces the name as the lookup key.
                if(jDRinaItem.getHelpName() != null) {
                    name = jDRinaItem.getHelpName();    
                }

                JDVsrItem item4EsaName = null;
                // Items of this type go straight to the six-character lookup; all others try the
                // exact lookup first and fall back to getItem4EsaIdAndNameFuckedSix when it
                // returns null.
                if(jDRinaItem.getType() == JDRinaItem.TYPE_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL) {
                    item4EsaName = vsr.getItem4EsaIdAndNameFuckedSix(stationLogicalId, name,jDRinaItem.getType());
                } else {
                    item4EsaName = vsr.getItem4EsaIdAndName(stationLogicalId, name, jDRinaItem.getType());
                }

                if (item4EsaName == null) {
                    item4EsaName = vsr.getItem4EsaIdAndNameFuckedSix(stationLogicalId, name, jDRinaItem.getType());
                }

                if (item4EsaName != null) {
                    // For this type the ETCS name is cut to its first six characters, both on the
                    // item and as the map key, so a shorter name would make substring throw
                    // StringIndexOutOfBoundsException; e.g. "ABCDEFG" is stored under "ABCDEF".
                    if(jDRinaItem.getType() == JDRinaItem.TYPE_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL) {
                        jDRinaItem.setEtcsName(item4EsaName.getEtcsName().substring(0, 6));    
                    } else {
                        jDRinaItem.setEtcsName(item4EsaName.getEtcsName());     
                    }

                    found++;
                    // Items that resolve to the same ETCS name share one list; the put below
                    // stores an existing list again under the same key, so earlier items stay in
                    // it.
                    List<JDRinaItem> etcsItems = etcsNameMap.get(jDRinaItem.getEtcsName());
                    if (etcsItems == null) {
                        etcsItems = new ArrayList<JDRinaItem>();
                    }
                    etcsItems.add(jDRinaItem);

                    if(jDRinaItem.getType() == JDRinaItem.TYPE_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL) { 
                        etcsNameMap.put(item4EsaName.getEtcsName().substring(0, 6), etcsItems);
                    } else {
                        etcsNameMap.put(item4EsaName.getEtcsName(), etcsItems);       
                    }

                } else {
                    notFound++;
                }
            }
        }

        JDLogger.MsgI("found ETCS names:" + found);
        JDLogger.MsgI("not found ETCS names:" + notFound);
    }

    /**
     * Returns the last item in the list with the given type, or null when the name is unknown or
     * no item has that type.
     */
    public JDRinaItem getItem4ETCSName(String etcsName, int type)
    {
        List<JDRinaItem> items = etcsNameMap.get(etcsName);
        if (items != null) {
            JDRinaItem res = null;
            int count = 0;
            for (JDRinaItem jDRinaItem : items) {
                if (jDRinaItem.getType() == type) {
                    count++;
                    res = jDRinaItem;
                }
            }

            if(type != JDRinaItem.TYPE_KU) { //several KU items may share one ETCS name
                JDAssert.REQUIRE(count <= 1, "!(count <= 1)");
            }

            return res;
        }

        return null;
    }

    /**
     * Stops at the first ETCS key in insertion order that starts with the prefix and returns that
     * entry's match or null, without trying later keys that also match.
     */
    public JDRinaItem getItem4ETCSNamePrefix(String etcsName, int type)
    {
        Set<Map.Entry<String,List<JDRinaItem>>> entrySet = etcsNameMap.entrySet();
        for (Map.Entry<String,List<JDRinaItem>> entry : entrySet) {
            if (entry.getKey().startsWith(etcsName)) {
                List<JDRinaItem> items = entry.getValue();

                if (items != null) {
                    JDRinaItem res = null;
                    int count = 0;
                    for (JDRinaItem jDRinaItem : items) {
                        if (jDRinaItem.getType() == type) {
                            count++;
                            res = jDRinaItem;
                        }
                    }
                    if(type != JDRinaItem.TYPE_KU) { //several KU items may share one ETCS name
                        JDAssert.REQUIRE(count <= 1, "!(count <= 1)");
                    }
                    return res;
                }
            }
        }

        return null;
    }

    /**
     * Reads objidMap, so items dropped by removeUnusedItems are excluded; the result is a new
     * list, empty when none match.
     */
    public List<JDRinaItem> getItems4Type(int type)
    {
        List<JDRinaItem> res = new ArrayList<JDRinaItem>();

        Collection<JDRinaItem> items = objidMap.values();

        if (items != null) {
            int count = 0;
            for (JDRinaItem jDRinaItem : items) {
                if (jDRinaItem.getType() == type) {
                    count++;
                    res.add(jDRinaItem);
                }
            }

            return res;
        }

        return null;
    }

    public LinkedHashMap<Integer,JDJCItem> getZatJcMap()
    {
        return zatJcMap;
    }

    /**
     * Returned by reference; addRinaItem and addLinkedItem both append to it.
     */
    public List<JDRinaItem> getLinkedItems()
    {
        return linkedItems;
    }

    public void addLinkedItem(JDRinaItem linkedItem)
    {
        linkedItems.add(linkedItem);

    }

    public JDHnCfg getHnCfg()
    {
        return hnCfg;
    }

    public void setHnCfg(JDHnCfg hnCfg)
    {
        this.hnCfg = hnCfg;
    }
}
