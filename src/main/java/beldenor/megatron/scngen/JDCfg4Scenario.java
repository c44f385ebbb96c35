/*
 * Loads one RBC diagnostic configuration and a set of ESA decoders when constructed, then answers
 * lookups over both for scenario generation. The RBC side comes either from a .rbc database file
 * or from a configuration directory, and checkCfg is run on it before use. RBC queries walk the
 * configuration tree to a fixed FSA_LIST node under root and filter its subnodes by subtype and
 * name prefix. ESA queries scan the decoders in the order their directories were given, matching
 * on station name or station logical id. addETCSNames fills each ESA's ETCS name map from a VSR
 * mapping.
 */
package beldenor.megatron.scngen;

import java.util.ArrayList;
import java.util.List;

import jdbase.JDAssert;
import jdbase.JDLogger;
import jdbase.JDPath;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.megatron.VelneTixException;

import ralsara.JDEsaCfgOpener;
import ralsara.JDEsaDecoder;
import ralsara.JDRinaItem;

import beldenor.JDRbcDiagCfg;
import beldenor.vsr.JDVsrMapping;

import rbcdiagtree.JDBeldeNorNode;

/**
 * combines the configurations
 */
public class JDCfg4Scenario
{
  /**
   * The checked RBC diagnostic configuration tree, set once by a constructor from whichever loader
   * the path suffix selects.
   */
  private JDRbcDiagCfg         rbcCfg;
  private String               rbcDir;

  /**
   * ESA decoders in the order their directories were passed; every lookup below returns the first
   * match in this order.
   */
  private List<JDEsaDecoder>   esaDecs = new ArrayList<>();

  /**
   * a directory is passed with the required cfg
   * @throws VelneTixException when an ESA directory cannot be loaded
   */
  public JDCfg4Scenario(String rbcDir, String[] esaDirs) throws VelneTixException
  {
    // either a rbc db file or a cfg directory is passed
    
    this.rbcDir = rbcDir;
    
    // The suffix check picks the source: for example "cfg/line.rbc" is opened as a database, while
    // "cfg/line" is read as a configuration directory with rbcdiagmain.xml as the main file name.
    if(rbcDir.endsWith(".rbc"))
    {
      rbcCfg = loadRbcCFGFromRbcDb(rbcDir);
    }
    else
    {
      this.rbcCfg = loadRbcCFG(rbcDir);
    }

    for(String esaDir : esaDirs)
    {
      // Directories are opened in the given order, after the RBC configuration has already been
      // loaded and checked.
      JDEsaDecoder esaCfg = JDEsaCfgOpener.openEsaCfgDir(esaDir);
      if(esaCfg==null)
      {
        JDLogger.MsgE("ESA Cfg is null 4 dir:" + esaDir);
        throw new VelneTixException("loading ESA cfg failed:" + esaDir);
      }
      // Logs the station name, logical id and database type name so each loaded ESA can be told
      // apart in the log.
      JDLogger.MsgI("ESA:"+esaCfg.getEsaCfg().getStationName() + " logId:" + esaCfg.getEsaCfg().getStationLogicalId() + " UniDbId:" + esaCfg.getEsaCfg().getUniDbTypeName());
      esaDecs.add(esaCfg);
    }
  }

  /**
   * @param rbcDir path to rbc cfg
   * @param esaDirs esa directory list
   * @throws VelneTixException
   */
  public JDCfg4Scenario(String rbcDir, List<String> esaDirs) throws VelneTixException
  {
    // either a rbc db file or a cfg directory is passed
    
    this.rbcDir = rbcDir;
    // Same suffix rule as the array constructor; only the container type of esaDirs differs.
    if(rbcDir.endsWith(".rbc"))
    {
      rbcCfg = loadRbcCFGFromRbcDb(rbcDir);
    }
    else
    {
      rbcCfg = loadRbcCFG(rbcDir);
    }

    for(String esaDir : esaDirs)
    {
      JDEsaDecoder esaCfg = JDEsaCfgOpener.openEsaCfgDir(esaDir);
      // A directory that cannot be opened aborts the construction with VelneTixException, so no
      // scenario cfg is built with a missing ESA.
      if(esaCfg==null)
      {
        JDLogger.MsgE("ESA Cfg is null 4 dir:" + esaDir);
        throw new VelneTixException("loading ESA cfg failed:" + esaDir);
      }
      JDLogger.MsgI("ESA:"+esaCfg.getEsaCfg().getStationName() + " logId:" + esaCfg.getEsaCfg().getStationLogicalId() + " UniDbId:" + esaCfg.getEsaCfg().getUniDbTypeName());
      esaDecs.add(esaCfg);
    }
  }

  

