/*
 * Plain record that pairs an integer id with a name.
 */
package com.star.kxhgr.beanbase;

public class Rmsearch {
    public int id;
    public String name;
}
