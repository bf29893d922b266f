/*
 * Lets the user choose one main category and one or two of its subcategories, then returns them to
 * the caller. setContentView reads the incoming parent name and subcategory names, wires the two
 * list listeners, then fetches the category list. The success callback finds the preselected
 * parent and children and builds both adapters. Child clicks edit the two-slot childSelList, which
 * is tied to selectParentPos so every pick comes from one parent, while currentParentPos tracks
 * the parent being shown. The top-right button either offers a call to customer service or returns
 * the parent and up to two children with result code 101.
 */
package com.renrerex.batman.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsResultAction;
import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.CateGoryChildAdapter;
import com.renrerex.batman.adapter.ParentAdapter;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.MainCategory;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主营范围
 */
public class MainRangeActivity extends AppNavigationBaseActivity {

    /**
     * Filled by ButterKnife.bind in setContentView; null before that.
     */
    @Bind(R.id.parent_list)
    ListView parentListView;

    @Bind(R.id.child_list)
    ListView childListView;

    /**
     * Also tags the category request, so onStop can cancel it by this tag.
     */
    protected final String TAG = MainRangeActivity.class.getSimpleName();

    ParentAdapter parentAdapter;

    CateGoryChildAdapter childAdapter;

    /**
     * Parent names, index-aligned with mainCategoryList; the returned parent is read from it by
     * selectParentPos.
     */
    private List<String> parentStringList = new ArrayList<>();

    /**
     * Null until the request succeeds; onRestart treats null as a reason to fetch again.
     */
    private List<MainCategory> mainCategoryList;

    /**
     * Subcategory names from the caller, matched against the chosen parent's children to preselect
     * them.
     */
    private List<String> subCategoryStringList;

    /**
     * Parent name from the caller, or "" when no extras came; the category whose name equals it is
     * shown first (the last one, if several match).
     */
    private String parent;

    /**
     * Parent whose children the current picks belong to; currentParentPos is the parent whose
     * children are listed. They differ while the user browses another parent with picks still
     * held, e.g. picks under parent 0 while viewing parent 2.
     */
    int selectParentPos = 0;
    int currentParentPos = 0;

    /**
     * Count of slots in childSelList that are not -1, kept between 0 and 2 by the click handlers.
     */
    private int childSelCount = 0;

    /**
     * Preferences file "launch_info"; its "isInfoFinished" flag decides in TopRightButtonClick
     * whether editing is blocked.
     */
    private SPUtils spLaunchInfo;

    /**
     * Child indexes of the preselected parent whose names match subCategoryStringList, in the
     * order of that list.
     */
    private List<Integer> posTemp=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateRightButtonText("保存");
        super.setNavigateMiddleTitle("主营范围");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        // The base class hands in its container, and the screen layout is inflated into it.
        View childView = View.inflate(this, R.layout.activity_main_range, null);
        contentView.addView(childView);

        spLaunchInfo = new SPUtils("launch_info", this);

        // Must follow addView so the two list ids can be found in the view tree.
        ButterKnife.bind(this);

