/*
 * Binds goods records to home_item_all rows in the same way as HomelistAdapter. It fills the name,
 * the struck-through pre price, the prise labelled as the after-coupon price and the shengpre
 * savings as yuan text, then loads the ggurl image. A row tap passes the record to the CallBack
 * set through setCallBack, when one is set. A position-to-height map can override the image size.
 */
package com.star.kxhgr.adapter;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.star.kxhgr.R;
import com.star.kxhgr.beanbase.goods;
import com.star.kxhgr.util.ImageLoaderManager;
import com.star.kxhgr.util.UIUtil;

import java.util.HashMap;
import java.util.List;

public class ListAdapter extends BaseQuickAdapter<goods, BaseViewHolder> {
    /**
     * Image heights in pixels keyed by adapter position; a missing key leaves the image as laid
     * out.
     */
    private HashMap<Integer, Integer> hashMap = new HashMap<>();
    private int mWidth;
    private int mHeight;
    private CallBack mcallback;

    public ListAdapter(List<goods> data) {
        super(R.layout.home_item_all, data);
    }

    public void setCallBack(CallBack m) {
        mcallback = m;
    }

    @Override
    protected void convert(BaseViewHolder helper, goods item) {
        final TextView mTextView = helper.itemView.findViewById(R.id.home_item_text);
        final TextView mpre = helper.itemView.findViewById(R.id.home_item_pre);
        final TextView home_item_shengpre = helper.itemView.findViewById(R.id.home_item_shengpre);
        final TextView home_item_prise = helper.itemView.findViewById(R.id.home_item_prise);
        // Price text example: a pre of "12" becomes ￥12元, drawn with a line through it.
        mpre.setText(String.format("￥%s元", item.pre));
        mpre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        home_item_prise.setText(String.format("券后价:￥%s元", item.prise));
        home_item_shengpre.setText(String.format("省:￥%s元", item.shengpre));
        final ImageView imageIdIv = helper.itemView.findViewById(R.id.home_item_mage);
        mTextView.setText(item.name);
        ImageLoaderManager.loadImage(mContext, item.ggurl, imageIdIv);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener set, a row tap has no effect.
                if (mcallback != null) {
                    mcallback.onSuccess(item);
                }
            }
        });
        // Example: with a 720-pixel-wide screen and a stored height of 300, the image is set to
        // 360 by 300 pixels.
        if (hashMap.get(helper.getAdapterPosition()) != null) {
            DisplayMetrics dm = UIUtil.getContext().getResources().getDisplayMetrics();
            mWidth = dm.widthPixels / 2;
            mHeight = hashMap.get(helper.getAdapterPosition());
            ViewGroup.LayoutParams layoutParams = imageIdIv.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            imageIdIv.setLayoutParams(layoutParams);
        }
    }

    public interface CallBack {
        void onSuccess(goods item);
    }
}
