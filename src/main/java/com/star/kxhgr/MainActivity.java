/*
 * Keeps three screens attached in one container and switches between them by hiding all but one,
 * so a hidden screen keeps its views and state. onCreate adds all three, wires each tab to
 * setnoTabUI with its own index and then shows the home screen. The search screen has no tab and
 * appears only when a caller passes 2.
 */
package com.star.kxhgr;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import com.star.kxhgr.beanbase.goods;
import com.star.kxhgr.fragment.HomeFragment;
import com.star.kxhgr.fragment.SouFragment;
import com.star.kxhgr.fragment.UserFragment;
import com.star.kxhgr.util.T;

/**
 * Shows one screen at a time: 0 home, 1 user, 2 search. The bottom tabs pick home and user.
 */
public class MainActivity extends Activity {
    /**
     * The position of each fragment here is the index that setnoTabUI and the tab listeners use.
     */
    private Fragment[] mFragments;
    private View[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are created anew below, so none that the system saved is restored beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mFragments = new Fragment[]{HomeFragment.newInstance(this), UserFragment.newInstance(this),
                SouFragment.newInstance(this)};
        mTabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_user)};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commit();
        for (int i = 0; i < mTabs.length; i++) {
            // Copied into a final local so each anonymous listener captures its own index rather
            // than the loop variable.
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setnoTabUI(index);
                }
            });
        }
        // Without this call every added fragment stays visible, stacked in fl_content.
        setnoTabUI(0);
    }

    /**
     * Shows the fragment at index and hides the others in one transaction, then selects the
     * matching tab. Index 2 leaves every tab deselected, since only 0 and 1 have tabs. An index
     * outside 0 to 2 hides every screen.
     */
    public void setnoTabUI(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }

    /**
     * A goods row was tapped: its clipData goes to the clipboard.
     */
    public void huitiao(goods item) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("clipData", item.clipData));
        T.showShort(this, "已复制到剪贴板");
    }
}
