/*
 * Public-field record: id, pkm, classname, click text and click id, type, mills, delay, and the
 * coordinates x,y and x1,y1.
 */
package com.star.kxhgr.beanbase;

public class Renwu {
    public int id;
    public String pkm;
    public String classname;
    public String clicktxt;
    public String clickid;
    public int type;
    public int mills;
    public int delay;
    public int x;
    public int y;
    public int x1;
    public int y1;
}
