/*
 * A status code and the Task list in data.
 */
package com.syvavel.cyjl.http.resp;

import com.syvavel.cyjl.model.Task;

import java.util.List;

public class TaskListResp {
    public int status;
    public List<Task> data;
}
