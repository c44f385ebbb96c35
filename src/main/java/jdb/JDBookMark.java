/*
 * Holds a named, optionally annotated, inclusive range of ec numbers and tests whether a given ec
 * falls inside it.
 */
package jdb;

//*************************************************************
// simple bookmark
//*************************************************************
public class JDBookMark {
        long startEc;
        long endEc;
        String name;
        String note;
        
        //bookmark
        public JDBookMark(long _startEc, long _endEc, String _name,String _note)
        { startEc = _startEc; endEc = _endEc; name = _name;note=_note;}
        
        /**
         * Sets the note to an empty string rather than null.
         */
        public JDBookMark(long _startEc, long _endEc, String _name)
        { startEc = _startEc; endEc = _endEc; name = _name; note=""; }
        
        //is ec bookmarked
        public boolean isEcBookMarked(long _ec)
        { boolean res = false;
          // Both ends count: with 10 and 20, ecs 10 and 20 are marked and 21 is not. The setters
          // do not check order, and if startEc exceeds endEc no ec is marked.
          if (_ec >= startEc && _ec <= endEc) res = true;
          return res;
        }
        //  getters and setters
        public long getEndEc() {
            return endEc;
        }

        public void setEndEc(long endEc) {
            this.endEc = endEc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartEc() {
            return startEc;
        }

        public void setStartEc(long startEc) {
            this.startEc = startEc;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
        
    }
