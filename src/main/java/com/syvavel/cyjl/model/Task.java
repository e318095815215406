package com.syvavel.cyjl.model;

/** A task of the earn-gold page as the server lists it; state 0 to do, 1 done. */
public class Task {
    public int task_id;
    public String name;
    public String desc;
    public int reward;
    public int state;
}
