/*
 * Holds one log entry: a message text, a type code and a group number, all plain fields with
 * getters and setters. JDLogger creates these and filters them by group.
 */
package jdb;

public class JDLogRecord {

    private static final String[] msgType = {"ERROR,WARNING,INFO", "OUT"};
    /**
     * Codes stored in messageType; JDLogger uses MSGTYPE_INFO, MSGTYPE_WARN and MSGTYPE_ERROR.
     */
    public static final int MSGTYPE_ERROR = 0;
    public static final int MSGTYPE_WARN = 1;
    public static final int MSGTYPE_INFO = 2;
    String message;
    int messageType;
    int group;

    public JDLogRecord(String message, int messageType, int group) {
        this.message = message;
        this.messageType = messageType;
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        // A group 2 error reads as group:2 type:0 Msg: followed by the text.
        return "group:" + group + " type:" + messageType + " Msg:" + message;
    }
}
