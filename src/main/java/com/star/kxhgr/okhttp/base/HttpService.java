/*
 * Runs a GET or POST on an RxJava IO thread and reports the outcome to a BaseCallBack on the
 * Android main thread. Each call builds a one-shot Observable. Its source asks the client from
 * OkHttpCientManager.getInstance() for a Response and emits the body text, or signals an
 * HttpException carrying the status code and message. The observer parses the text into a
 * BaseData<String> and calls one of onSuccess or onFailed for the request. get and post differ
 * only in which client method sends the request.
 */
package com.star.kxhgr.okhttp.base;

import android.util.Log;

import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.okhttp.OkHttpCientManager;
import com.star.kxhgr.util.JsonUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.observers.DefaultObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import okhttp3.Response;

public class HttpService {

    /**
     * Returns at once; the request itself runs later. params is handed unchanged to the client's
     * get, which decides how it is encoded.
     */
    public static void get(final String url, final Map<String,String> params, final BaseCallBack callBack){
        Observable.create(new ObservableOnSubscribe<String>()
        {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable
            {
                // This is a blocking call on the IO thread. An exception thrown here, such as an
                // IOException, is caught by Observable.create and arrives in onError below, where
                // it becomes onFailed with code 0.
                Response response=OkHttpCientManager.getInstance().getOkHttpClient().get(url,params);
                // isSuccessful is true only for status codes 200 through 299. The body text of
                // such a reply is the single emitted item, and the source never signals
                // completion.
                if (response.isSuccessful())
                    emitter.onNext(response.body().string());
                 else {
                        // Only the body is released here, so code() and message() can still be
                        // read on the next line.
                        response.close();
                        // For example, a 404 reply reaches onError as an HttpException and becomes
                        // onFailed with code 404.
                        emitter.onError(new HttpException(response.code(),response.message()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>() {
                    // This runs on the main thread because of observeOn, so the callback may
                    // update UI.
                    @Override
                    public void onNext(String s) {
                        Log.e("http successok=========",s);
                        // parseDataObj returns null for JSON it cannot parse; that goes to
                        // onFailed with code 0.
                        BaseData<String> data = JsonUtils.parseDataObj(s,String.class);
                        // Exceptions thrown by the callback are caught and logged, so they never
                        // reach RxJava's error handling. For example, a parsed body whose
                        // isSuccess is false and whose code is 3 yields onFailed(3, msg).
                        try {
                            if (data == null) {
                                callBack.onFailed(0, "unreadable response");
                            } else if(data.isSuccess()){
                                callBack.onSuccess(data);
                            }else {
                                callBack.onFailed(data.getCode(),data.getMsg());
                            }
                        }catch (Exception e1){
                            Log.e("http",e1.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("http error",e.toString());
                        try {
                            // An HttpException keeps the HTTP status. Any other Throwable, such as
                            // a network failure or a failed body read, is reported with code 0,
                            // the same code used for an unreadable body.
                            if (e instanceof HttpException)
                              callBack.onFailed(((HttpException) e).getCode(),e.getMessage());
                             else {
                                callBack.onFailed(0,e.getMessage());
                            }
                        }catch (Exception e2){
                            Log.e("http",e2.toString());
                        }


                    }

                    // The source never completes, so there is nothing to do here.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as get, except the request is sent through the client's post method with params.
     */
    public static void post(final String url, final Map<String,String> params, final BaseCallBack callBack){
        Observable.create(new ObservableOnSubscribe<String>()
        {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable
            {
                // As in get, anything thrown here ends in onError and is reported with code 0.
                Response response=OkHttpCientManager.getInstance().getOkHttpClient().post(url,params);
                if (response.isSuccessful())
                    emitter.onNext(response.body().string());
                 else {
                        response.close();
                        emitter.onError(new HttpException(response.code(),response.message()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.e("http success",s);
                         // Here too, a null parse result is reported as onFailed with code 0.
                         BaseData<String> data = JsonUtils.parseDataObj(s,String.class);
                        try {
                            if (data == null) {
                                callBack.onFailed(0, "unreadable response");
                            } else if(data.isSuccess()){
                                callBack.onSuccess(data);
                            }else {
                                callBack.onFailed(data.getCode(),data.getMsg());
                            }
                        }catch (Exception e1){
                            Log.e("http",e1.toString());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("http error",e.toString());
                        try {
                            // Same mapping as in get: the HTTP status for an HttpException, 0
                            // otherwise.
                            if (e instanceof HttpException)
                                   callBack.onFailed(((HttpException) e).getCode(),e.getMessage());
                             else {
                                callBack.onFailed(0,e.getMessage());
                            }
                        }catch (Exception e2){
                            Log.e("http",e2.toString());
                        }


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
