/*
 * Holds a first and last name and an optional Alarm for one table row. Severity reads and writes
 * pass straight through to that alarm.
 */
package com.sun.sunvts.bui.util.table;

import com.sun.web.ui.component.Alarm;

public class Name {

    private String last = null;

    private String first = null;

    private Alarm alarm = null;

    public Name(String pFirst, String pLast) {
        this.last = pLast;
        this.first = pFirst;
    }

    public Name(String pFirst, String pLast, Alarm pAlarm) {
        // Reuses the name constructor so both paths set first and last the same way.
        this(pFirst, pLast);
        alarm = pAlarm;
    }

    // Property: first
    public String getFirst() {
        return this.first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    // Property: last
    public String getLast() {
        return this.last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    // Property: alarm
    public Alarm getAlarm() {
        return this.alarm;
    }

    public void setAlarm(Alarm a) {
        this.alarm = a;
    }

    // Property: severity
    public String getSeverity() {
        // Throws NullPointerException when no alarm was given or set, as after the two-argument
        // constructor.
        return this.alarm.getSeverity();
    }

    public void setSeverity(String s) {
        this.alarm.setSeverity(s);
    }

}
