/*
 * Category tag; HomeFragment shows name and ggurl and sends id as the list type.
 */
package com.star.kxhgr.beanbase;

public class fenlei {
    public int id;
    public String name;
    public String jump;
    public String ggurl;
    public int type;
}
