/*
 * Home tab: it requests the home content once, then builds a banner, a two-row category strip and
 * a two-column staggered goods list from the reply. Network callbacks store data in fields and
 * post to a main-looper Handler, which builds the views (0), shows a failure toast (1) or rebinds
 * the goods list (2). Reaching the bottom of either scroll view requests the next goods page, and
 * tapping a category restarts the list at page 1 for that category. Scrolling also shrinks and
 * lifts the search bar and fades the title. newInstance must set the shared activity before
 * initView runs.
 */
package com.star.kxhgr.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.star.kxhgr.MainActivity;
import com.star.kxhgr.R;
import com.star.kxhgr.adapter.CommentAdapter;
import com.star.kxhgr.adapter.HomelistAdapter;
import com.star.kxhgr.beanbase.BaseData;
import com.star.kxhgr.beanbase.HomeBaseInfo;
import com.star.kxhgr.beanbase.banner_images;
import com.star.kxhgr.beanbase.fenlei;
import com.star.kxhgr.beanbase.goods;
import com.star.kxhgr.okhttp.base.BaseCallBack;
import com.star.kxhgr.okhttp.base.HttpService;
import com.star.kxhgr.util.AnimationNestedScrollView;
import com.star.kxhgr.util.AppConst;
import com.star.kxhgr.util.CommonUtil;
import com.star.kxhgr.util.DisPlayUtils;
import com.star.kxhgr.util.ImageLoaderManager;
import com.star.kxhgr.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Last page whose reply arrived for the current category; the next load asks for pageNum + 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;


    /**
     * Static, so it is shared by every instance; it is set only in newInstance and read in
     * initView for sizes, so newInstance must run before the view is built.
     */
    private static MainActivity mMainActivity;

    private RecyclerView recycleViewFenLei, recyclerView;
    private BGABanner banner;
    /**
     * Banner image addresses appended from the home reply; initdata adds two fixed ones when this
     * is empty.
     */
    private List<String> banner_images = new ArrayList<>();

    private List<fenlei> mDataList = new ArrayList<>();
    /**
     * Backing list of the goods adapter: getContentData may replace it, page replies append to it
     * and a category tap clears it.
     */
    private List<goods> GoodsList = new ArrayList<>();

    private CommentAdapter<fenlei> commentAdapterFenLei;
    private HomelistAdapter mHomelistAdapter;
    /**
     * Category id sent as the list type; it stays 0 until a category is tapped, and page replies
     * for any other id are dropped.
     */
    private int fenlei = 0;
    // True from a page request until its reply, so the bottom asks for one page at a time.
    private boolean loadingMore;
    private LinearLayout ll_search;
    private ViewGroup.MarginLayoutParams titleLayoutParams;
    private TextView tv_title;
    private AnimationNestedScrollView sv_view;
    private NestedScrollView nested_scroll_view;
    private ViewGroup.MarginLayoutParams searchLayoutParams;
    /**
     * Pixel bounds for the scroll animation, set once in initView from dp values and the screen
     * width.
     */
    private float TV_TITLE_MAX_TOP_MARGIN;
    private float LL_SEARCH_MIN_WIDTH;
    private float LL_SEARCH_MAX_WIDTH;
    private float LL_SEARCH_MAX_TOP_MARGIN;
    private float LL_SEARCH_MIN_TOP_MARGIN;
    /**
     * Runs on the main looper, so the view work that follows a network reply happens there; every
     * message is posted 100 ms after its reply.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initdata();
                    break;
                case 1:
                    Toast.makeText(mMainActivity.getApplication(), "获取网络失败!", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // Rebinds the goods adapter to GoodsList after a page reply; the adapter
                    // exists only after message 0 has run.
                    mHomelistAdapter.setNewData(GoodsList);
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_home, null);
        recyclerView = view.findViewById(R.id.home_recycler);
        recyclerView.setHasFixedSize(true);
        sv_view = view.findViewById(R.id.search_sv_view);
        nested_scroll_view = view.findViewById(R.id.nested_scroll_view);
        ll_search = view.findViewById(R.id.search_ll_search);
        tv_title = view.findViewById(R.id.search_tv_title);
        banner = view.findViewById(R.id.banner);
        searchLayoutParams = (ViewGroup.MarginLayoutParams) ll_search.getLayoutParams();
        titleLayoutParams = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        LL_SEARCH_MIN_TOP_MARGIN = CommonUtil.dp2px(mMainActivity, 4.5f);
        LL_SEARCH_MAX_TOP_MARGIN = CommonUtil.dp2px(mMainActivity, 49f);
        // When expanded, the search bar spans the screen width less 10 dp; when collapsed, it
        // spans the width less 82 dp.
        LL_SEARCH_MAX_WIDTH = CommonUtil.getScreenWidth(mMainActivity) - CommonUtil.dp2px(mMainActivity, 10f);
        LL_SEARCH_MIN_WIDTH = CommonUtil.getScreenWidth(mMainActivity) - CommonUtil.dp2px(mMainActivity, 82f);
        TV_TITLE_MAX_TOP_MARGIN = CommonUtil.dp2px(mMainActivity, 11.5f);
        sv_view.setOnAnimationScrollListener(new AnimationNestedScrollView.OnAnimationScrollChangeListener() {
            @Override
            public void onScrollChanged(float dy) {
                // Each value moves linearly with dy: at dy = 10 px the bar's top margin drops by
                // 10, its width by 13 and the title margin by 5.
                float searchLayoutNewTopMargin = LL_SEARCH_MAX_TOP_MARGIN - dy;
                float searchLayoutNewWidth = LL_SEARCH_MAX_WIDTH - 1.3f * dy;
                float titleNewTopMargin = (float) (TV_TITLE_MAX_TOP_MARGIN - dy * 0.5);

                //当LinearLayout的宽度小于给定的宽度之后，则不用进行缩放和移动
                searchLayoutNewWidth = searchLayoutNewWidth < LL_SEARCH_MIN_WIDTH ? LL_SEARCH_MIN_WIDTH : searchLayoutNewWidth;
                // The bar stops rising at its minimum margin, so it settles at that height once
                // scrolled far enough.
                if (searchLayoutNewTopMargin < LL_SEARCH_MIN_TOP_MARGIN) {
                    searchLayoutNewTopMargin = LL_SEARCH_MIN_TOP_MARGIN;
                }
                if (searchLayoutNewWidth < LL_SEARCH_MIN_WIDTH) {
                    searchLayoutNewWidth = LL_SEARCH_MIN_WIDTH;
                }
                // Alpha falls in step with the title margin: at dy equal to
                // TV_TITLE_MAX_TOP_MARGIN the margin is halved and alpha is 127. From twice that
                // dy alpha stays 0, while the margin keeps going negative.
                float titleAlpha = 255 * titleNewTopMargin / TV_TITLE_MAX_TOP_MARGIN;
                titleAlpha = titleAlpha < 0 ? 0 : titleAlpha;
                tv_title.setTextColor(tv_title.getTextColors().withAlpha((int) (titleAlpha)));
                titleLayoutParams.topMargin = (int) titleNewTopMargin;
                tv_title.setLayoutParams(titleLayoutParams);
                searchLayoutParams.topMargin = (int) (searchLayoutNewTopMargin);
                searchLayoutParams.width = (int) (searchLayoutNewWidth);
                ll_search.setLayoutParams(searchLayoutParams);

            }
        });
        sv_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached only when scrollY exactly equals content height minus
                // viewport height. Such an event requests the page after the last one that
                // answered, unless a page is still loading.
                if (scrollY == sv_view.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !loadingMore) {
                    Log.e("TAG", "sv_viewonScrollChange: ");
                    // Example: content 3000 px tall in a 1200 px view fires only at scrollY 1800;
                    // if page 2 was the last to answer, page 3 is requested.
                    getListData(pageNum + 1, fenlei);
                }
            }
        });
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Same bottom test for the nested scroll view. loadingMore is set before any
                // request is sent, so a bottom event from either view cannot send another request
                // until a reply comes back.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !loadingMore) {
                    Log.e("TAG", "nested_scroll_viewonScrollChange: ");
                    getListData(pageNum + 1, fenlei);
                }
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainActivity.setnoTabUI(2);
            }
        });
        recycleViewFenLei = view.findViewById(R.id.recycleViewFenLei);
        // With nested scrolling off, the category strip does not pass its scrolls on to an
        // enclosing nested-scrolling parent.
        recycleViewFenLei.setNestedScrollingEnabled(false);
        // Only the home request starts here; the banner and both lists are built after its
        // successful reply reaches message 0.
        getContentData();
        return view;
    }

    private void initlistData() {
        // Two vertical columns, each new item going into the shorter column, so images of
        // different heights pack without gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Built after getContentData may have replaced GoodsList, so the adapter holds the reply's
        // goods list.
        mHomelistAdapter = new HomelistAdapter(GoodsList);
        recyclerView.addItemDecoration(new MyDecoration());
        recyclerView.setAdapter(mHomelistAdapter);
        mHomelistAdapter.setCallBack(new HomelistAdapter.CallBack() {
            @Override
            public void onSuccess(goods mHome) {
                mMainActivity.huitiao(mHome);
            }
        });
    }

    /**
     * Puts the dividerHeight dimension on all four sides of each item, so neighbouring items sit
     * two gaps apart and edge items sit one gap from the border.
     */
    class MyDecoration extends RecyclerView.ItemDecoration {
        /**
         * 通过Rect为每个item设置padding
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int gap = getResources().getDimensionPixelSize(R.dimen.dividerHeight);
            outRect.set(gap, gap, gap, gap);
        }
    }

    private void getListData(int pageIndex, int type) {
        // A page index below 1 sends nothing and leaves loadingMore unchanged.
        if (pageIndex < 1) {
            return;
        }
        // Set before sending, so scroll events that arrive in the meantime send nothing more.
        loadingMore = true;
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // type, pageNum and pageSize go as string parameters, for example type 3, pageNum 2,
        // pageSize 10.
        HttpService.post(AppConst.HometypeUrl, params, new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> result) {
                // A reply for a category the user has since left is dropped.
                if (type != fenlei) {
                    return;
                }
                // A dropped reply returns before this line, so it changes neither loadingMore nor
                // pageNum.
                loadingMore = false;
                // pageNum moves only on a reply, so a failed page is requested again at the next
                // bottom hit.
                pageNum = pageIndex;
                if (result.isSuccess()) {
                    HomeBaseInfo data = JsonUtils.parseObj(result.getData(), HomeBaseInfo.class);
                    // Goods are appended, so pages build up in order; a missing or empty page adds
                    // nothing, but the list is still rebound.
                    if (data.goods != null && !(data.goods.isEmpty())) {
                        GoodsList.addAll(data.goods);
                    }
                    mHandler.sendEmptyMessageDelayed(2, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 100);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failure clears the flag whatever its category was, leaves pageNum as it is and
                // shows the toast.
                loadingMore = false;
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    private void getContentData() {
        Map<String, String> params = new HashMap<>();
        // The home content request carries an empty parameter map.
        HttpService.get(AppConst.HomeUrl, params, new BaseCallBack() {
            @Override
            public void onSuccess(BaseData<String> result) {
                if (result.isSuccess()) {
                    HomeBaseInfo data = JsonUtils.parseObj(result.getData(), HomeBaseInfo.class);
                    // Only the ggurl of each banner is kept.
                    if (data.banner_images != null && !(data.banner_images.isEmpty())) {
                        for (int i = 0; i < data.banner_images.size(); i++) {
                            banner_images.add(data.banner_images.get(i).ggurl);
                        }
                    }
                    if (data.fenlei != null && !(data.fenlei.isEmpty())) {
                        // Categories and goods replace the current lists only when the reply has
                        // some; otherwise the earlier lists stay.
                        mDataList = data.fenlei;
                    }
                    if (data.goods != null && !(data.goods.isEmpty())) {
                        GoodsList = data.goods;
                    }
                    // In the shown code, initdata runs only from message 0, so after a failed home
                    // request only the toast appears and no banner or list is built.
                    mHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }


    private void initdata() {
        // If the reply gave no banner addresses, two fixed addresses are shown instead.
        if (banner_images.size() == 0) {
            banner_images.add("https://shop.example/newapp/01.png");
            banner_images.add("https://shop.example/newapp/02.png");
        }
        // Each address becomes one item_home_banner page, which the adapter below fills.
        banner.setData(R.layout.item_home_banner, banner_images, null);
        banner.setAdapter(new BGABanner.Adapter<View, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, String string, int position) {
                ImageView imageView = itemView.findViewById(R.id.iv_image);
                ImageLoaderManager.loadImage(HomeFragment.this.getContext(), string, imageView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<View, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, String model, int position) {

            }
        });
        // The category and goods lists are built after the banner, from mDataList and GoodsList as
        // the home reply left them.
        initAdapterFenLei();
        initlistData();
    }

    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Saves the activity in the static field before creating the fragment; initView and later
     * callbacks read it from there.
     */
    public static HomeFragment newInstance(MainActivity mainActivity) {
        mMainActivity = mainActivity;
        return new HomeFragment();
    }

    private void initAdapterFenLei() {
        DisPlayUtils.init(mMainActivity);
        // Span 2 in a horizontal grid gives two rows, filled column by column and scrolled
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recycleViewFenLei.setLayoutManager(gridLayoutManager);
        commentAdapterFenLei = new CommentAdapter<fenlei>(R.layout.item_shouye_fenlei, mDataList) {
            @Override
            public void setViewData(BaseViewHolder holder, fenlei item, int position) {
                TextView l = holder.getView(R.id.tvName);
                ImageView ivPic = holder.getView(R.id.ivPic);
                // Each name's width is a third of the width reported by DisPlayUtils, which was
                // initialised with the activity before this adapter was built.
                l.setWidth(DisPlayUtils.getWidthPx() / 3);
                l.setText(item.name);
                ImageLoaderManager.loadImage(mMainActivity, item.ggurl, ivPic);
            }

            @Override
            public void setEvent(BaseViewHolder holder, fenlei item, int position) {
                holder.getView(R.id.llAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a category records it, clears the list and loads page 1 for that
                        // category's id; load-more then goes on in that category.
                        fenlei = item.id;
                        // The adapter is not notified here; the cleared list shows once this
                        // category's reply posts message 2.
                        GoodsList.clear();
                        getListData(1, item.id);
                    }
                });
            }
        };
        recycleViewFenLei.setAdapter(commentAdapterFenLei);
    }
}
