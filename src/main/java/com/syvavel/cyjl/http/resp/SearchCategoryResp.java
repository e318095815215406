/*
 * A status code and the Category list in data.
 */
package com.syvavel.cyjl.http.resp;

import com.syvavel.cyjl.model.Category;

import java.util.List;

public class SearchCategoryResp {
    public int status;
    public List<Category> data;
}