  /**
   * load the RBC configuration from a directory
   * @param rbcCfgDir
   * @return the rbc cfg
   */
  private static JDRbcDiagCfg loadRbcCFG(String rbcCfgDir)
  {
    // The directory and the fixed main file name rbcdiagmain.xml are handed to JDRbcDiagCfg, then
    // checkCfg validates the tree; any exception from the check is caught here, its message logged
    // and the failure reported through JDAssert.FAIL.
    JDRbcDiagCfg rbcfgtree = new JDRbcDiagCfg(rbcCfgDir, "rbcdiagmain.xml");
    try
    {
      rbcfgtree.checkCfg();
    }
    catch(Exception ex)
    {
      JDLogger.MsgE(ex.getMessage());
      JDAssert.FAIL("rbc cfg check failed");
    }
    return rbcfgtree;
  }
  /**
   * load the RBC configuration from a rbc db
   * @param rbcCfgDir
   * @return the rbc cfg
   */
  private static JDRbcDiagCfg loadRbcCFGFromRbcDb(String rbcCfgDir)
  {
    // Opens the database, builds the configuration tree from its decoders with the same main file
    // name as the directory loader, checks it, and closes the database only after the tree has
    // been built and checked.
    JDDiagDb4 db4 = new JDDiagDb4();
    db4.openDb(rbcCfgDir);
    List<JDDiagDb4Decoder> decoders = db4.getDecoders();
    JDRbcDiagCfg rbcfgtree = new JDRbcDiagCfg(decoders, "rbcdiagmain.xml");
    try
    {
      rbcfgtree.checkCfg();
    }
    catch(Exception ex)
    {
      JDLogger.MsgE(ex.getMessage());
      JDAssert.FAIL("rbc cfg check failed");
    }
    db4.closeDb();
    return rbcfgtree;
  }

  public JDRbcDiagCfg getRbcCfg()
  {
    return rbcCfg;
  }

  public void printLoadedCFGs()
  {
    // Writes the RBC database type, then each ESA's database type and quoted station name, each
    // group between marker lines.
    JDLogger.MsgI("<<<RBC>>>");
    if(rbcCfg!=null)
    {
      JDLogger.MsgI("DB_UNI_ID_RBC:" + rbcCfg.getInfrastructure().getDbUniType());
    }
    JDLogger.MsgI("<<<>>>");

    JDLogger.MsgI("<<<ESA>>>");
    for(JDEsaDecoder esaDec : esaDecs)
    {
      JDLogger.MsgI("DB_UNI_ID_ESA:" + esaDec.getEsaCfg().getUniDbTypeName());
      JDLogger.MsgI("ESA_NAME:\"" + esaDec.getEsaCfg().getStationName() + "\"");
    }
    JDLogger.MsgI("<<<>>>");
  }
  public void printLoaded_ESA_KU()
  {
    JDLogger.MsgI("<<<ESA>>>");
    for(JDEsaDecoder esaDec : esaDecs)
    {
      JDLogger.MsgI("DB_UNI_ID_ESA:" + esaDec.getEsaCfg().getUniDbTypeName());
      // For each ESA in load order, prints its database type followed by the ESA configuration's
      // own KU listing; the overload below passes a name prefix through to narrow that listing.
      esaDec.getEsaCfg().printEsaCfgKU();
    }
    JDLogger.MsgI("<<<>>>");
  }
  /**
   * print all KU with a certain prefix in ESA
   * @param withPrefix
   */
  public void printLoaded_ESA_KU(String withPrefix)
  {
    JDLogger.MsgI("<<<ESA>>>");
    for(JDEsaDecoder esaDec : esaDecs)
    {
      JDLogger.MsgI("DB_UNI_ID_ESA:" + esaDec.getEsaCfg().getUniDbTypeName());
      esaDec.getEsaCfg().printEsaCfgKU(withPrefix);
    }
    JDLogger.MsgI("<<<>>>");
  }

  public void printLoaded_RBC_KU()
  {
    if(rbcCfg!=null)
    {
      // The path is the root node's name followed by /root/ and the layer path, so a root named R
      // gives R/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST.
      JDPath path = new JDPath(rbcCfg.getRoot().getName() + "/root/" + "Layer_CommonBase_TrackSectionStatus/FSA_LIST");
      JDBeldeNorNode elementForPath = rbcCfg.getRoot().getElementForPath(path);
      List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
      for(JDBeldeNorNode subnode : subnodes)
      {
        // Only subnodes of subtype CTrackSecDynStatus are listed; other subnodes of the list are
        // skipped.
        if(subnode.getSubType().equals("CTrackSecDynStatus"))
        {
          JDLogger.MsgI("" + subnode.getName());
        }
      }
    }
  }
  /**
   * print all RBC KU with a certain prefix
   * @param prefix
   */
  public void printLoaded_RBC_KU4Prefix(String prefix)
  {
    if(rbcCfg!=null)
    {
      JDPath path = new JDPath(rbcCfg.getRoot().getName() + "/root/" + "Layer_CommonBase_TrackSectionStatus/FSA_LIST");
      JDBeldeNorNode elementForPath = rbcCfg.getRoot().getElementForPath(path);
      List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
      for(JDBeldeNorNode subnode : subnodes)
      {
        // Both conditions must hold; startsWith compares case-sensitively from the first character
        // of the node name.
        if(subnode.getSubType().equals("CTrackSecDynStatus") && subnode.getName().startsWith(prefix))
        {
          JDLogger.MsgI(subnode.getName());
        }
      }
    }
  }

