/*
 * Plain holder for one day's record: a date, a finished-task count and an outGold amount, each a
 * public field with a getter and setter.
 */
package com.syvavel.cyjl.model;

import java.util.Date;

public class DayDataModel {

    public int id;
    public Date date;                // 日期
    public int task_finish_count;
    public int outGold;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTask_finish_count() {
        return task_finish_count;
    }

    public void setTask_finish_count(int task_finish_count) {
        this.task_finish_count = task_finish_count;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Stores the caller's Date instance as given, so changing that object later also changes this
     * record.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public int getOutGold() {
        return outGold;
    }

    public void setOutGold(int outGold) {
        this.outGold = outGold;
    }

}
