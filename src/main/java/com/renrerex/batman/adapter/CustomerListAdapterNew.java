/*
 * Backs a sectioned customer list whose rows show an avatar, a shortened name, the mobile, as many
 * tags as fit in a third of the screen width, and a selection mark, with buttons to call or to
 * open MsgSendActivity. Sections arrive as two index-aligned lists, titles and each section's
 * first row, which the SectionIndexer methods translate between and from which the pinned-header
 * state and title are computed. onScroll passes the first visible row to
 * PinnedHeaderListView.configureHeaderView. selectedCount follows toggles, select-all and removal,
 * and after each toggle the listener hears whether any row is still selected.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.batman.R;
import com.renrerex.batman.activity.MsgSendActivity;
import com.renrerex.batman.custom.PinnedHeaderListView;
import com.renrerex.batman.view.LabelView;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.utils.Util;

import java.util.Arrays;
import java.util.List;

/**
 * 获取顾客列表适配器
 */
public class CustomerListAdapterNew extends BaseAdapter implements
        SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener, View
                .OnClickListener {
    protected static final String TAG = CustomerListAdapterNew.class
            .getSimpleName();
    private List<BuyerDetailNew> list;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Must be sorted ascending and match customersSections index for index, because
     * getSectionForPosition binary-searches it and getPositionForSection reads it by section
     * index.
     */
    private List<Integer> customersPositions;
    private List<String> customersSections;
    private int mLocationPosition = -1;
    private OnItemSelectListener onItemSelectListener;
    private boolean headerViewFlag = false;//头部分组标题显示或隐藏

    /**
     * Computed once when the adapter is built, from Util.screenWidth at that moment; a 1080 px
     * screen gives 360 px for a row's tags.
     */
    int labelLayoutWidths = Util.screenWidth / 3;//标签有效宽度,超出范围显示...
    /**
     * Running total of tag widths for the row being bound; shared by all rows and reset at the
     * start of each setView.
     */
    int labelWidths = 0;//测量出来的创建标签View的宽度

    /**
     * Counts selected rows; kept in step by the toggle listener, setAllItemChecked and
     * removeItemAt, but not by setDatas or updateItem.
     */
    private int selectedCount = 0;//记录选中个数

    public CustomerListAdapterNew(Context context, List<BuyerDetailNew> list,
                                  List<String> customersSections, List<Integer>
                                          customersPositions, OnItemSelectListener onItemSelectListener) {
        super();
        this.context = context;
        this.list = list;
        this.customersPositions = customersPositions;
        this.customersSections = customersSections;
        this.onItemSelectListener = onItemSelectListener;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Removes from the list the caller passed in, so the caller's list shrinks too, while the
     * section lists stay as given; a position outside the list throws from List.remove.
     */
    public void removeItemAt(int position) {
        // A removed selected row no longer counts as selected.
        if (list.remove(position).isItemSelect() && selectedCount > 0) {
            selectedCount--;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.size() == 0 ? null : list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the row in place only when index is below the size, and does not call
     * notifyDataSetChanged, so the caller must refresh the view itself; selectedCount is not
     * adjusted for the new item.
     */
    public void updateItem(int index, BuyerDetailNew buyerDetailNew) {
        if (index < list.size()) {
            list.remove(index);
            list.add(index, buyerDetailNew);
        }
        return;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        CAViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer_info_list,
                    null);
            holder = new CAViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }
        holder.setView(position);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    // 0: header hidden, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // With headerViewFlag off every position gives PINNED_HEADER_GONE. With sections starting
        // at rows 0, 5 and 12, row 4 is the last before section 1 and gives
        // PINNED_HEADER_PUSHED_UP, row 3 gives PINNED_HEADER_VISIBLE, and row 13 in the last
        // section finds no next start (-1) and stays visible.
        if (this.headerViewFlag) {
            if (position < 0) {
                return PINNED_HEADER_GONE;
            }
            if (mLocationPosition != -1) {
                if (mLocationPosition == position) {
                    return PINNED_HEADER_GONE;
                }
                mLocationPosition = -1;
            }
            int section = getSectionForPosition(position);
            int nextSectionPosition = getPositionForSection(section + 1);

            if (nextSectionPosition != -1
                    && position == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }
            return PINNED_HEADER_VISIBLE;
        }
        return PINNED_HEADER_GONE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The alpha argument is not used; a position outside the list maps to section -1 and
        // leaves the header text unchanged.
        int section = getSectionForPosition(position);
        if (section >= 0) {
            String title = (String) getSections()[section];
            ((TextView) header.findViewById(R.id.customers_list_header_text))
                    .setText(title);
        }
    }

    @Override
    public Object[] getSections() {
        return customersSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return (section >= 0 && section < customersSections.size()) ?
                customersPositions
                .get(section) : -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Arrays.binarySearch returns the index when position is a section start and otherwise
        // -(insertion point) - 1, so -section - 2 is the section that starts just before it. With
        // starts 0, 5, 12 and row 7 the insertion point is 2, the search gives -3, and 3 - 2 = 1.
        // A row before the first start, or outside the list, gives -1.
        int section = 0;
        if (position >= 0 && position < getCount()) {
            section = Arrays.binarySearch(customersPositions.toArray(),
                    position);
            return section < 0 ? -section - 2 : section;
        } else {
            return -1;
        }
    }


    /**
     * Swaps in a new list reference without touching selectedCount or the section lists, so those
     * must still describe the new data.
     */
    public void setDatas(List<BuyerDetailNew> buyerDetailNews) {
        this.list = buyerDetailNews;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Sets every row's flag and makes selectedCount the list size or 0 to match; the
     * OnItemSelectListener is not called.
     */
    public void setAllItemChecked(boolean allItemChecked) {
        for (BuyerDetailNew buyerDetailNew : list) {
            buyerDetailNew.setIsItemSelect(allItemChecked);
        }
        if (allItemChecked) {
            selectedCount = list.size();
        } else {
            selectedCount = 0;
        }
        notifyDataSetChanged();
    }

    public boolean isHeaderViewFlag() {
        return headerViewFlag;
    }

    public void setHeaderViewFlag(boolean headerViewFlag) {
        this.headerViewFlag = headerViewFlag;
    }

    public interface OnItemSelectListener {
        /**
         * flag is true when at least one row is still selected after the toggle and false when
         * none remain.
         */
        void onItemSelect(BuyerDetailNew buyerDetailNew, boolean flag);
    }

    public class CAViewHolder {
        private SimpleDraweeView ivHead;
        public TextView tvName;
        public TextView tvPhone;
        public RelativeLayout rlPhoneLayout;
        public RelativeLayout rlMessageLayout;
        public LinearLayout llLabelLayout;
        public RelativeLayout rlSelectLayout;
        public ImageView ivSelect;

        public CAViewHolder(View convertView) {
            ivHead = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_customer_head_img);
            tvName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            tvPhone = (TextView) convertView
                    .findViewById(R.id.tv_customer_phone);
            rlPhoneLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_phone_layout);
            rlMessageLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_message_layout);
            llLabelLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_label_layout);
            rlSelectLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_select_layout);
            ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        }

        public void setView(int position) {
            final BuyerDetailNew buyerDetail = list.get(position);
            // Names longer than 10 characters show their first 7 plus "...", so a 12-character
            // name appears as 10 characters; a name of exactly 10 shows in full, and an empty or
            // null name clears the field.
            if (!TextUtils.isEmpty(buyerDetail.getName())) {
                if (buyerDetail.getName().length() > 10) {
                    tvName.setText(buyerDetail.getName().substring(0, 7) +
                            "...");
                } else {
                    tvName.setText(buyerDetail.getName());
                }
            } else {
                tvName.setText("");
            }

            // A customer without an avatar gets an empty picture.
            ivHead.setImageURI(buyerDetail.getPicAvatar() == null ? null : Uri.parse(buyerDetail.getPicAvatar()));
            tvPhone.setText(buyerDetail.getMobile() + "");

            int labelSize = 0;
            if (buyerDetail.getTags() == null) {
                labelSize = 0;
            } else {
                labelSize = buyerDetail.getTags().size();
            }
            // Views are recycled, so the previous row's labels are removed before this row's tags
            // are added.
            llLabelLayout.removeAllViews();
            labelWidths = 0;
            boolean isAddEnd = false;

            // Each tag is measured and its width plus the 20 px right margin is added to
            // labelWidths, and tags are added only while the total stays below labelLayoutWidths.
            // With a 360 px limit and tags of 100, 150 and 120 px, totals run 120, 270 and 410, so
            // the third becomes "..."; since the total only grows, no later tag is added either.
            for (int i = 0; i < labelSize; i++) {
                LabelView labelView = new LabelView(context);
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 20, 0);
                String tagString = buyerDetail.getTags().get(i);

                labelView.setLayoutParams(params);
                labelView.setLabelText(tagString);
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                        .UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                        .UNSPECIFIED);
                labelView.measure(w, h);
                labelWidths += (labelView.getMeasuredWidth() + 20);
                if (labelWidths < labelLayoutWidths) {
                    llLabelLayout.addView(labelView);
                } else {
                    // "..." is added at most once, in place of the first tag that does not fit.
                    if (!isAddEnd) {
                        TextView tv = new TextView(context);
                        tv.setText("...");
                        tv.setTextColor(context.getResources().getColor(R
                                .color.text_black));
                        llLabelLayout.addView(tv);
                        isAddEnd = true;
                    }
                }
            }

            if (buyerDetail.isItemSelect()) {
                //选中
                ivSelect.setImageResource(R.mipmap.item_select_on);
            } else {
                //未选中
                ivSelect.setImageResource(R.mipmap.item_select_off);
            }
            // A new listener is set on each bind and captures this row's buyerDetail, so a
            // recycled view acts on the customer it now shows.
            rlSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buyerDetail.isItemSelect()) {
                        buyerDetail.setIsItemSelect(false);
                        ivSelect.setImageResource(R.mipmap.item_select_off);
                        if (selectedCount > 0) {
                            selectedCount--;
                        } else {
                            selectedCount = 0;
                        }
                    } else {
                        buyerDetail.setIsItemSelect(true);
                        ivSelect.setImageResource(R.mipmap.item_select_on);
                        selectedCount++;
                    }
                    // The listener receives the bean just toggled, but the flag reports whether
                    // any row is selected after the change, not this row's own state, so unticking
                    // one of two selected rows still reports true.
                    if (selectedCount > 0) {
                        //选中
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(buyerDetail,
                                    true);
                        }
                    } else {
                        //未选中
                        if (null != onItemSelectListener) {
                            onItemSelectListener.onItemSelect(buyerDetail,
                                    false);
                        }
                    }
                }
            });

            rlPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialog.callMobile(context, buyerDetail.getName(),
                            buyerDetail.getMobile());
                }
            });
            rlMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries the customer's mobile and uuid under the keys "mobile"
                    // and "uuid" and is started from the constructor's context.
                    Intent intent = new Intent(context, MsgSendActivity.class);
                    intent.putExtra("mobile", buyerDetail.getMobile());
                    intent.putExtra("uuid", buyerDetail.getUuid());
                    context.startActivity(intent);
                }
            });
        }
    }
}
