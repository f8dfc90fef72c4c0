/*
 * Public-field holder for a cls string, a pkg string and detime.
 */
package com.star.kxhgr.beanbase;

public class Classname {
    public String cls;
    public int detime;
    public String pkg;
}
