/*
 * Backs a RecyclerView of share items, each with a picture slot and a description field. It also
 * serves as the ItemTouchHelperAdapter for drag reordering and swipe removal. The item list and
 * the shareNames and sharePaths lists are parallel: moves and removals apply the same index change
 * to all three, so they stay aligned by position. A long press on a picture focuses its
 * description and asks the OnStartDragListener to begin a drag, and a tap reports the position to
 * OnItemPicClickListener. Description text is written back through publishShareBean, which every
 * holder shares and which is set when a description field gains focus.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.renrerex.batman.R;
import com.renrerex.batman.helper.ItemTouchHelperAdapter;
import com.renrerex.batman.helper.ItemTouchHelperViewHolder;
import com.renrerex.batman.helper.OnStartDragListener;
import com.renrerex.captain.bean.PhotoInfo;
import com.renrerex.captain.bean.PublishShareBean;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class RVPublishShareAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    private Context context;
    private RecyclerView recyclerView;
    private List<PublishShareBean> list;
    private ItemRemoveListener itemRemoveListener;
    private OnItemPicClickListener onItemPicClickListener;
    /**
     * Parallel to list by index, together with sharePaths; onItemMove and onItemDismiss change all
     * three the same way.
     */
    private List<String> shareNames;
    private List<String> sharePaths;
    private OnStartDragListener onStartDragListener;
    /**
     * Bean of the description field that last gained focus, shared by every holder; null until
     * some field first gains focus.
     */
    private PublishShareBean publishShareBean;
    /**
     * Adapter position recorded together with publishShareBean when a field gains focus.
     */
    private int currentPosition;

    public RVPublishShareAdapter(Context context, RecyclerView recyclerView, List<PublishShareBean> list,
                                 List<String> shareNames, List<String> sharePaths, ItemRemoveListener itemRemoveListener,
                                 OnItemPicClickListener onItemPicClickListener,
                                 OnStartDragListener onStartDragListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
        this.shareNames = shareNames;
        this.sharePaths = sharePaths;
        this.itemRemoveListener = itemRemoveListener;
        this.onItemPicClickListener = onItemPicClickListener;
        this.onStartDragListener = onStartDragListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_two_item, null);
        return new SelectPicItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SelectPicItemViewHolder selectPicItemViewHolder = (SelectPicItemViewHolder) holder;
        selectPicItemViewHolder.setView(list.get(position));
        // Re-set on every bind so the listener refers to the holder being bound.
        selectPicItemViewHolder.selectPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectPicItemViewHolder.descriptionEt.requestFocus();
                onStartDragListener.onStartDrag(selectPicItemViewHolder);
                // Returning false leaves the long click unconsumed after the drag is started.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The same swap is applied to all three lists. For example, moving 1 to 2 turns [A, B, C]
        // into [A, C, B] in each list.
        Collections.swap(list, fromPosition, toPosition);
        Collections.swap(shareNames, fromPosition, toPosition);
        Collections.swap(sharePaths, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the same index from all three lists, then tells the removal listener before the
        // RecyclerView is notified.
        list.remove(position);
        shareNames.remove(position);
        sharePaths.remove(position);
        itemRemoveListener.onItemRemove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemPicClickListener {
        void onItemPicClick(int position);
    }

    public interface ItemRemoveListener {
        void onItemRemove(int position);
    }

    class SelectPicItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnFocusChangeListener {

        private ImageView selectPic;
        private EditText descriptionEt;

        public SelectPicItemViewHolder(View itemView) {
            super(itemView);
            selectPic = (ImageView) itemView.findViewById(R.id.select_pic);
            descriptionEt = (EditText) itemView.findViewById(R.id.description_et);
            // The holder is its own focus listener, which is how publishShareBean follows the
            // focused row.
            descriptionEt.setOnFocusChangeListener(this);
            // Edits go to the last-focused row's bean, not to this holder's bound data. Until some
            // field has gained focus, text changes are not stored, and text set on a field without
            // focus (binding a row) is not stored either.
            descriptionEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (publishShareBean != null && descriptionEt.hasFocus()) {
                        publishShareBean.setDescription(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            selectPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects any drags since the bind.
                    onItemPicClickListener.onItemPicClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                try {
                    // getAdapterPosition gives -1 while the holder has no position, and list.get
                    // then throws. The exception is swallowed, leaving the earlier bean and
                    // position in place.
                    currentPosition = getAdapterPosition();
                    publishShareBean = list.get(currentPosition);
                } catch (Exception e) {

                }
            }
        }

        public void setView(PublishShareBean data) {
            // An empty description clears the text and shows the bean's hint.
            if (TextUtils.isEmpty(data.getDescription())) {
                descriptionEt.setText("");
                descriptionEt.setHint(data.getHintEdit());
            } else {
                descriptionEt.setText(data.getDescription());
            }
            // Unselected items show the add-picture image; selected ones load either the online
            // URL or the local photo, center-cropped to the item image size.
            if (data.isSelected()) {
                if (data.isOnlinePic()) {
                    Picasso.with(context).load(data.getOnlinePicUrl()).centerCrop().
                            resizeDimen(R.dimen.publish_share_adpater_item_img_size, R.dimen.publish_share_adpater_item_img_size).
                            into(selectPic);
                } else {
                    PhotoInfo photoInfo = data.getPhotoInfo();
                    // A local photo is read from its absolute path; if it fails to load, the blank
                    // image shows instead.
                    File imageFile = new File(photoInfo.getPathAbsolute());
                    Picasso.with(context).load(imageFile).centerCrop().
                            resizeDimen(R.dimen.publish_share_adpater_item_img_size, R.dimen.publish_share_adpater_item_img_size).
                            error(R.mipmap.blank_img_100).
                            into(selectPic);
                }
            } else {
                selectPic.setImageResource(R.mipmap.add_pic_new);
            }
            // The bound bean rides on the picture view as its tag.
            selectPic.setTag(data);
        }

        @Override
        public void onItemSelected() {
            // Gray while the item is picked up for a drag; onItemClear returns it to white.
            itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
}
