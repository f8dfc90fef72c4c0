/*
 * Lets a user sign in. initView inflates the form and wires the button to onViewClicked, which
 * checks that both trimmed fields are non-empty, shows a waiting dialog and hands off to toLogin.
 * toLogin posts the credentials to the login URL. A successful reply is parsed into a User, stored
 * through App.setUserInfo, and the host activity is replaced by MainActivity. Every reply path
 * hides the waiting dialog that was shown before the request.
 */
package com.star.kxhgr.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.star.kxhgr.App;
import com.star.kxhgr.MainActivity;
import com.star.kxhgr.R;
import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.beanbase.User;
import com.star.kxhgr.okhttp.base.BaseCallBack;
import com.star.kxhgr.okhttp.base.HttpService;
import com.star.kxhgr.util.AppConst;
import com.star.kxhgr.util.JsonUtils;
import com.star.kxhgr.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment {

    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView mTvLogin;

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_login, null);
        mTvLogin = view.findViewById(R.id.tv_login);
        mEtPassword = view.findViewById(R.id.et_password);
        mEtUserName = view.findViewById(R.id.et_user_name);

        //登录事件
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });
        return view;
    }


    /**
     * Validation stops at the first empty field, so an empty name gives only the phone-number
     * toast and no request is sent. Input made only of spaces counts as empty because it is
     * trimmed first.
     */
    public void onViewClicked() {
        String userName = mEtUserName.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            T.showShort(getContext(), "请输入你的手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            T.showShort(getContext(), "请输入你的密码");
            return;
        }

        showWaitingDialog("正在登录...");
        toLogin(userName, password);

    }

    /**
     * 登录
     */
    private void toLogin(String userName, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        HttpService.post(AppConst.HomelogonUrl, params, new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> result) {
                // The dialog is hidden before success is checked, so it goes away whether the
                // server accepts or rejects the login.
                hideWaitingDialog();
                if (result.isSuccess()) {
                    User data = JsonUtils.parseObj(result.getData(), User.class);
                    App.setUserInfo(data);
                    startActivity(new Intent(getContext(), MainActivity.class));
                    // Finishing the host activity removes the login screen from the back stack, so
                    // Back from MainActivity does not return here.
                    getActivity().finish();
                    T.showShort(getContext(), "登录成功");
                } else
                    T.showShort(getContext(), "登录失败:" + result.getMsg());
            }

            @Override
            public void onFailed(int code, String msg) {
                // HttpService sends a refusal from the server here too, with its message.
                T.showShort(getContext(), "登录失败:" + msg);
                hideWaitingDialog();
            }
        });
    }


}
