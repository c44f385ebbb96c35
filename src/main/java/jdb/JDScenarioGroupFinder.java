/*
 * Runs the scenario search for one subgroup of a scenario group, chosen by index. A subgroup names
 * a filter file, read from filterDir, and scenario files, read from scnDir. The filter is loaded
 * into the shared JDDiagDb. Each scenario file is then parsed with JDScenarioLoadSave and queued
 * in one reused JDScenarioFinder, and the search runs over the queued scenarios. setGroup must be
 * called first, and progress, log records and failures go to the JDScenarioFindProgress passed in.
 */
package jdb;

import java.io.File;

public class JDScenarioGroupFinder
{
   JDDiagDb diagDb;
   JDScenarioGroup group;
   JDScenarioFinder finder;
   String filterDir;
   String scnDir;

   public JDScenarioGroupFinder(JDDiagDb _diagDb, String _filterDir, String _scnDir)
   {
      diagDb = _diagDb;
      group = null;
      // One finder serves every call, so it is emptied after each search and on each scenario
      // failure, which keeps scenarios of one subgroup out of the next.
      finder = new JDScenarioFinder(_diagDb);
      filterDir = _filterDir;
      scnDir = _scnDir;

   }
   public void setGroup(JDScenarioGroup group)
   {
      this.group = group;
   }

   public int getSubGroupCount()
   {
      if (group != null)
      {
         return group.getSubGroupsCount();
      }
      return 0;
   }

   public void findSubGroup(int _idx, JDScenarioFindProgress _progress)
   {
      boolean res = false;
      if (group != null)
      {
         JDScenarioSubGroup subgroup = group.getSubGroup(_idx);
         _progress.getLog().setCurrentGroup(_idx);
         _progress.getLog().addRecord(
                 new JDLogRecord("Finding subgroup: \"" + subgroup.getName() + "\"", JDLogRecord.MSGTYPE_INFO, _idx)
                 );
         // If the filter load fails, the method returns early, so neither the END record nor
         // clearCurrentGroup runs and the log keeps the current group set.
         res = diagDb.loadFilterFromFile(filterDir + File.separator + subgroup.getFilter());
         if (res == true)
         {
            JDScenarioLoadSave scnLoader = new JDScenarioLoadSave();
            for (int i = 0; i < subgroup.getScenarioCount(); i++)
            {
               res = scnLoader.openFile(scnDir + File.separator + subgroup.getScenario(i));
               if (res == false)
               {
                  _progress.setStatus(JDScenarioFindProgress.FindStatus.FAILED);
                  _progress.setErrorS("Scenario: " + subgroup.getScenario(i) + " : " + scnLoader.getErrorMsg());
                  finder.clear();
                  return;
               } else
               {
                  JDScenario scn = scnLoader.getScenario();
                  // A file can open yet yield no scenario; that is handled like a failed open, and
                  // the search is skipped for the whole subgroup.
                  if (scn == null)
                  {
                     _progress.setStatus(JDScenarioFindProgress.FindStatus.FAILED);
                     _progress.setErrorS("Scenario: " + subgroup.getScenario(i) + " : " + scnLoader.getErrorMsg());
                     finder.clear();
                     return;
                  }
                  finder.addScenario(scn);
               }
            }
            finder.findScenarios(_progress);
            finder.clear();
         } else
         {
            _progress.setStatus(JDScenarioFindProgress.FindStatus.FAILED);
            _progress.setErrorS("Load Filter from file:" + filterDir + File.separator + subgroup.getFilter() + " failed");
            return;
         }
         _progress.getLog().addRecord(
                 new JDLogRecord("Finding subgroup: \"" + subgroup.getName() + "\" END", JDLogRecord.MSGTYPE_INFO, _idx)
                 );
         _progress.getLog().clearCurrentGroup();

      } else
      {
         // Reached only when no group was set, whatever _idx is.
         _progress.setStatus(JDScenarioFindProgress.FindStatus.FAILED);
         _progress.setErrorS("invalid subgroup idx");

      }
   }
}
