/*
 * Drives HttpService's failure paths. Each request gets a callback that fails the test on success
 * and records what onFailed receives, and the test waits on the main looper until that record is
 * filled.
 */
package com.star.kxhgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.okhttp.base.BaseCallBack;
import com.star.kxhgr.okhttp.base.HttpService;
import com.star.kxhgr.util.AppConst;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class HttpServiceTest extends ScreenTest {

    /** Runs the request and answers the code and message that reached onFailed. */
    private static Object[] failure(Consumer<BaseCallBack> request) {
        // An array because the anonymous callback can only write through a captured final
        // reference. Slot 0 stays null until onFailed runs.
        Object[] failure = new Object[2];
        request.accept(new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> data) {
                fail("succeeded: " + data.getData());
            }

            @Override
            public void onFailed(int code, String msg) {
                failure[0] = code;
                failure[1] = msg;
            }
        });
        waitFor(() -> failure[0] != null);
        return failure;
    }

    @Test
    public void failuresReachOnFailedWithHttpStatusBodyCodeOrZero() {
        Map<String, String> none = new HashMap<>();
        // An unknown path: the HTTP status 404 must arrive as the code.
        assertEquals(404, failure(callBack -> HttpService.get(AppConst.SERVER_ADDRESS + "/nothing", none, callBack))[0]);

        Map<String, String> wrongPassword = new HashMap<>();
        wrongPassword.put("username", "13800000000");
        wrongPassword.put("password", "wrong");
        // A wrong password gives a reply whose body code is 400, and that code and the server's
        // message arrive unchanged.
        assertArrayEquals(new Object[]{400, "账号或密码错误"},
                failure(callBack -> HttpService.post(AppConst.HomelogonUrl, wrongPassword, callBack)));

        // Port 1 on the local host refuses the connection, so with no status at all the code must
        // be 0.
        assertEquals(0, failure(callBack -> HttpService.get("http://127.0.0.1:1/index/home/index", none, callBack))[0]);
    }
}
