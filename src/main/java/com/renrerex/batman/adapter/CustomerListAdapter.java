/*
 * Shows customer rows grouped into titled sections under a pinned header, with call, message and
 * select actions on each row. Sections arrive as two parallel lists: customersSections holds the
 * titles and customersPositions the first row index of each, in ascending order.
 * getSectionForPosition binary-searches those starts, and getPinnedHeaderState uses the next
 * section's start to push the header up. The selected state is kept on each BuyerDetailNew, and
 * the listener is told whether any selection remains. In mode 1 the action areas are hidden.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.Util;

import java.util.Arrays;
import java.util.List;

/**
 * 顾客列表adapter
 * 顾客列表以及多条顾客查询结果列表adapter
 */
public class CustomerListAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener {
    protected final String TAG = CustomerListAdapter.class.getSimpleName();

    //渲染模式0 列表 1多条顾客查询结果列表
    private int mode = 0;
    private Context context;

    private List<BuyerDetailNew> list;
    private List<String> customersSections;
    private List<Integer> customersPositions;

    private LayoutInflater mInflater;

    //全选，反选
    private OnItemSelectListener onItemSelectListener;

    /**
     * -1 means no position is being held; getPinnedHeaderState hides the header for a held
     * position.
     */
    private int mLocationPosition = -1;
    //是否显示header
    private boolean headerViewFlag = false;

    //标签区域宽度
    int labelLayoutWidths = Util.screenWidth / 3;

