/*
 * Profile screen that shows whether someone is signed in, with entries for about, orders and
 * sign-out. showLoginStatus reads the current user from App and sets the name, the image and the
 * sign-out button's visibility. initView calls it once after wiring the listeners, and sign-out
 * calls it again after clearing the user. Tapping the status area opens LoginRegisterActivity only
 * when no user is stored.
 */
package com.star.kxhgr.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.star.kxhgr.App;
import com.star.kxhgr.MainActivity;
import com.star.kxhgr.R;
import com.star.kxhgr.activity.LoginRegisterActivity;
import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.beanbase.User;
import com.star.kxhgr.okhttp.base.BaseCallBack;
import com.star.kxhgr.okhttp.base.HttpService;
import com.star.kxhgr.util.AppConst;
import com.star.kxhgr.util.T;
import com.star.kxhgr.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class UserFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private LinearLayout llLoginStatus, ll_about;
    private RelativeLayout rl_all_order;
    private ImageView ivPhoto;
    private TextView tvUserName, tvLogout;
    /**
     * This field is static and set by newInstance, so all instances share the last activity
     * passed.
     */
    private static MainActivity mMainActivity;
    private User mUserInfo;
    /**
     * The implemented listener requires this method, but it loads nothing here.
     */
    @Override
    public void onLoadMoreRequested() {

    }
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_user, null);
        ll_about = view.findViewById(R.id.ll_about);
        rl_all_order = view.findViewById(R.id.rl_all_order);
        tvLogout = view.findViewById(R.id.tv_logout);
        ivPhoto = view.findViewById(R.id.iv_photo);
        tvUserName = view.findViewById(R.id.tv_user_name);
        llLoginStatus = view.findViewById(R.id.ll_login_status);

        // The about and orders entries only show fixed toasts.
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T.showShort(getContext(), "开心回锅肉，天天都省。");
            }
        });

        rl_all_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T.showShort(getContext(), "功能暂未开放");
            }
        });

        llLoginStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a user is already stored, the tap does nothing.
                if (App.getUserInfo() == null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginRegisterActivity.class);
                    startActivity(intent);

                }
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local sign-out happens before the logout request, so the screen shows signed-out
                // even if the request fails.
                App.setUserInfo(null);
                showLoginStatus();
                T.showShort(getContext(), "注销成功");
                tvLogout.setVisibility(App.getUserInfo() == null ? View.GONE : View.VISIBLE);
                Map<String, String> params = new HashMap<>();
                HttpService.post(AppConst.HomelogoutUrl, params, new BaseCallBack() {
                    @Override
                    public void onSuccess(BaseData<String> result) {
                        // The reply's success flag is not checked, so any reply delivered to
                        // onSuccess opens the login screen. A failed request opens nothing.
                        startActivity(new Intent(getContext(), LoginRegisterActivity.class));
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
            }
        });
        showLoginStatus();


        return view;
    }
    /**
     * The signed-in branch sets only the name and leaves the image as it is. The signed-out branch
     * sets a placeholder name and the default image.
     */
    private void showLoginStatus() {
        mUserInfo = App.getUserInfo();
        tvLogout.setVisibility(App.getUserInfo() == null ? View.GONE : View.VISIBLE);
        if (mUserInfo != null) {
            tvUserName.setText(mUserInfo.username);
        } else {
            tvUserName.setText("未登录");
            ivPhoto.setImageDrawable(UIUtil.getResource().getDrawable(R.mipmap.default_img));
        }
    }
    public static UserFragment newInstance(MainActivity m) {
        mMainActivity = m;
        return new UserFragment();
    }
}