        if(getIntent().getExtras()!= null){
            subCategoryStringList = getIntent().getExtras().getStringArrayList("subCategory");
            // getString falls back to "" when the parent key is absent.
            parent = getIntent().getExtras().getString("parent", "");
        }else{
            subCategoryStringList=new ArrayList<>();
            parent="";
        }
        // initView must run first because it creates childSelList, which the request's success
        // callback writes into.
        initView();
        initData();
    }

    // Positions of the (up to two) selected children; -1 means empty slot
    private List<Integer> childSelList;

    private void initView() {
        // Two slots, both empty at start.
        childSelList = new ArrayList<>();
        childSelList.add(-1);
        childSelList.add(-1);
        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // The clicked row's label, made white to mark it selected.
                TextView textView = (TextView) view.findViewById(R.id.tv_parent);

                // getChildAt counts visible rows only; a scrolled-off row is restyled by the adapter.
                View v = parentListView.getChildAt(currentParentPos - parentListView.getFirstVisiblePosition());
                if (v != null) {
                    TextView previousTextView = (TextView) v.findViewById(R.id.tv_parent);
                    previousTextView.setBackgroundResource(R.color.bg);
                }
                textView.setBackgroundResource(R.color.white);
                // The adapter is told the new selection so rows it builds later get the right
                // style.
                parentAdapter.setSelectPos(position);

                currentParentPos = position;

                // With no child picked, the selection follows the browsed parent, so the next
                // child click counts as the same parent.
                if (childSelCount == 0) {
                    selectParentPos = currentParentPos;
                }

                // Each parent click builds a fresh child adapter for that parent and gives it both
                // positions; notifyAdapter then copies the two slots into it.
                childAdapter = new CateGoryChildAdapter(MainRangeActivity.this, mainCategoryList.get(position).getChild());
                childAdapter.setCurrentParentPos(currentParentPos);
                childAdapter.setParentSeletedPos(selectParentPos);
                childListView.setAdapter(childAdapter);
                notifyAdapter();
            }
        });

        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Same parent as the picks: a click on a picked row clears its slot, e.g. slots
                // [3,-1] and a click on 3 give [-1,-1] with count 0.
                if (currentParentPos == selectParentPos) {

                    if (position == childSelList.get(0)) {
                        childSelList.set(0, -1);
                        notifyAdapter();
                        childSelCount--;
                        return;
                    } else if (position == childSelList.get(1)) {
                        childSelList.set(1, -1);
                        notifyAdapter();
                        childSelCount--;
                        return;
                    } else {

                        // With two already picked, the oldest is dropped and the count stays 2,
                        // e.g. [1,4] then a click on 6 gives [4,6].
                        if (childSelCount == 2) {
                            childListView.getChildAt(childSelList.get(0));

                            // Drop the oldest selection and append the new one
                            childSelList.set(0, childSelList.get(1));
                            childSelList.set(1, position);
                            notifyAdapter();
                            return;

                        } else {
                            childSelCount++;

                            // Fills the first empty slot, e.g. [-1,4] then a click on 2 gives
                            // [2,4].
                            if(childSelList.get(0)==-1){
                                childSelList.set(0, position);
                            }else{
                                childSelList.set(1, position);
                            }
                        }
                    }
                } else {
                    // Different parent: a pick is allowed only when none is held, and the shown
                    // parent then becomes the selection's parent. Otherwise a toast refuses it and
                    // nothing changes.
                    if (childSelCount == 0) {
                        childSelCount++;

                        if(childSelList.get(0)==-1){
                            childSelList.set(0, position);
                        }else{
                            childSelList.set(1, position);
                        }

                        selectParentPos = currentParentPos;
                    } else {
                        SToast.showCenterMedium(MainRangeActivity.this, "选择的多个子分类，必须要在同一个主分类中哦！");
                        return;
                    }
                }

                // Only the adding paths reach here; clearing and replacing refresh and return
                // early.
                notifyAdapter();

            }
        });
    }


    private void initData() {
        // The dialog is hidden on success, on failure and in onStop.
        ShowProgressDialog();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // No query parameters; the request is tagged with TAG.
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/main_category", map);

        // The TypeToken carries the generic list type so the result data can be cast to
        // List<MainCategory> below.
        Type type = new TypeToken<List<MainCategory>>() {
        }.getType();

        httpHandler.basicGetString(requestBean, type, new Callback() {

            @Override
            public void onSuccess(BaseResult baseResult) {
                mainCategoryList = (List<MainCategory>) baseResult.getData();

                parentStringList = new ArrayList<>();

                for (int i = 0; i < mainCategoryList.size(); i++) {
                    // Picks the category named by the caller. With several matches the last wins,
                    // and with none currentParentPos keeps its value, which is 0 unless changed.
                    if (mainCategoryList.get(i).getParent().equals(parent)) {
                        currentParentPos = i;
                        selectParentPos = currentParentPos;
                    }
                    parentStringList.add(mainCategoryList.get(i).getParent());
                }

                List<String> children= mainCategoryList.get(currentParentPos).getChild();

                // The outer loop runs over the caller's names, so posTemp keeps their order; e.g.
                // names ["b","a"] against children ["a","b","c"] give posTemp [1,0].
                for (int j = 0; j < subCategoryStringList.size(); j++) {
                    for (int i = 0; i < children.size(); i++) {
                        if(children.get(i).equals(subCategoryStringList.get(j))){
                            posTemp.add(i);
                        }
                    }
                }

                // Copies the found positions into the slots in order.
                for (int i = 0; i < posTemp.size(); i++) {
                    childSelList.set(i,posTemp.get(i));
                }

               // Adapters are built only now, once the list and slots are ready.
               setAdapter();

                HideProgressDialog();
            }

            @Override
            public void onFail(String s) {
                HideProgressDialog();
                SToast.showCenterMedium(MainRangeActivity.this, s);
                // The screen can't work without categories, so it shows the message and closes.
                finish();
            }
        });
    }

    private void setAdapter() {
        parentAdapter = new ParentAdapter(MainRangeActivity.this, parentStringList);
        // Highlights the parent chosen in initData.
        parentAdapter.setSelectPos(currentParentPos);
        parentListView.setAdapter(parentAdapter);

            childAdapter = new CateGoryChildAdapter(MainRangeActivity.this, mainCategoryList.get(currentParentPos).getChild());

            // childSelCount is set from posTemp so it matches the filled slots, e.g. posTemp [2,5]
            // gives count 2 and slots [2,5].
            if(posTemp.size()==1){
                childAdapter.setSeleted(posTemp.get(0),-1);
                childSelCount=1;
            }else if(posTemp.size()==2){
                childAdapter.setSeleted(posTemp.get(0), posTemp.get(1));
                childSelCount=2;
            }else{
                childSelCount=0;
            }

            childListView.setAdapter(childAdapter);
    }

    @Override
    public void TopRightButtonClick(View v) {
        // Editing is blocked when the config requires an agent for store category changes and the
        // launch_info flag isInfoFinished is set. The null checks guard the config and the Boolean
        // before unboxing.
        if (GlobalData.config != null && GlobalData.config.getStoreCategoryAgentRequired() != null && GlobalData.config.getStoreCategoryAgentRequired() && spLaunchInfo.getBooleanData("isInfoFinished")) {
            SweetInfoBean sweetInfoBean = new SweetInfoBean();

            sweetInfoBean.setCancelButtonText("取消");
            sweetInfoBean.setConfirmButtonText("拔打电话");
            // The number shown comes from the config's customer service info.
            sweetInfoBean.setContentText("主营范围修改请联系客服\n\rTEL：" + GlobalData.config.getCustomerServiceInfo().getCustomerServiceMobile());

            MyDialog.normalDialog(MainRangeActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {
                @Override
                public void onPositiveClick(Object data) {
                    // Placing the call needs CALL_PHONE, which is requested through the
                    // application's permissions manager.
                    application.permissionsManager.requestPermissionsIfNecessaryForResult(MainRangeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {

                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GlobalData.config.getCustomerServiceInfo().getCustomerServiceMobile()));
                            // Checked again because ACTION_CALL cannot start without the
                            // permission.
                            if (ActivityCompat.checkSelfPermission(MainRangeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // From Android M on, the toast adds the steps text from
                                // R.string.permission_str.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(MainRangeActivity.this, "没有拨打电话权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                                } else {
                                    SToast.showCenterMedium(MainRangeActivity.this, "没有拨打电话权限");
                                }

                            } else {
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onDenied(String s) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                SToast.showCenterMedium(MainRangeActivity.this, "没有拨打电话权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                            } else {
                                SToast.showCenterMedium(MainRangeActivity.this, "没有拨打电话权限");
                            }
                        }
                    });

                }

                @Override
                public void onNegativeClick() {
                    // Cancelling also closes the screen, with no result set.
                    finish();
                }
            });
        } else {
            Intent mIntent = new Intent();

            // TextUtils.isEmpty also maps a null name to "".
            mIntent.putExtra("parent", TextUtils.isEmpty(parentStringList.get(selectParentPos)) ? "" : parentStringList.get(selectParentPos));

            // At least one child is required; otherwise a toast asks for one to two and the screen
            // stays open.
            if (childSelList.get(0) == -1 && childSelList.get(1) == -1) {
                SToast.showCenterMedium(MainRangeActivity.this, "请选择1-2个子分类");
            }else{
                String firstChild,secondChild;
                // Each filled slot is turned into a name from selectParentPos's children: slot 0
                // becomes "child" and slot 1 becomes "child2". For example, slots [-1,4] send only
                // child2.
                if(childSelList.get(0) !=-1){
                    firstChild=mainCategoryList.get(selectParentPos).getChild().get(childSelList.get(0));
                    mIntent.putExtra("child", firstChild);
                }

                if(childSelList.get(1) !=-1){
                    secondChild=mainCategoryList.get(selectParentPos).getChild().get(childSelList.get(1));
                    mIntent.putExtra("child2", secondChild);
                }
                // Result code 101 carries the selection back.
                setResult(101, mIntent);
                finish();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hidden here because the request cancelled below may never call back to hide it.
        HideProgressDialog();
        // The category request was tagged with TAG, so this cancels it if it is still pending;
        // onRestart issues it again.
        reqUtils.cancelPendingRequests(TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The categories never arrived when the request was cancelled in onStop.
        if (mainCategoryList == null) {
            initData();
        }
    }


    /**
     * Copies both slots into childAdapter and redraws it. childAdapter must exist, so this runs
     * only after setAdapter or a parent click.
     */
    public void notifyAdapter() {
        childAdapter.setSeleted(childSelList.get(0),childSelList.get(1));
        childAdapter.notifyDataSetChanged();
    }

}
