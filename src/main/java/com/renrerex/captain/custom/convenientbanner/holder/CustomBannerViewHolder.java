/*
 * Shows one banner page as a Fresco SimpleDraweeView. createView builds the view and keeps it.
 * UpdateUI later loads the item's image URL into that view and sends taps to the listener given at
 * construction. createView must run before UpdateUI, which uses the stored view.
 */
package com.renrerex.captain.custom.convenientbanner.holder;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.captain.bean.main.PSchemeConfigBean;
import com.renrerex.captain.utils.BitmapUtil;

/**
 * Describe: 自定义holder,创建布局，根据data更新UI，布局中元素的点击事件
 */

public class CustomBannerViewHolder implements Holder<PSchemeConfigBean>{
    /**
     * Only one view per holder instance, so each UpdateUI call changes that same view.
     */
    private SimpleDraweeView simpleDraweeView;
    private onBannerItemClickListener bannerClickListener;

    public CustomBannerViewHolder(onBannerItemClickListener clickItemListener){
        this.bannerClickListener = clickItemListener;
    }

    @Override
    public View createView(Context context) {
        simpleDraweeView = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // FIT_XY stretches the image to fill the view exactly, ignoring its aspect ratio.
        hierarchy.setActualImageScaleType( ScalingUtils.ScaleType.FIT_XY);
        return simpleDraweeView;
    }

    @Override
    public void UpdateUI(Context context, final int position, PSchemeConfigBean data) {
        BitmapUtil.setImage(simpleDraweeView,data.getImageUrl(),"");
        // A new listener is set on every update, so a tap reports the latest bound position. The
        // constructor's listener must be non-null or the tap throws.
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerClickListener.onItemClick(position);
            }
        });
    }

    public interface onBannerItemClickListener{
        void onItemClick(int position);
    }
}