  /**
   * return all RBC TC KUs with prefix
   * @param prefix
   * @return KUs in a list
   */
  public List<JDBeldeNorNode> getLoaded_RBC_KU4Prefix(String prefix)
  {
    // Same selection as printLoaded_RBC_KU4Prefix but collects the nodes; with no RBC
    // configuration an empty list is returned, not null.
    List<JDBeldeNorNode> res = new ArrayList<>();
    if(rbcCfg!=null)
    {
      JDPath path = new JDPath(rbcCfg.getRoot().getName() + "/root/" + "Layer_CommonBase_TrackSectionStatus/FSA_LIST");
      JDBeldeNorNode elementForPath = rbcCfg.getRoot().getElementForPath(path);
      List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
      for(JDBeldeNorNode subnode : subnodes)
      {
        if(subnode.getSubType().equals("CTrackSecDynStatus") && subnode.getName().startsWith(prefix))
        {
          res.add(subnode);
        }
      }
    }
    return res;
  }

  /**
   * return all one bit resolved refresh
   * @return list
   */
  public List<JDBeldeNorNode> getLoaded_RBC_OneBitRefresh()
  {
    // Unlike the other getters, the refresh list is returned unfiltered, and the result is null
    // rather than empty when no RBC configuration is set.
    if(rbcCfg!=null)
    {
      JDPath path = new JDPath(rbcCfg.getRoot().getName() + "/root/" + "Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST");
      JDBeldeNorNode elementForPath = rbcCfg.getRoot().getElementForPath(path);
      List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();

      return subnodes;
    }
    return null;
  }




  /**
   * return all RBC VC KUs with prefix
   * @param prefix
   * @return KUs in a list
   */
  public List<JDBeldeNorNode> getLoaded_RBC_VC4Prefix(String prefix)
  {
    List<JDBeldeNorNode> res = new ArrayList<>();
    if(rbcCfg!=null)
    {
      // Train routes are taken from the Layer_Ixl_TrainRoute list and selected by subtype
      // CIxlTrainRouteDyn plus the name prefix.
      JDPath path = new JDPath(rbcCfg.getRoot().getName() + "/root/" + "Layer_Ixl_TrainRoute/FSA_LIST");
      JDBeldeNorNode elementForPath = rbcCfg.getRoot().getElementForPath(path);
      List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
      for(JDBeldeNorNode subnode : subnodes)
      {
        if(subnode.getSubType().equals("CIxlTrainRouteDyn") && subnode.getName().startsWith(prefix))
        {
          res.add(subnode);
        }
      }
    }
    return res;
  }

  public List<JDBeldeNorNode> getLoaded_RBC_VC()
  {
    // Same route selection as getLoaded_RBC_VC4Prefix without the prefix test.
    List<JDBeldeNorNode> res = new ArrayList<>();
    if(rbcCfg!=null)
    {
      JDPath path = new JDPath(rbcCfg.getRoot().getName() + "/root/" + "Layer_Ixl_TrainRoute/FSA_LIST");
      JDBeldeNorNode elementForPath = rbcCfg.getRoot().getElementForPath(path);
      List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
      for(JDBeldeNorNode subnode : subnodes)
      {
        if(subnode.getSubType().equals("CIxlTrainRouteDyn"))
        {
          res.add(subnode);
        }
      }
    }
    return res;
  }


  /**
   * Returns the first decoder whose station name equals name exactly, or null when none matches.
   */
  public JDEsaDecoder getEsa4Name(String name)
  {
    for(JDEsaDecoder esaDec : esaDecs)
    {
      if(esaDec.getEsaCfg().getStationName().equals(name))
      {
        return esaDec;
      }
    }
    return null;
  }
  /**
   * Builds the ETCS name map of every loaded ESA configuration from the same VSR mapping.
   */
  public void addETCSNames(JDVsrMapping vsr)
  {
    for(JDEsaDecoder esaDec: esaDecs)
    {
      esaDec.getEsaCfg().createETCSNameMap(vsr);
    }
  }
  public List<JDEsaDecoder> getEsaDecs()
  {
    // The field's own list is returned, so changes made by a caller are seen by every lookup here.
    return esaDecs;
  }

