/*
 * Robolectric tests for MiuijumpUtils and JsonUtils. The intent checks read the next started
 * activity from the shadow application or activity, so nothing is really launched. The JSON checks
 * round-trip objects through toString and each parse method, and expect null for bad input.
 */
package com.star.kxhgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.star.kxhgr.activity.LoginRegisterActivity;
import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.beanbase.BaseListData;
import com.star.kxhgr.beanbase.User;
import com.star.kxhgr.util.JsonUtils;
import com.star.kxhgr.util.MiuijumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void jumplingquxianjinStartsItsComponentWithExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // Launched from the Application rather than an activity, a case where Android requires
        // FLAG_ACTIVITY_NEW_TASK, hence the flag check.
        MiuijumpUtils.jumplingquxianjin(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.kuaishou.nebula", intent.getComponent().getPackageName());
        assertEquals("com.yxcorp.gifshow.growth.activity.GrowthRouterActivity", intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Each extra is read as an int with 0 as fallback, so a missing or differently typed extra
        // fails its check.
        assertEquals(-1323155456, intent.getIntExtra("this", 0));
        assertEquals(130, intent.getIntExtra("id", 0));
        assertEquals(1, intent.getIntExtra("api", 0));
        assertEquals(24618, intent.getIntExtra("p", 0));
        assertEquals(394, intent.getIntExtra("c", 0));
    }

    @Test
    public void permissionsEditorOpensAppDetailsOnXiaomiOnly() {
        Activity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // A manufacturer the helper does not match must start nothing, so getNextStartedActivity
        // answers null.
        ShadowBuild.setManufacturer("samsung");
        MiuijumpUtils.jumpToPermissionsEditorActivity(activity, "com.star.kxhgr");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the matching manufacturer, the system app details page opens for the given package,
        // named by a package: URI.
        ShadowBuild.setManufacturer("Xiaomi");
        MiuijumpUtils.jumpToPermissionsEditorActivity(activity, "com.star.kxhgr");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.fromParts("package", "com.star.kxhgr", null), intent.getData());
    }

    @Test
    public void jsonParseReadsWhatToStringWrote() {
        User user = new User();
        user.id = 7;
        user.username = "13800000000";
        BaseData<User> reply = new BaseData<>();
        reply.code = 200;
        reply.data = user;
        BaseListData<User> listReply = new BaseListData<>();
        // code stays 0 here; only the data of the parsed list reply is checked.
        listReply.data = List.of(user);

        assertEquals("13800000000", JsonUtils.parseObj(JsonUtils.toString(user), User.class).username);
        assertEquals(7, JsonUtils.parseList(JsonUtils.toString(List.of(user)), User.class).get(0).id);
        assertEquals(7, JsonUtils.parseDataObj(JsonUtils.toString(reply), User.class).getData().id);
        assertEquals(7, JsonUtils.parseDataList(JsonUtils.toString(listReply), User.class).data.get(0).id);
        // Asking for String.class must give the nested data object back as JSON text, which is
        // then parsed into a User below.
        BaseData<String> raw = JsonUtils.parseDataObj(JsonUtils.toString(reply), String.class);
        assertTrue(raw.isSuccess());
        assertEquals("13800000000", JsonUtils.parseObj(raw.getData(), User.class).username);
    }

    @Test
    public void jsonParseAnswersNullForNullOrBrokenJson() {
        // Null, truncated JSON and text that is not JSON at all; every parse method must answer
        // null instead of throwing.
        for (String json : new String[]{null, "{\"id\":", "not json"}) {
            assertNull(JsonUtils.parseObj(json, User.class));
            assertNull(JsonUtils.parseList(json, User.class));
            assertNull(JsonUtils.parseDataObj(json, User.class));
            assertNull(JsonUtils.parseDataList(json, User.class));
        }
    }
}
