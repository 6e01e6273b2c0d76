/*
 * Plain holder of a JJID number and a JJName string, both set by its constructor.
 */
package com.selleto.communicate.push;

public class EventTodayRemind {
    public int JJID;
    public String JJName;

    public EventTodayRemind(int JJID, String JJName) {
        this.JJID = JJID;
        this.JJName = JJName;
    }
}