  public JDRinaItem getEsaItem4EtcsNameAndType(int esaLogId, String etcsName, int itemType)
  {
    // res stays null until an ESA with the wanted logical id yields an item; a second non-null
    // item from another ESA with the same id is logged next to the first and reported through
    // JDAssert.FAIL. For example, two decoders with logical id 7 that both find the name raise the
    // conflict, while one finding it and one returning null yields the found item.
    JDRinaItem res = null;
    List<JDEsaDecoder> esaDecs = getEsaDecs();
    for(JDEsaDecoder jDEsaDecoder : esaDecs)
    {
      if(jDEsaDecoder.getEsaCfg().getStationLogicalId()==esaLogId)
      {
        JDRinaItem item4ETCSName = jDEsaDecoder.getEsaCfg().getItem4ETCSName(etcsName,itemType);
        if(res==null || item4ETCSName==null)
        {
          // OK
          if(item4ETCSName!=null)
          {
            res = item4ETCSName;
          }
        }
        else
        {
          JDLogger.MsgE("item4ETCSName:"  + item4ETCSName.toString());
          JDLogger.MsgE("res:"            + res.toString());
          JDAssert.FAIL("multiple items for same ETCS name & type exists!!!");
        }
      }
    }
    return res;
  }
  
  public JDRinaItem getEsaItem4EtcsNamePrefixAndType(int esaLogId, String etcsName, int itemType)
  {
    // Same conflict rule as getEsaItem4EtcsNameAndType, but each matching ESA is searched by ETCS
    // name prefix.
    JDRinaItem res = null;
    List<JDEsaDecoder> esaDecs = getEsaDecs();
    for(JDEsaDecoder jDEsaDecoder : esaDecs)
    {
      if(jDEsaDecoder.getEsaCfg().getStationLogicalId()==esaLogId)
      {
        JDRinaItem item4ETCSName = jDEsaDecoder.getEsaCfg().getItem4ETCSNamePrefix(etcsName,itemType);
        if(res==null || item4ETCSName==null)
        {
          // OK
          if(item4ETCSName!=null)
          {
            res = item4ETCSName;
          }
        }
        else
        {
          JDLogger.MsgE("item4ETCSName:"  + item4ETCSName.toString());
          JDLogger.MsgE("res:"            + res.toString());
          JDAssert.FAIL("multiple items for same ETCS name & type exists!!!");
        }
      }
    }
    return res;
  }

  public JDRinaItem getEsaItem4EsaNamePrefixAndType(int esaLogId, String esaName, int itemType)
  {
    // Same conflict rule, searching each matching ESA by its own item name prefix and taking that
    // ESA's first hit.
    JDRinaItem res = null;
    List<JDEsaDecoder> esaDecs = getEsaDecs();
    for(JDEsaDecoder jDEsaDecoder : esaDecs)
    {
      if(jDEsaDecoder.getEsaCfg().getStationLogicalId()==esaLogId)
      {
        JDRinaItem item4ESAName = jDEsaDecoder.getEsaCfg().getFirstItem4NamePrefixAndType(esaName,itemType);
        if(res==null || item4ESAName==null)
        {
          // OK
          if(item4ESAName!=null)
          {
            res = item4ESAName;
          }
        }
        else
        {
          JDLogger.MsgE("item4ETCSName:"  + item4ESAName.toString());
          JDLogger.MsgE("res:"            + res.toString());
          JDAssert.FAIL("multiple items for same ETCS name & type exists!!!");
        }
      }
    }
    return res;
  }

  public void showEsaItem4EtcsNameAndType(int esaLogId, int itemType)
  {
    List<JDEsaDecoder> esaDecs = getEsaDecs();
    for(JDEsaDecoder jDEsaDecoder : esaDecs)
    {
      if(jDEsaDecoder.getEsaCfg().getStationLogicalId()==esaLogId)
      {
        // Logs every item of the given type in each ESA with the logical id; no name is taken into
        // account.
        List<JDRinaItem> items4Type = jDEsaDecoder.getEsaCfg().getItems4Type(itemType);
        for(JDRinaItem jDRinaItem : items4Type)
        {
          JDLogger.MsgI("" + jDRinaItem.toString());
        }
      }

    }
  }
  /**
   * get decoder for station logical id
   * @param esaLogId
   * @return decoder
   */
  public JDEsaDecoder getEsa4LogId(int esaLogId)
  {
    // Returns the first decoder with the logical id, or null when no loaded ESA has that id.
    List<JDEsaDecoder> esaDecs = getEsaDecs();
    for(JDEsaDecoder jDEsaDecoder : esaDecs)
    {
      if(jDEsaDecoder.getEsaCfg().getStationLogicalId()==esaLogId)
      {
        return jDEsaDecoder;
      }
    }

    return null;
  }

}
