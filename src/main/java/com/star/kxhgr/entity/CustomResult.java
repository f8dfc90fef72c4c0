package com.star.kxhgr.entity;

import java.io.Serializable;

/**
 * 简单的实体类
 */

public class CustomResult implements Serializable {
    /**
     * apk下载地址
     */
    public String apkUrl;
    /**
     * 版本号
     */
    public int versionCode;
    /**
     * 版本名称
     */
    public String versionName;
    /**
     * 更新内容
     */
    public String updateLog;
    /**
     * apk大小
     */
    public long apkSize;
    /**
     * 是否可忽略
     */
    public boolean isIgnorable;
    /**
     * 是否有新版本
     */
    public boolean hasUpdate;
}
