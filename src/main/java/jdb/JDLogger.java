/*
 * Collects log records in insertion order and tags each one with the current group, where -1 means
 * no group is set. Callers set a group before a batch of messages, clear it afterwards, and later
 * pull that group's records back out.
 */
package jdb;

import java.util.Vector;

public class JDLogger {

    Vector<JDLogRecord> log = new Vector<JDLogRecord>();
    /**
     * While this is -1, the add*Message methods still stamp -1 on their records, but addRecord
     * keeps the record's own group.
     */
    int currentGroup = -1;

    public void addInfoMessage(String _msg) {
        JDLogRecord rec = new JDLogRecord(_msg, JDLogRecord.MSGTYPE_INFO, currentGroup);
        log.add(rec);
    }

    public void addErrMessage(String _msg) {
        JDLogRecord rec = new JDLogRecord(_msg, JDLogRecord.MSGTYPE_ERROR, currentGroup);
        log.add(rec);
    }

    public void addWarnMessage(String _msg) {
        JDLogRecord rec = new JDLogRecord(_msg, JDLogRecord.MSGTYPE_WARN, currentGroup);
        log.add(rec);
    }

    void addRecord(JDLogRecord _rec) {
        if (currentGroup != -1) {
            _rec.setGroup(currentGroup);
        }
        log.add(_rec);
    }

    /**
     * A linear scan that returns a new Vector of the matching records in log order; an unknown id
     * gives an empty Vector.
     */
    public Vector<JDLogRecord> getLogItems4Group(int _groupId) {
        Vector<JDLogRecord> res = new Vector<JDLogRecord>();
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).getGroup() == _groupId) {
                res.add(log.get(i));
            }
        }
        return res;
    }

    public void setCurrentGroup(int currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void clearCurrentGroup() {
        this.currentGroup = -1;
    }

    public int getSize() {
        return log.size();
    }

    public JDLogRecord getItem(int idx) {
        return log.get(idx);
    }

    /**
     * Returns the internal Vector itself, so changes made by the caller alter the log.
     */
    public Vector<JDLogRecord> getRecords() {
        return log;
    }

    public void printLog2StdOut() {
        for (int i = 0; i < log.size(); i++) {
            System.out.println(log.get(i).toString());
        }

    }
}
