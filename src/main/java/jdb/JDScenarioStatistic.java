/*
 * Tallies how often one named scenario was found and how often it failed; both counts start at
 * zero and only go up by one per addFind or addFail call.
 */
package jdb;

public class JDScenarioStatistic
{

   String scenarioName;
   Integer findCount = 0;
   Integer failCount = 0;

   public JDScenarioStatistic(String scenarioName)
   {
      this.scenarioName = scenarioName;
   }

   public Integer getFailCount()
   {
      return failCount;
   }

   public Integer getFindCount()
   {
      return findCount;
   }

   public String getScenarioName()
   {
      return scenarioName;
   }

   public void addFail()
   {
      failCount++;
   }

   public void addFind()
   {
      findCount++;
   }
}
