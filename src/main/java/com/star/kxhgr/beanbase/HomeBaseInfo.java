/*
 * Home reply body; each of its three lists may be null, so readers check before use.
 */
package com.star.kxhgr.beanbase;

import java.util.ArrayList;

public class HomeBaseInfo {
    public ArrayList<banner_images> banner_images;//轮播图
    public ArrayList<fenlei> fenlei;//轮播图下方分类标签
    public ArrayList<goods> goods;//列表

}
