/*
 * Banner entry; HomeFragment reads only ggurl, as the carousel image address.
 */
package com.star.kxhgr.beanbase;

public class banner_images {
    public int id;
    public String name;
    public String jump;
    public String ggurl;
    public int type;
}
