/*
 * Shows a store's customer evaluations in a list, loading them from the server whenever the screen
 * resumes with nothing yet loaded. onResume first checks the shared store profile in GlobalData;
 * if it, its store or its user is missing, getUserData fetches the profile and then chains into
 * getCommentList. getCommentList sends the store id and a paging cursor, appends any results and
 * rebuilds the adapter, or shows a no-comments or network image in a placeholder. setAdapter
 * stretches the ListView to the summed height of its rows, and onStop cancels requests tagged with
 * TAG.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.PalEvaluationAdapter;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.utils.PUtil;
import com.renrerex.captain.bean.Evaluation;
import com.renrerex.captain.bean.store.StoreProfile;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluationListActivity extends AppNavigationBaseActivity{
    protected final String TAG = EvaluationListActivity.class.getSimpleName();
    @Bind(R.id.lv_evaluation)
    ListView lvEvaluation;
    @Bind(R.id.iv_no_data)
    ImageView ivNoData;
    @Bind(R.id.no_data_layout)
    RelativeLayout noDataLayout;
    PalEvaluationAdapter peAdapter;
    /**
     * Accumulates every page fetched and is never cleared, which is why onResume only requests
     * again while it is empty.
     */
    List<Evaluation> evaluationList = new ArrayList<>();
    /**
     * Paging cursor taken from result.getValue(); null or empty means the next request starts from
     * "0".
     */
    private String nextCommentStart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this runs
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateMiddleTitle("宝店评价");
    }
    @Override
    public void setContentView(LinearLayout my_content_view) {
        View childView = View.inflate(this,R.layout.evaluation_list,null);
        my_content_view.addView(childView);
        // Binding happens after addView so the annotated ids can be found through the activity's
        // view hierarchy.
        ButterKnife.bind(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // getCommentList dereferences storeProfile.getStore().getId(), so a missing profile or
        // store must be fetched first.
        if(GlobalData.storeProfile == null || GlobalData.storeProfile.getStore() == null
                || GlobalData.storeProfile.getUser() == null){
            getUserData();
        }else{
            // Loading only while empty keeps a resume from appending the same page a second time.
            if (evaluationList == null || evaluationList.size() == 0){
                getCommentList();
            }
        }
    }
    private void getUserData() {
        ShowProgressDialog();

        HashMap<String,Object> params = new HashMap<>();
        RequestBean requestBean = new RequestBean(TAG,HttpUtils.Domain+ "api/v2/store/store_seller_profile",params);
        httpHandler.basicGetStringCheckLogin(requestBean,new TypeToken<StoreProfile>(){}.getType(),new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // The profile is stored globally before getCommentList runs, because that method
                // reads the store id from it.
                GlobalData.storeProfile = (StoreProfile) result.getData();
                GlobalData.notWorkdayString = GlobalData.storeProfile.getStore().getBusyDays();
                PUtil.setCityId(spUtils,GlobalData.storeProfile.getStore().getCityId());
                application.setTags();
                GlobalData.infoChange = false;

                getCommentList();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterLong(EvaluationListActivity.this,msg);
            }
        });
    }
    private void getCommentList() {
        ShowProgressDialog();

        HashMap<String,Object> params = new HashMap<>();
        params.put("store_id",""+GlobalData.storeProfile.getStore().getId());
        // The first call has a null cursor and sends "0"; if the server then returns "20", the
        // next call sends "20".
        params.put("next_start", TextUtils.isEmpty(nextCommentStart) ? "0" : nextCommentStart);
        RequestBean requestBean = new RequestBean(TAG,HttpUtils.Domain+ "api/v2/reviews/v231/evaluation_list",params);
        httpHandler.basicGetString(requestBean,new TypeToken<List<Evaluation>>(){}.getType(),new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();

                List<Evaluation> evaluationListT = (List<Evaluation>) result.getData();
                // The cursor is saved before the size check, so an empty page still updates it.
                nextCommentStart = result.getValue();
                // A non-empty page hides the placeholder and is appended to the list; an empty
                // page shows the no-comments image instead.
                if (evaluationListT.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    evaluationList.addAll(evaluationListT);
                    setAdapter();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    ivNoData.setImageResource(R.mipmap.shopal_no_comments);
                }
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                noDataLayout.setVisibility(View.VISIBLE);
                // On failure the placeholder shows the network image.
                ivNoData.setImageResource(R.mipmap.shopal_mal_network);
            }
        });
    }

    private void setAdapter() {
        // A new adapter is built over the whole accumulated list on each page rather than
        // notifying the existing one.
        peAdapter = new PalEvaluationAdapter(this,lvEvaluation,evaluationList);

        lvEvaluation.setVisibility(View.VISIBLE);
        lvEvaluation.setAdapter(peAdapter);

        // Each row is measured with unspecified specs (0, 0) and the heights are summed, so the
        // ListView can be sized to show every row at once.
        int totalHeight = 0;
        for (int i = 0; i < lvEvaluation.getCount(); i++) {
            View listItem = peAdapter.getView(i, null, lvEvaluation);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            // Each row must contain tl_pics, or findViewById returns null and measure throws.
            listItem.findViewById(R.id.tl_pics).measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lvEvaluation.getLayoutParams();
        // Example: three rows of 200px with 2px dividers give 600 + 2 × 2 + 120 = 724px.
        params.height = totalHeight + (lvEvaluation.getDividerHeight() * (peAdapter.getCount() - 1)) + 120;
        lvEvaluation.setLayoutParams(params);
    }
    @Override
    public void onStop(){
        super.onStop();
        HideProgressDialog();
        // Cancelling by TAG drops responses that would otherwise update views after the screen has
        // stopped.
        reqUtils.cancelPendingRequests(TAG);
    }
}
