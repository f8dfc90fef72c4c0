package com.star.kxhgr.util;

/**
 * Every endpoint is built from SERVER_ADDRESS, read once per class loader from the system property
 * server.address.
 */
public class AppConst {
   /**
    * Appended as the first query parameter of every endpoint below.
    */
   public static final String username = "username=com.star.kxhgr";   //拼接字符串提交接口包名

   /**
    * Changing this changes every endpoint below.
    */
   public static final String SERVER_ADDRESS = System.getProperty("server.address", "https://server.example"); //服务器地址

   public static final String HomelogonUrl =SERVER_ADDRESS +"/index/home/logon?"+username;       //账号 登录

   public static final String HomeregUrl =SERVER_ADDRESS +"/index/home/reg?"+username;           //账号 注册

   public static final String HomelogoutUrl =SERVER_ADDRESS +"/index/home/logout?"+username;          //账号 退出

   public static final String HomeconuntUrl =SERVER_ADDRESS +"/index/home/conunt?"+username;          //搜索次数

   public static final String HomesearchUrl =SERVER_ADDRESS +"/index/home/search?"+username;       //搜索

   public static final String HomermsearchUrl =SERVER_ADDRESS +"/index/home/rmsearch?"+username;     //搜索 删除历史记录

   public static final String HomeaiUrl =SERVER_ADDRESS +"/index/home/ai?"+username;           //ai搜索

   public static final String HomeailistUrl =SERVER_ADDRESS +"/index/home/ailist?"+username;          //ai搜索 列表

   public static final String HometypeUrl =SERVER_ADDRESS +"/index/home/indextype?"+username;     //分类列表 查询

   public static final String HomeUrl =SERVER_ADDRESS +"/index/home/index?"+username;           //首页

   public static final String mUpdateUrl = SERVER_ADDRESS +"/index/index/updata?"+username;           //app更新 查询



}
