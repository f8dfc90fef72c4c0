/*
 * Serializable user record with id, credentials, photo, role and time strings.
 */
package com.star.kxhgr.beanbase;

import java.io.Serializable;

public class User implements Serializable {
    public int id;
    public String username;
    public String password;
    public String photo;
    public int role;
    public String createTime;
    public String updateTime;
}
