/*
 * Backs a list of share entries, each with a picture slot and a description field. Picture taps
 * reach the adapter's onClick, which finds the row through ListView.getPositionForView and passes
 * it to PublishShareIntr.selectPic. When a description field gains focus, onFocusChange records
 * that row's bean, and the field's TextWatcher writes typed text into it. setView fills the text
 * or hint and shows the picture from a URL, a local file, or an add-picture placeholder.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.PhotoInfo;
import com.renrerex.captain.bean.PublishShareBean;

import java.io.File;
import java.util.List;

public class PublishShareAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private List<PublishShareBean> list;
    private LayoutInflater cInflater;
    private PublishShareIntr publishShareIntr;
    /**
     * publishShareBean is the item whose description last gained focus. Typed text is written to
     * it rather than to the row the EditText was first bound to, because each TextWatcher is
     * attached once per recycled view. Text set on a field without focus, as when a row is bound,
     * is not written.
     */
    private int currentPosition;
    private PublishShareBean publishShareBean;
    /**
     * Each new holder overwrites it, so it holds the layout of the most recently inflated row
     * only.
     */
    private RelativeLayout rllItemLayout;
    private Vibrator mVibrator;
    /**
     * Must be the ListView showing this adapter, because clicked and focused views are mapped back
     * to positions through it.
     */
    private ListView listView;

    public PublishShareAdapter(Context context, List<PublishShareBean> list, ListView listView, PublishShareIntr publishShareIntr) {
        super();
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.context = context;
        this.list = list;
        this.cInflater = LayoutInflater.from(context);
        this.publishShareIntr = publishShareIntr;
        this.listView = listView;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is the row position, so ids shift when rows are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        CAViewHolder holder;

        if (convertView == null) {
            convertView = cInflater.inflate(R.layout.template_two_item, null);
            holder = new CAViewHolder(convertView);
            convertView.setTag(holder); //绑定ViewHolder对象

        } else {
            holder = (CAViewHolder) convertView.getTag();
        }

        holder.setView(list.get(position));

        return convertView;
    }

    private class CAViewHolder {
        private ImageView selectPic;
        private EditText descriptionEt;

        public CAViewHolder(View view) {
            rllItemLayout = (RelativeLayout) view.findViewById(R.id
                    .rll_item_layout);
            selectPic = (ImageView) view.findViewById(R.id.select_pic);
            // All rows share the adapter as click listener and the row is worked out at click
            // time, so a recycled view needs no per-row listener.
            selectPic.setOnClickListener(PublishShareAdapter.this);
            descriptionEt = (EditText) view.findViewById(R.id.description_et);
            descriptionEt.setOnFocusChangeListener(PublishShareAdapter.this);
            // Added once per inflated view in the constructor, so rebinding a recycled row never
            // stacks watchers.
            descriptionEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Before any field has gained focus publishShareBean is null and typed text is
                    // not stored.
                    if (null != publishShareBean && descriptionEt.hasFocus()) {
                        publishShareBean.setDescription(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        public void setView(PublishShareBean data) {
            // An empty description clears the text and shows the item's hint.
            if (TextUtils.isEmpty(data.getDescription())) {
                descriptionEt.setText("");
                descriptionEt.setHint(data.getHintEdit());
            } else {
                descriptionEt.setText(data.getDescription());
            }
            // A selected online picture loads from its URL; a local one loads from the PhotoInfo's
            // absolute path, which needs a non-null PhotoInfo, and falls back to blank_img_100 on
            // error. Both are center-cropped to a square of publish_share_adpater_item_img_size.
            if (data.isSelected()) {
                if (data.isOnlinePic()) {
                    Picasso.with(context).load(data.getOnlinePicUrl()).centerCrop()
                            .resizeDimen(R.dimen.publish_share_adpater_item_img_size,
                                    R.dimen.publish_share_adpater_item_img_size).into(selectPic);
                } else {
                    PhotoInfo photoInfo = data.getPhotoInfo();
                    File imageFile = new File(photoInfo.getPathAbsolute());
                    Picasso.with(context).load(imageFile).centerCrop()
                            .resizeDimen(R.dimen.publish_share_adpater_item_img_size
                                    , R.dimen.publish_share_adpater_item_img_size)
                            .error(R.mipmap.blank_img_100).into(selectPic);
                }
            } else {
                selectPic.setImageResource(R.mipmap.add_pic_new);
            }
            // The tag holds the bean, but onClick here finds the row by position rather than
            // reading the tag.
            selectPic.setTag(data);
        }

    }


    @Override
    public void onClick(View v) {
        // A view that is no longer in the list gives ListView.INVALID_POSITION (-1), which is
        // passed on to selectPic unchanged.
        int pos = listView.getPositionForView(v);
        switch (v.getId()) {
            case R.id.select_pic:
                publishShareIntr.selectPic(pos);
                break;
            default:
                break;
        }

    }

    public interface PublishShareIntr {
        public void selectPic(int position);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus changes the recorded row; losing focus keeps it, and the watcher's
        // hasFocus check then stops writes.
        if (hasFocus) {
            try {
                currentPosition = listView.getPositionForView(v);
                publishShareBean = list.get(currentPosition);
            } catch (Exception e) {
                return;
            }
        }

    }
}
