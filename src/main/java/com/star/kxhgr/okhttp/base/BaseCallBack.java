/*
 * Receives a request's outcome: parsed success data, or a failure code and message.
 */
package com.star.kxhgr.okhttp.base;

import com.star.kxhgr.beanbase.BaseData;

public interface BaseCallBack {


     void onSuccess(BaseData<String> data);

     void onFailed(int code,String msg);
}
