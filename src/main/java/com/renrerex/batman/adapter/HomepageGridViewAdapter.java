/*
 * Fills homepage grid cells with CDN images and, on tap, logs an analytics event and opens the
 * cell's scheme path. The adapter itself listens to every image and finds the tapped item by
 * asking the grid for the view's position, so the grid passed in must be the one showing this
 * adapter. The image rule comes from the global config by screen density, falling back to a
 * default.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.utils.PSchemeOperate;
import com.renrerex.captain.bean.main.PSchemeConfigBean;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.Util;

import java.util.List;

/**
 * 首页的grid
 */
public class HomepageGridViewAdapter extends CommAdapter<PSchemeConfigBean> implements View.OnClickListener {


    private SimpleDraweeView imageView;

    private Context context;
    private GridView gridView;
    private String rule = "@212h_188w_1e_1wh";



    public HomepageGridViewAdapter(Context context, GridView gridView, List<PSchemeConfigBean> list) {
        super(context, list, R.layout.item_main_gridview);
        this.context = context;
        this.gridView = gridView;
        if(GlobalData.config != null && GlobalData.config.getCdnImageRule() != null){
            // A density of exactly 3.0 picks the 3x key, and any other density picks the 2x key.
            rule = GlobalData.config.getCdnImageRule().get(Util.systemInfoBean.getDensity() == 3.0f ? "homecollectioncell_picture_3x" : "homecollectioncell_picture_2x") ;
            // A missing or empty rule from the config falls back to the default.
            if(TextUtils.isEmpty(rule)){
                rule = "@212h_188w_1e_1wh";
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, PSchemeConfigBean pSchemeConfigBean) {
        imageView = holder.getView(R.id.img);
        imageView.setOnClickListener(this);
        BitmapUtil.setImage(imageView, pSchemeConfigBean.getImageUrl(),rule);
    }

    @Override
    public void onClick(View v) {
        // The position is looked up from the view at click time, so a recycled cell maps to the
        // item it currently shows.
        int position = gridView.getPositionForView(v);
        PSchemeConfigBean pSchemeConfigBean = getData().get(position);
        // The event is logged on every click, before the view id is checked.
        MobclickAgent.onEvent(context, pSchemeConfigBean.getUmengTag());
        switch (v.getId()) {
            case R.id.img:
                PSchemeOperate.operate(context, pSchemeConfigBean.getSchemePath());
                break;
            default:
                break;
        }
    }
}
