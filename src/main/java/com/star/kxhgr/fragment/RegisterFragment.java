/*
 * Registers a new account and then signs in with it. The register button runs toUploadPhoto, which
 * checks the phone number and password and posts them to the registration URL under a waiting
 * dialog. On success it feeds the username and password from the server's User reply into toLogin.
 * toLogin posts those to the login URL and, if they are accepted, stores the user in App and
 * replaces the host activity with MainActivity. A failure at either step ends in a toast.
 */
package com.star.kxhgr.fragment;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterFragment extends BaseFragment {
    private String TAG = "RegisterFragment";


    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private static final int IMAGE_PICKER = 100;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private ImageView mIvPhoto;
    private TextView mTvRegister;

    private String userName;
    private String password;
    private File mPhotoFile;
    private String email;


    public RegisterFragment() {
    }

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_register, null);
        mEtAccount = view.findViewById(R.id.et_account);
        mEtPassword = view.findViewById(R.id.et_password);
        mTvRegister = view.findViewById(R.id.tv_register);
        mIvPhoto = view.findViewById(R.id.iv_photo);

        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUploadPhoto();
            }
        });
        return view;
    }


    /**
     * Accepts exactly 11 digits. The number starts with 13x or 18x for any digit x, or with 15x
     * where x is any digit except 4, and eight more digits follow. For example, 13812345678
     * matches, while 15412345678 and 17012345678 do not.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * The checks run in a fixed order: empty name, empty password, then phone format. The first
     * failure shows its toast and returns before any dialog or request. The trimmed values are
     * also kept in the userName and password fields.
     */
    public void toUploadPhoto() {
        userName = mEtAccount.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            T.showShort(getContext(), "手机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            T.showShort(getContext(), "密码不能为空");
            return;
        }
        if (!isMobileNO(userName)) {
            T.showShort(getContext(), "请输入正确的手机号");
            return;
        }
        showWaitingDialog("正在注册...");
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);

        HttpService.post(AppConst.HomeregUrl, params, new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> result) {
                hideWaitingDialog();
                if (result.isSuccess()) {

                    User data = JsonUtils.parseObj(result.getData(), User.class);
                    // Login uses the credentials returned in the registration reply, not the ones
                    // typed, so the sign-in relies on the server echoing the username and password
                    // in its data.
                    toLogin(data.username, data.password);

                } else
                    T.showShort(getContext(), "注册失败:" + result.getMsg());
            }

            @Override
            public void onFailed(int code, String msg) {
                // A refusal from the server, such as a taken name, or a network failure: hides the
                // dialog and shows the message.
                hideWaitingDialog();
                T.showShort(getContext(), "注册失败:" + msg);
            }
        });


    }

    private void toRegisterUser(String imgName) {

    }

    private void toLogin(String userName, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        HttpService.post(AppConst.HomelogonUrl, params, new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> result) {
                hideWaitingDialog();
                if (result.isSuccess()) {
                    User data = JsonUtils.parseObj(result.getData(), User.class);
                    App.setUserInfo(data);
                    startActivity(new Intent(getContext(), MainActivity.class));
                    // Finishing the host activity drops the registration screen, so Back from
                    // MainActivity does not lead back to it.
                    getActivity().finish();
                    T.showShort(getContext(), "登录成功");
                } else
                    T.showShort(getContext(), "注册失败:" + result.getMsg());
            }

            @Override
            public void onFailed(int code, String msg) {
                // Unlike the registration failure path, this one does not show the server or
                // network message, only a fixed failure toast.
                hideWaitingDialog();
                T.showShort(getContext(), "注册失败");
            }
        });
    }

}
