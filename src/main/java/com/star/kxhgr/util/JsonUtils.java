/*
 * Wraps fastjson for the app's response types. Every parser returns null for null input or for any
 * parse failure, after printing the stack trace.
 */
package com.star.kxhgr.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.beanbase.BaseListData;

import java.util.List;

public class JsonUtils {

	// 将对象转化为json字串

	public static String toString(Object data) {
		return JSON.toJSONString(data);
	}

	//将json字串转化为list列表对象
	public static <T> BaseListData<T> parseDataList(String data, Class<T> clazz) {
		if (data == null) {
			return null;
		}
		try {
			// The anonymous TypeReference passes clazz as the actual type argument, so the list
			// elements are built as that class rather than as generic maps.
			return JSON.parseObject(data, new TypeReference<BaseListData<T>>(clazz) {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//将json字串转化为obj对象
	public static <T> BaseData<T> parseDataObj(String data, Class<T> clazz) {
		if (data == null) {
			return null;
		}
		try {
			// As with lists, clazz fills in the type of BaseData's payload.
			return JSON.parseObject(data, new TypeReference<BaseData<T>>(clazz) {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses a bare JSON object with no BaseData wrapper.
	 */
	public static <T> T parseObj(String data, Class<T> clazz) {
		if (data == null) {
			return null;
		}
		try {
			return JSON.parseObject(data,clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects a JSON array at the top level; an object here fails and yields null.
	 */
	public static <T> List<T> parseList(String data, Class<T> clazz) {
		if (data == null) {
			return null;
		}
		try {
			return JSON.parseArray(data,clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}




}
