/*
 * isSuccess is true only for code 200. An unset code keeps Java's default 0 and so counts as a
 * failure.
 */
package com.star.kxhgr.beanbase;

/**
 * Body of every server reply: {"code":200,"msg":"...","data":...}. Code 200 means success.
 */
public class BaseData<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
