/*
 * Drives the user tab, the login screen and the register screen through Robolectric, and checks
 * what the user would see: texts, visibility, toasts, dialogs and which activity starts next.
 * Small helpers open the user tab on a set-up MainActivity, fill in fields and read the latest
 * toast. waitFor, from ScreenTest, polls a condition for steps that finish later, such as answers
 * to login and register requests. Results are checked both on screen and through App.getUserInfo,
 * the stored logged-in user, which every test except the logout one expects to start empty.
 */
package com.star.kxhgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.kxhgr.activity.LoginRegisterActivity;
import com.star.kxhgr.beanbase.User;
import com.star.kxhgr.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends ScreenTest {

    private MainActivity openUserTab() {
        // Builds a fresh MainActivity through create, start and resume, then hands it to the
        // overload.
        return openUserTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private MainActivity openUserTab(MainActivity activity) {
        activity.findViewById(R.id.tab_user).performClick();
        // Waits until the user fragment's name view is shown, so callers never read views that are
        // not laid out yet.
        waitFor(() -> activity.findViewById(R.id.tv_user_name).isShown());
        return activity;
    }

    private static String userName(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void assertToast(String text) {
        // Only the most recent toast is compared, so each check must follow the click that raised
        // it.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the activity to start the next one, and answers that one's class name. */
    private static String nextStarted(Activity activity) {
        // peek leaves the intent queued so it can be polled; getNextStartedActivity then removes
        // it, so a later call sees only activities started after this one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutUserTabShowsDefaultsToastsAndOpensLogin() {
        MainActivity activity = openUserTab();

        assertEquals("未登录", userName(activity));
        ImageView photo = activity.findViewById(R.id.iv_photo);
        // getCreatedFromResId names the resource the drawable was loaded from, which shows
        // default_img is used without comparing bitmaps.
        assertEquals(R.mipmap.default_img, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_logout).getVisibility());
        activity.findViewById(R.id.ll_about).performClick();
        assertToast("开心回锅肉，天天都省。");
        activity.findViewById(R.id.rl_all_order).performClick();
        assertToast("功能暂未开放");
        activity.findViewById(R.id.ll_login_status).performClick();
        // While logged out, the login status row opens LoginRegisterActivity.
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void userTabHidesHomeAlsoAfterTheActivityIsRecreated() {
        // recreate() destroys and rebuilds the activity as after a configuration change; the home
        // search view must still stay hidden once the user tab is chosen.
        MainActivity activity = openUserTab(Robolectric.buildActivity(MainActivity.class).setup().recreate().get());
        assertFalse(activity.findViewById(R.id.search_sv_view).isShown());
    }

    @Test
    public void loginChecksFieldsThenStoresUserAndOpensMain() {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        View login = activity.findViewById(R.id.tv_login);
        login.performClick();
        assertToast("请输入你的手机号");
        type(activity, R.id.et_user_name, "13800000000");
        login.performClick();
        assertToast("请输入你的密码");
        // The empty-field checks give only a toast; no dialog of any kind has been shown by this
        // point.
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.et_password, "654321");
        login.performClick();
        // A wrong password is refused in a later answer, so the test waits for the toast, and no
        // user is stored.
        waitFor(() -> "登录失败:账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(App.getUserInfo());

        type(activity, R.id.et_password, "123456");
        login.performClick();
        // With password 123456 the user is stored, MainActivity starts and this activity finishes;
        // a new MainActivity then shows the number as the user name.
        waitFor(() -> App.getUserInfo() != null);
        assertEquals("13800000000", App.getUserInfo().username);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
        assertEquals("13800000000", userName(openUserTab()));
    }

    @Test
    public void registerChecksFieldsThenRegistersAndLogsIn() {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_register).performClick();
        // The register views exist only after the tab click, so the test waits until tv_register
        // can be found.
        waitFor(() -> activity.findViewById(R.id.tv_register) != null);
        View register = activity.findViewById(R.id.tv_register);
        register.performClick();
        assertToast("手机号不能为空");
        type(activity, R.id.et_account, "1390000");
        register.performClick();
        // Here the number is filled but the password is not, and the password toast comes first:
        // emptiness of both fields is checked before the number's format.
        assertToast("密码不能为空");
        type(activity, R.id.et_password, "secret");
        register.performClick();
        assertToast("请输入正确的手机号");
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.et_account, "13800000000");
        register.performClick();
        // 13800000000 is the account the login test uses, so registering it is refused.
        waitFor(() -> "注册失败:该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.et_account, "18912345678");
        register.performClick();
        // A new number registers and logs in at once: the user is stored and MainActivity opens.
        waitFor(() -> App.getUserInfo() != null);
        assertEquals("18912345678", App.getUserInfo().username);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void isMobileNOAcceptsElevenDigitsWithKnownPrefixesOnly() {
        // The check runs on a fragment that is never attached.
        RegisterFragment fragment = RegisterFragment.newInstance();
        for (String number : new String[]{"13012345678", "15912345678", "18812345678"}) {
            assertTrue(number, fragment.isMobileNO(number));
        }
        // 154 and 147 prefixes are refused, as are 10 and 12 digits and a trailing letter.
        for (String number : new String[]{"15412345678", "14712345678", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(number, fragment.isMobileNO(number));
        }
    }

    @Test
    public void logoutClearsUserAndOpensLoginWhenServerAnswers() {
        User user = new User();
        user.username = "13800000000";
        // The user is stored directly, so the tab opens already logged in without any request.
        App.setUserInfo(user);
        MainActivity activity = openUserTab();
        assertEquals("13800000000", userName(activity));

        activity.findViewById(R.id.tv_logout).performClick();

        // These checks do not wait, so the cleared user, the toast, the reset name and the hidden
        // logout row must all be in place when performClick returns.
        assertNull(App.getUserInfo());
        assertToast("注销成功");
        assertEquals("未登录", userName(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted(activity));
    }
}
