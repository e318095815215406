/*
 * A status code plus two int show flags, product and ad.
 */
package com.syvavel.cyjl.http.resp;

public class CheckResp {
    public int status;
    public int show_product;
    public int show_ad;
}
