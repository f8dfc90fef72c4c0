/*
 * Same envelope as BaseData but without isSuccess, so callers compare code themselves.
 */
package com.star.kxhgr.beanbase;

import java.util.List;

/**
 * Server reply whose data is a list.
 */
public class BaseListData<T> {
    public int code;
    public String msg;
    public List<T> data;
}
