/*
 * Goods row; the list adapters show name, pre struck through, prise, shengpre and the ggurl image.
 */
package com.star.kxhgr.beanbase;

public class goods {
    public int id;
    public String name;
    public String pre;
    public String prise;
    public String shengpre;
    public String jump_type;
    public String ggurl;
    public int type;
    public String clipData;
}
