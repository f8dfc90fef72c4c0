/*
 * Search screen with a list of hot keywords and a two-column grid of results. initView builds the
 * grid and adapter, installs the listeners and requests the hot keywords. Each later edit of the
 * search box either shows the keyword list again, when the box is empty, or posts the box text to
 * the search URL. Search replies replace the adapter's data and hide the keyword list. Tapping a
 * hot keyword writes it into the box, which starts a search through the same text watcher. Item
 * taps and the return button are forwarded to the MainActivity passed to newInstance.
 */
package com.star.kxhgr.fragment;

import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.star.kxhgr.MainActivity;
import com.star.kxhgr.R;
import com.star.kxhgr.adapter.ListAdapter;
import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.beanbase.HomeBaseInfo;
import com.star.kxhgr.beanbase.Rmsearch;
import com.star.kxhgr.beanbase.goods;
import com.star.kxhgr.okhttp.base.BaseCallBack;
import com.star.kxhgr.okhttp.base.HttpService;
import com.star.kxhgr.util.AppConst;
import com.star.kxhgr.util.JsonUtils;
import com.star.kxhgr.widget.AutoLinefeedLayout;
import com.star.kxhgr.widget.IconTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SouFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView rvContent;
    //搜索
    private IconTextView tvIcSearch, tvCleanInput;
    private EditText etSearch;
    private RelativeLayout rlSearch;
    private TextView tvReturn;

    //热词
    private LinearLayout llHotKey;
    private AutoLinefeedLayout layoutHotKey;
    /**
     * This field is static, so all instances share it and each newInstance call sets it. Every
     * callback that reaches MainActivity goes through it, and so does hot-key view inflation.
     */
    private static MainActivity mMainActivity;
    private ListAdapter mAdapter;
    private int pageSize = 10;
    private int pageNum = 1;

    /**
     * The activity must be passed here before the fragment's views are used, because initView and
     * its listeners call through mMainActivity.
     */
    public static SouFragment newInstance(MainActivity m) {
        mMainActivity = m;
        return new SouFragment();
    }


    @Override
    public void onLoadMoreRequested() {
        // Re-sends the current box text. searchData replaces the adapter data rather than
        // appending, so this reloads the same result list. An empty box sends nothing.
        String keyWord = etSearch.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            searchData(keyWord);
        }
    }

    @Override
    public View initView() {

        View view = View.inflate(getActivity(), R.layout.frag_sousuo, null);


        ///////////////顶部布局///////////////////
        tvIcSearch = view.findViewById(R.id.tv_ic_search);
        etSearch = view.findViewById(R.id.et_search);
        tvCleanInput = view.findViewById(R.id.tv_clean_input);
        rlSearch = view.findViewById(R.id.rl_search);
        tvReturn = view.findViewById(R.id.tv_return);

        //////////////热词/////////////
        layoutHotKey = view.findViewById(R.id.layout_hot_key);
        llHotKey = view.findViewById(R.id.ll_hot_key);

        //////////////列表//////////////
        rvContent = view.findViewById(R.id.rv_content);
        // Uses two columns with vertical scrolling, in a staggered layout so items of different
        // heights pack into their columns.
        rvContent.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        rvContent.addItemDecoration(new MyDecoration());
        mAdapter = new ListAdapter(null);
        mAdapter.bindToRecyclerView(rvContent);
        mAdapter.setEmptyView(R.layout.layout_empty_nor);
        // This fragment's onLoadMoreRequested handles the grid's load-more requests.
        mAdapter.setOnLoadMoreListener(this, rvContent);
        mAdapter.setCallBack(new ListAdapter.CallBack() {
            @Override
            public void onSuccess(goods mHome) {
                mMainActivity.huitiao(mHome);
            }

        });
        initListener();
        rmsearchData();
        return view;
    }


    @Override
    public void initListener() {

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A request is sent on every edit while the box is non-empty, so typing a word
                // fires one request per character. searchData drops replies that arrive for older
                // text.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    llHotKey.setVisibility(View.VISIBLE);
                    rvContent.setVisibility(View.GONE);
                } else {
                    searchData(etSearch.getText().toString());
                }
            }
        });

        tvCleanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which brings back the keyword list
                // and hides the grid.
                etSearch.setText("");
            }
        });

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainActivity.setnoTabUI(0);
            }
        });

    }


    /**
     * 获取热搜词
     */
    private void rmsearchData() {
        // The request is posted with no parameters. Failures are ignored, and the keyword area
        // stays as it was inflated.
        Map<String, String> params = new HashMap<>();
        HttpService.post(AppConst.HomermsearchUrl, params, new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> result) {
                if (result.isSuccess()) {
                    Log.e("rmsearchDataTAG", "onSuccess: ");
                    List<Rmsearch> data = JsonUtils.parseList(result.getData(), Rmsearch.class);
                    Log.e("rmsearchDataTAG", "onSuccesssize: " + data.size());
                    if (!data.isEmpty() && data != null) {
                        setHotKeyUI(data);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {


            }
        });
    }


    /**
     * 全文搜索
     */
    private void searchData(String Search) {
        Map<String, String> params = new HashMap<>();
        params.put("search", Search);
        HttpService.post(AppConst.HomesearchUrl, params, new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> result) {
                // A reply for a keyword no longer in the box is dropped.
                if (!Search.equals(etSearch.getText().toString())) {
                    return;
                }
                if (result.isSuccess()) {

                    HomeBaseInfo data = JsonUtils.parseObj(result.getData(), HomeBaseInfo.class);
                    // A missing or empty result list switches to the grid and clears the
                    // adapter, so its empty view shows.
                    if (data.goods == null || data.goods.isEmpty()) {
                        llHotKey.setVisibility(View.GONE);
                        rvContent.setVisibility(View.VISIBLE);
                        mAdapter.setNewData(null);
                    } else {
                        llHotKey.setVisibility(View.GONE);
                        rvContent.setVisibility(View.VISIBLE);
                        mAdapter.setNewData(data.goods);
                    }
                    // This is called after every successful reply, so the grid reports no further
                    // pages after one reply.
                    mAdapter.loadMoreEnd();


                } else {

                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Puts the load-more footer into its failed state. The adapter's data is not
                // touched here.
                mAdapter.loadMoreFail();

            }
        });
    }

    private void setHotKeyUI(final List<Rmsearch> hotKeys) {


        // Clearing first means a repeated call rebuilds the keyword views instead of adding to
        // them.
        layoutHotKey.removeAllViews();
        for (int i = 0; i < hotKeys.size(); i++) {
            View view = LinearLayout.inflate(mMainActivity, R.layout.item_hot_key, null);
            TextView textView = view.findViewById(R.id.textview);
            textView.setText(hotKeys.get(i).name);
            textView.setBackgroundResource(R.drawable.shape_round_rect_main);
            layoutHotKey.addView(view);
            // The index is copied into a final local so that the click listener can capture the
            // index of its own keyword.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the text fires the text watcher, which runs the search. The
                    // selection is then moved to the end so that typing continues after the
                    // keyword.
                    etSearch.setText(hotKeys.get(finalI).name);
                    CharSequence text = etSearch.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }

                }
            });
        }
    }


    class MyDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The gap is read on each call and set on all four sides, so two neighbouring items
            // sit two gaps apart. For example, a dividerHeight of 4 px gives 8 px between items
            // and 4 px at the grid edge.
            int gap = getResources().getDimensionPixelSize(R.dimen.dividerHeight);
            outRect.set(gap, gap, gap, gap);
        }
    }

}
