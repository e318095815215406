/*
 * A status code and three separate Analyse lists: answer, rate and category statistics.
 */
package com.syvavel.cyjl.http.resp;

import com.syvavel.cyjl.model.Analyse;

import java.util.List;

public class StaticsResp {
    public int status;
    public List<Analyse> answer_statics;
    public List<Analyse> rate_statics;
    public List<Analyse> category_statics;
}
