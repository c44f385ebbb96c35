/*
 * Turns filter name strings of the form "name::type" into one event list filter. The only
 * recognised name is EC_click. Each valid EC_click entry adds an anonymous filter to a single
 * shared JDEventListFilter, and null is returned when no entry matches. The added filter judges
 * each event by its neighbours in a queue of up to three, dropping short clicks that are
 * surrounded by identical cause values.
 */
package TelroVio;

import java.util.List;

import jdbase.JDLogger;
import jdbase.JDQueue;

import jddiagdb4.megatron.JDEventPairInProgress;
import jddiagdb4.megatron.JDIEventListFilter;
import jddiagdb4.megatron.JDIEventListFilterFactory;
import jddiagdb4.megatron.VelneTixSpecificDb;

import beldenor.megatron.scngen.JDEsaEventFilter;
import beldenor.megatron.scngen.JDEventListFilter;

/**
 * Provides user defined filters in string format
 * If no filter name can be parsed then null is returned
 * Currently supported filter names:
 * <ul>
 * <li>
 * EC_click::type - filter all EC from type
 * </li>
 * </ul>
 * 
 */
public class JDEsaEventListFilterFactory implements  JDIEventListFilterFactory{
    @Override
    public JDIEventListFilter createFilter4Name(List<String> filterNames, List<VelneTixSpecificDb> diagDbs) {
        JDEventListFilter res = null;
        String[] split;
        int type;
        for (String filterName:filterNames ){
            // "EC_click::5" splits into ["EC_click","5"]; "EC_click" alone or "a::b::c" fails the
            // length check and only logs a warning.
            split  = filterName.split("::");
            try{
                if (split.length == 2){
                    // The type is parsed before the name is checked, so "Other::x" logs an
                    // invalid-type warning while "Other::5" is skipped silently; a bad entry skips
                    // only itself.
                    type = Integer.parseInt(split[1]);
                    if (split[0].equals("EC_click")){
                        JDLogger.MsgI("filter " + split[0] + " added");
                        // Created on the first match, so the result stays null when nothing
                        // matches, and later matches add to the same instance.
                        if (res == null)
                            res = new JDEventListFilter(diagDbs,3);
                        res.addFilter(new JDEsaEventFilter(type,"EC_click") {

                            @Override
                            public void filterQueue(JDQueue<JDEventPairInProgress> events, List<JDEventPairInProgress> res, boolean lastCall) {
                                JDEventPairInProgress prev,curr,next;
                                long prevStartValue,nextStartValue;
                                if (lastCall == false){
                                    // The first event never reaches the middle slot, so it is
                                    // emitted here on the first call if it was not found.
                                    if (events.isFirstCall() && events.get(0).isFound() == false)
                                        res.add(events.get(0));
                                    // Only once three events are queued is the middle one judged.
                                    if (events.getUsedSize() == 3){

                                        prev = events.get(0);
                                        curr = events.get(1);
                                        next = events.get(2);
                                        prevStartValue = prev.getPair().getCause().getValue();       
                                        nextStartValue = next.getPair().getCause().getValue();       
                                        // same cause value around a short click: ignore this one and the next one
                                        if (prevStartValue == nextStartValue && next.getStartTime() - curr.getStartTime() < 400){
                                            JDLogger.MsgI("ignored:"+curr); 
                                            events.setIgnoreNext(true);
                                        }else{
                                            if (curr.isFound() == false){
                                                // An unfound middle event that follows an ignored
                                                // click is consumed by the flag instead of being
                                                // emitted.
                                                if (events.isIgnoreNext()){
                                                    JDLogger.MsgI("ignored next:"+curr); 
                                                    events.setIgnoreNext(false);
                                                }else{
                                                    res.add(curr);
                                                }
                                            }else{
                                                // A found event still clears the flag, so the skip
                                                // never carries past one position.
                                                if (events.isIgnoreNext())
                                                    events.setIgnoreNext(false);
                                            }
                                        }
                                    }
                                }else{
                                    // On the final call the newest event never reached the middle
                                    // slot, so the last used slot is emitted if it was not found.
                                    if (events.getUsedSize() == 2){
                                        if (events.get(1).isFound() == false)
                                            res.add(events.get(1));
                                    }else if (events.getUsedSize() == 3){
                                        if (events.get(2).isFound() == false)
                                            res.add(events.get(2));
                                    }
                                }
                                
                            }
                                                                            
                        });
                    }
                }else{
                    JDLogger.MsgW("invalid filter name:"+filterName);
                }
            }catch(NumberFormatException ex){
                JDLogger.MsgW("invalid type in filter name:"+filterName);
            }
        }
        return res;
    }

    
    
    
}
