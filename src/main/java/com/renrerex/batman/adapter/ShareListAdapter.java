/*
 * Binds history share items to rows that show a cover image, creation text, description and title.
 * The constructor picks, once, the CDN image rule that every cover load uses.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.Sharing;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.Util;

import java.util.List;

public class ShareListAdapter extends CommAdapter<Sharing> {

	private SimpleDraweeView hisPubImg;
	/**
	 * Image rule passed to every cover load; set only in the constructor.
	 */
	private String rule = null;

    public ShareListAdapter(Context context, List<Sharing> list) {
        super(context, list, R.layout.historical_publication_item);
        // A screen density of 3 picks the 3x key and any other density picks the 2x key. Missing
        // config or a missing rule map leaves the rule null.
        if (GlobalData.config != null && GlobalData.config.getCdnImageRule() != null) {
        		rule = GlobalData.config.getCdnImageRule().get(
				Util.systemInfoBean.getDensity() == 3 ? "releasehistory_cell_picture_3x" : "releasehistory_cell_picture_2x");
        }
        // A null or empty rule falls back to this fixed rule string.
        if (TextUtils.isEmpty(rule)) {
        	rule = "@150h_150w_1e_1l_1wh|150x150-5rc_1l";
        }
    }

    @Override
    public void convert(ViewHolder helper, Sharing item) {
        hisPubImg = helper.getView(R.id.his_pub_img);
        BitmapUtil.setImage(hisPubImg, item.getPicCover(), rule);
        TextView tv = helper.getView(R.id.date_tv);
        tv.setText(item.getCreated());
        tv = helper.getView(R.id.content_tv);
        tv.setText(item.getDescription());
        tv = helper.getView(R.id.title);
        tv.setText(item.getTitle());
    }
    
}
