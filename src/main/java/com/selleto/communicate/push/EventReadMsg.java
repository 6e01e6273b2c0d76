/*
 * Event object pairing a group id with a count of messages that were read.
 */
package com.selleto.communicate.push;

/**
 * 某个工地群的未读消息已读，readNum 为读掉的条数
 */
public class EventReadMsg {
    public int groupId;
    /**
     * A count of messages, not a message id.
     */
    public int readNum;

    public EventReadMsg(int groupId, int readNum) {
        this.groupId = groupId;
        this.readNum = readNum;
    }
}
