/*
 * Shows one page of a three-page pager that spreads seven days of reservations over the pages,
 * three days per page. The constructor takes the ordered day keys and a map of each day's
 * contents. onCreateView inflates the page, and initPagerArrowView hides the arrow at either end
 * and fills the page through initReservation. Each filled reservation slot carries its Reservation
 * as a tag and is kept in a list, so a tap can be matched back to it and opened in the detail
 * screen.
 */
package com.renrerex.batman.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerex.batman.R;
import com.renrerex.batman.activity.ReservationDetailActivity;
import com.renrerex.captain.bean.User;
import com.renrerex.captain.bean.reservation.CalendarBean;
import com.renrerex.captain.bean.reservation.CalendarContentBean;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日历
 */
@SuppressLint("ValidFragment")
public class CalendarFragment extends Fragment implements View.OnClickListener {
    private ImageView viewpagerLeftArrow;
    private ImageView viewpagerRightArrow;
    /**
     * Ordered day keys: position i is the i-th of the seven days and is also its key into
     * reservationMap.
     */
    private List<String> dateHeader;
    /**
     * Slots filled on the current view. The list is rebuilt on each onCreateView, so onClick only
     * matches views of the latest layout.
     */
    private List<RelativeLayout> relativeLayoutList;
    private Map<String,CalendarContentBean> reservationMap;
    private Context context;
    private View view;
    /**
     * Page number 0, 1 or 2; it selects which three days are shown.
     */
    private int index;
    /**
     * Overwritten for each reservation filled, so it holds only the last one's user.
     */
    private User user;
    private Intent intent;

    /**
     * For the system, which re-creates the fragment by reflection after the process or the
     * activity was restored. The calendar data is kept nowhere, so such a page has none: index -1
     * makes initPagerArrowView fill nothing.
     */
    public CalendarFragment() {
        this.index = -1;
    }

    @SuppressLint("ValidFragment")
    public CalendarFragment(Context context, CalendarBean bean, int index) {
        this.index = index;
        this.context = context;
        this.dateHeader = bean.getKeys();
        this.reservationMap = bean.getContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        relativeLayoutList = new ArrayList<>();
        view = inflater.inflate(R.layout.fragment_calendar_pager, container, false);
        viewpagerLeftArrow = (ImageView) view.findViewById(R.id.viewpager_left_arrow);
        viewpagerRightArrow = (ImageView) view.findViewById(R.id.viewpager_right_arrow);
        initPagerArrowView(view,index);
        return view;
    }

    // 显示或者隐藏viewpager的左右切换icon
    public void initPagerArrowView(View view, int index){
        // Page 0 hides the left arrow and page 2 hides the right one. Any other index, such as the
        // -1 set by the no-argument constructor, leaves the page empty with both arrows shown.
        switch (index){
            case 0:
                viewpagerLeftArrow.setVisibility(View.INVISIBLE);
                initReservation(reservationMap,view,index);
                break;
            case 1:
                initReservation(reservationMap,view,index);
                break;
            case 2:
                viewpagerRightArrow.setVisibility(View.INVISIBLE);
                initReservation(reservationMap,view,index);
                break;
            default:
                break;
        }
    }

    // 初始化日历中的预约
    public void initReservation(Map<String,CalendarContentBean> reservationMap, View view, int index){
        // Page p covers days 3p to 3p+2, clamped at 7. Page 0 gives days 0-2, page 1 days 3-5, and
        // page 2 only day 6, because its endDay of 9 becomes 7.
        int startDay = index*3;
        int endDay = (index+1)*3;
        if (endDay > 7){
            endDay = 7;
        }
        for (; startDay < endDay; startDay++){
            // Each shown day key must have an entry in the map, because c is read below without a
            // check.
            CalendarContentBean c = reservationMap.get(dateHeader.get(startDay));
            // startDay%3 is the column on the page, and views are looked up by that name; day 6,
            // for example, maps to column 0 and the ids date_tv1 and week_tv1.
            int date_id = Util.getResId(context,"date_tv"+(startDay%3+1),"id");
            TextView date_tv = (TextView) view.findViewById(date_id);
            // Shows characters 5 to 9 of the key, so every key must be at least 10 characters
            // long.
            date_tv.setText(dateHeader.get(startDay).substring(5,10));

            int week_id = Util.getResId(context,"week_tv"+(startDay%3+1),"id");
            TextView week_tv = (TextView) view.findViewById(week_id);
            week_tv.setText(c.getWeekday());

            List<Reservation> list = c.getReservations();
            // Each column owns four slots numbered from column*4+1: column 0 uses c_item1 to
            // c_item4, column 1 uses 5 to 8 and column 2 uses 9 to 12. They are filled in list
            // order.
            for (int j = 0, k = startDay%3*4+1; j < list.size(); j++, k++){
                Reservation reservation = list.get(j);
                user = reservation.getUser();

                int c_item_id = Util.getResId(context,"c_item"+k,"id");
                RelativeLayout c_item_rl = (RelativeLayout) view.findViewById(c_item_id);

                int c_item_date_id = Util.getResId(context,"c_item_date"+k,"id");
                TextView c_item_date_tv = (TextView) view.findViewById(c_item_date_id);

                int c_item_name_id = Util.getResId(context,"c_item_name"+k,"id");
                TextView c_item_name_tv = (TextView) view.findViewById(c_item_name_id);

                int c_item_welfare_id = Util.getResId(context,"c_item_welfare"+k,"id");
                TextView c_item_welfare_tv = (TextView) view.findViewById(c_item_welfare_id);

                // Characters 11 to 15 of the confirmed start and end times are joined to form the
                // slot's time range.
                String startTime = reservation.getConfirmStartTime().substring(11,16);
                String endTime = reservation.getConfirmEndTime().substring(11,16);
                c_item_date_tv.setText(startTime + "-" + endTime);
                c_item_name_tv.setText(user.getUserName());
                if (reservation.isHasGift()){
                    c_item_welfare_tv.setText("福利");
                    c_item_rl.setBackgroundColor(context.getResources().getColor(R.color.red));
                }else {
                    c_item_welfare_tv.setText("无福利");
                    c_item_rl.setBackgroundColor(context.getResources().getColor(R.color.border));
                }
                // onClick reads this tag back, and the list lets it find which slot was tapped.
                c_item_rl.setTag(reservation);
                c_item_rl.setOnClickListener(this);
                relativeLayoutList.add(c_item_rl);
            }
        }
        // 最后一页只有一天，隐藏其余两天的预约位置
        if (endDay == 7){
            for (int m = endDay; m < 9; m++){
                for (int j = 0, k = m%3*4+1; j < 4; j++, k++){
                    int c_item_id = Util.getResId(context,"c_item"+k,"id");
                    RelativeLayout c_item_rl = (RelativeLayout) view.findViewById(c_item_id);
                    c_item_rl.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Matches slots by view id, so the slots' ids must be distinct. The first match opens the
        // detail screen with its Reservation under the key resData and stops.
        for (int i = 0; i < relativeLayoutList.size(); i++) {
            RelativeLayout rl = relativeLayoutList.get(i);
            if (v.getId() == rl.getId()){
                Reservation reservation = (Reservation) rl.getTag();
                intent = new Intent(context,ReservationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("resData",reservation);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
        }
    }

}
