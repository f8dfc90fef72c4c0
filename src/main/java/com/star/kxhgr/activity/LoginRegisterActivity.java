/*
 * Swaps a login or register fragment into fl_container on each tab tap and keeps the selected
 * states of the two tabs opposite. Login is shown first.
 */
package com.star.kxhgr.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.star.kxhgr.R;
import com.star.kxhgr.fragment.LoginFragment;
import com.star.kxhgr.fragment.RegisterFragment;

/**
 * Login or register, switched by the two tabs at the top.
 */
public class LoginRegisterActivity extends Activity {
    private View mTabLogin, mTabRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        mTabLogin = findViewById(R.id.tv_tab_login);
        mTabRegister = findViewById(R.id.tv_tab_register);
        mTabLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(LoginFragment.newInstance(), true);
            }
        });
        mTabRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(RegisterFragment.newInstance(), false);
            }
        });
        // A new fragment is made on every call, so tapping the tab already shown still replaces it
        // and drops what was typed.
        show(LoginFragment.newInstance(), true);
    }

    /**
     * replace removes the fragment the container held, so only one is attached at a time. login
     * true selects the login tab and deselects the other.
     */
    private void show(Fragment fragment, boolean login) {
        getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        mTabLogin.setSelected(login);
        mTabRegister.setSelected(!login);
    }
}