    //总计文字宽度
    int labelWidths = 0;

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
            ivHead = (SimpleDraweeView) convertView.findViewById(R.id.iv_customer_head_img);
            tvName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            tvPhone = (TextView) convertView.findViewById(R.id.tv_customer_phone);
            rlPhoneLayout = (RelativeLayout) convertView.findViewById(R.id.rl_phone_layout);
            rlMessageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message_layout);
            llLabelLayout = (LinearLayout) convertView.findViewById(R.id.ll_label_layout);
            rlSelectLayout = (RelativeLayout) convertView.findViewById(R.id.rl_select_layout);
            ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        }

        public void setView(int position) {
            final BuyerDetailNew buyerDetail = list.get(position);
            if (!TextUtils.isEmpty(buyerDetail.getName())) {
                // Names longer than 10 characters are cut to 7 plus "...", so a 12-character name
                // shows as 10 characters.
                if (buyerDetail.getName().length() > 10) {
                    tvName.setText(buyerDetail.getName().substring(0, 7) + "...");
                } else {
                    tvName.setText(buyerDetail.getName());
                }
            } else {
                // A null name reaches here and shows as the text "null", while an empty name shows
                // as empty.
                tvName.setText(buyerDetail.getName() + "");
            }
            BitmapUtil.setImage(ivHead, buyerDetail.getPicAvatar(), "");
            // Concatenation turns a null mobile into the text "null".
            tvPhone.setText(buyerDetail.getMobile() + "");

            //添加标签
            int size = buyerDetail.getTags() == null ? 0 : buyerDetail.getTags().size();

            // Clearing first stops a recycled row from keeping the previous customer's tags.
            llLabelLayout.removeAllViews();
            //已添加文字总计宽度
            labelWidths = 0;
            boolean isAddEnd = false;
            for (int i = 0; i < size; i++) {
                LabelView labelView = new LabelView(context);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 20, 0);

                String tag = buyerDetail.getTags().get(i);
                labelView.setLayoutParams(layoutParams);
                labelView.setLabelText(tag);
                // Measuring with UNSPECIFIED gives each label its natural width before it is
                // added.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                labelView.measure(w, h);
                // Each tag adds its width plus the 20px right margin. With a 1080px screen the
                // limit is 360: tags of 100, 120 and 80 give totals of 120, 260 and 360, so the
                // first two are added and the third is replaced by "...".
                labelWidths = labelWidths + labelView.getMeasuredWidth() + 20;
                if (labelWidths < labelLayoutWidths) {
                    llLabelLayout.addView(labelView);
                } else if (!isAddEnd) {
                    //最后添加...
                    TextView textView = new TextView(context);
                    textView.setText("...");
                    textView.setTextColor(context.getResources().getColor(R.color.text_black));
                    llLabelLayout.addView(textView);
                    // The flag keeps the ellipsis to a single one, while later tags are still
                    // measured but skipped.
                    isAddEnd = true;
                }
            }

            if (buyerDetail.isItemSelect()) {
                ivSelect.setImageResource(R.mipmap.item_select_on);
            } else {
                ivSelect.setImageResource(R.mipmap.item_select_off);
            }

            // Holds the checked state on the buyer record itself. selectedCount changes with each
            // toggle and is never allowed to go below 0.
            rlSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // The listener gets true while the tally is above zero and false once it
                    // reaches zero, not this row's own state.
                    if (selectedCount > 0) {
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(buyerDetail, true);
                        }
                    } else {
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(buyerDetail, false);
                        }
                    }
                }
            });

            rlPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the call dialog for this customer's name and mobile.
                    MyDialog.callMobile(context, buyerDetail.getName(), buyerDetail.getMobile());
                }
            });
            rlMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the message screen, passing the customer's mobile and uuid as extras.
                    Intent intent = new Intent(context, MsgSendActivity.class);
                    intent.putExtra("mobile", buyerDetail.getMobile());
                    intent.putExtra("uuid", buyerDetail.getUuid());
                    context.startActivity(intent);
                }
            });

            // Nothing in setView sets these areas back to visible, so mode stays fixed for the
            // adapter's life.
            if (mode == 1) {
                rlMessageLayout.setVisibility(View.GONE);
                rlPhoneLayout.setVisibility(View.GONE);
                rlSelectLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 构造器
     *
     * @param context
     * @param list                客户列表数组
     * @param customersSections   header类型
     * @param customersPositions  header下标
     * @param onItemSelectListener 反选监听
     */
    public CustomerListAdapter(Context context, List<BuyerDetailNew> list,
                               List<String> customersSections,
                               List<Integer> customersPositions, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.list = list;
        this.customersPositions = customersPositions;
        this.customersSections = customersSections;
        this.onItemSelectListener = onItemSelectListener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 多条顾客
     *
     * @param context
     * @param list
     * @param customersSections
     * @param customersPositions
     * @param mode               0 列表 1多条顾客查询结果列表
     */
    public CustomerListAdapter(Context context, List<BuyerDetailNew> list,
                               List<String> customersSections,
                               List<Integer> customersPositions, int mode) {
        // A null listener means selection changes are not reported in this mode.
        this(context, list, customersSections, customersPositions, null);
        this.mode = mode;
    }

    public void removeItemAt(int position) {
        // A removed selected row no longer counts as selected.
        if (list.remove(position).isItemSelect() && selectedCount > 0) {
            selectedCount--;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null here, unlike in CheckInAdapter.
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        // An empty list returns null instead of throwing, but an out-of-range index on a non-empty
        // list still throws.
        return list.size() == 0 ? null : list.get(position);
    }

    public void updateItem(int position, BuyerDetailNew buyerDetailNew) {
        // Positions past the end are ignored, and selectedCount is not adjusted for the replaced
        // record.
        if (position < list.size()) {
            list.remove(position);
            list.add(position, buyerDetailNew);
        }
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CAViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer_info_list, null);
            holder = new CAViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }
        holder.setView(position);

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Passes the first visible row so the header can update its title and position while
        // scrolling.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * 获取header状态
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // The header stays hidden until setHeaderViewFlag(true) is called.
        if (headerViewFlag == false) {
            return PINNED_HEADER_GONE;
        }
        if (position < 0) {
            return PINNED_HEADER_GONE;
        }
        if (mLocationPosition != -1 && mLocationPosition == position) {
            return PINNED_HEADER_GONE;
        }
        // The held position is dropped once any other position is asked about.
        mLocationPosition = -1;
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        // The last row of a section pushes the header up. With starts [0, 5, 12], position 11 is
        // in section 1 and the next start is 12, so 11 == 12 - 1 gives PUSHED_UP.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    /**
     * 设置header标题
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // -1 from getSectionForPosition leaves the header text unchanged.
        if (section >= 0) {
            // getSections builds a new array on every call.
            String title = (String) getSections()[section];
            ((TextView) header.findViewById(R.id.customers_list_header_text)).setText(title);
        }
    }

    @Override
    public Object[] getSections() {
        return customersSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An out-of-range section gives -1, which getPinnedHeaderState reads as "no next section".
        if (sectionIndex < 0 || sectionIndex >= customersSections.size()) {
            return -1;
        }
        return customersPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= 0 && position < getCount()) {
            // binarySearch needs customersPositions in ascending order. A miss returns
            // -(insertion)-1, and -index-2 gives the section before the insertion point. With
            // starts [0, 5, 12], position 7 yields -3 and then 1. A position before the first
            // start yields -1.
            int index = Arrays.binarySearch(customersPositions.toArray(), position);
            return index >= 0 ? index : -index - 2;
        }
        return -1;
    }

    public void setDatas(List<BuyerDetailNew> buyerDetailNewList) {
        // Replaces the list but leaves selectedCount as it was.
        this.list = buyerDetailNewList;
        notifyDataSetChanged();
    }

    /**
     * Counts selections made through this adapter's clicks, setAllItemChecked and removeItemAt. It
     * is not recounted from the list.
     */
    private int selectedCount = 0;

    public interface OnItemSelectListener {
        void onItemSelect(BuyerDetailNew buyerDetail, boolean isSelected);
    }

    /**
     * 全选
     *
     * @param allItemChecked
     */
    public void setAllItemChecked(boolean allItemChecked) {
        // Sets every record's flag, then sets the tally to the list size or zero so it matches the
        // flags.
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
        // Does not redraw, so the change shows on the next scroll or refresh.
        this.headerViewFlag = headerViewFlag;
    }
}
