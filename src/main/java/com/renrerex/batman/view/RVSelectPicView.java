/*
 * Lets the user build an ordered list of pictures, each with an optional caption, shown in a
 * vertical RecyclerView whose height is set to fit every row. Adding or replacing a picture first
 * asks for storage permission, then opens the image selector activity. The host Activity must pass
 * the chosen paths back into result, which copies each picture to a WEBP file under the share
 * directory on the application's thread pool. The worker reports progress, success and failure
 * through a Handler that rebuilds the adapter on the thread that created the view. Rows, saved
 * file names and saved paths are kept in three lists matched by index.
 */
package com.renrerex.batman.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsResultAction;
import com.renrerex.batman.MainApplication;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.RVPublishShareAdapter;
import com.renrerex.batman.helper.OnStartDragListener;
import com.renrerex.batman.helper.SimpleItemTouchHelperCallback;
import com.renrerex.captain.bean.PhotoInfo;
import com.renrerex.captain.bean.PublishShareBean;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The Context given to the constructor must be an Activity, because clicks, result launching and
 * both dialog helpers cast it to Activity.
 */
public class RVSelectPicView extends RelativeLayout implements View.OnClickListener {
    private RVPublishShareAdapter rvPublishShareAdapter;
    /**
     * Request code used by startActivityForResult for both adding and replacing; it stays 0 until
     * setActivityForResultCode is called.
     */
    private int requestCode = 0;
    /**
     * Created once in the constructor and reused for every status message; setCancelable(false)
     * keeps back-press from closing it, so only HideProgressDialog dismisses it.
     */
    protected SweetAlertDialog pDialog=null;
    /**
     * Generated WEBP file names; index i belongs to row i of publishShareBeans, as does index i of
     * sharePaths, which holds SHAREPATH plus the same name.
     */
    private List<String> shareNames = new ArrayList<>();
    private  List<String> sharePaths = new ArrayList<>();
    /**
     * Replaced by a new list on each getDescriptions call.
     */
    private  List<String> descriptions = new ArrayList<>();
    /**
     * Index of the row last tapped, -1 until a row is tapped; being static, it is shared by every
     * instance of this view.
     */
    private static int pos = -1;
    private Context context;
    private RelativeLayout titleLayout;
    private TextView titleAddText,listItemAddTv;
    private RecyclerView recyclerView;
    private List<PublishShareBean> publishShareBeans;
    private MainApplication application;
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set when the user confirms 更换 and read by the next result call to choose replace mode;
     * static like pos, so whichever instance gets the next result consumes it.
     */
    private static boolean replaceFlg = false;
    private int maxNum = 9;// 最多可选择的图片个数

    public RVSelectPicView(Context context) {
        this(context, null);
    }

    public RVSelectPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RVSelectPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.select_pic_layout_rv, this, true);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleAddText = (TextView) findViewById(R.id.title_add_text);
        listItemAddTv = (TextView) findViewById(R.id.list_item_add_tv);
        listItemAddTv.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.pic_recyclerview);
        publishShareBeans = new ArrayList<PublishShareBean>();
        application = MainApplication.getInstance();

        // Vertical and not reversed; setHeight later sizes the RecyclerView to hold every row.
        layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("请稍等...");
        pDialog.setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_item_add_tv:
                // onGranted opens the selector; onDenied only shows a toast, so nothing is added.
                application.permissionsManager.requestPermissionsIfNecessaryForResult((Activity)context, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                        // 是否显示拍摄图片
                        intent.putExtra("show_camera", true);
                        // 最大图片选择数量
                        intent.putExtra("max_select_count", getMaxNum()- publishShareBeans.size());
                        // 选择模式
                        intent.putExtra("select_count_mode", 1);
                        // 默认选择
                        intent.putStringArrayListExtra("default_list", new ArrayList<String>());
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                    @Override
                    public void onDenied(String permission) {
                        // On Android M and later, the toast adds the steps held in the
                        // permission_str resource.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SToast.showCenterMedium(context, "没有SD卡相关权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                        } else {
                            SToast.showCenterMedium(context, "没有SD卡相关权限");
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * @param resultRequestCode 把他写在哪个Activity 才可以在哪个Activity 监听结果
     * */
    public void setActivityForResultCode(int resultRequestCode) {
        // Takes effect for the next launch of the selector, whether adding or replacing.
        requestCode = resultRequestCode;

    }

    /**
     * @param list 照片路径
     * */
    public void result(final List<String> list){
        // replaceFlg is cleared before the empty check, so even an empty or cancelled result ends
        // replace mode.
        int flgCode = 1;//默认增加
        if(replaceFlg){
            replaceFlg = false;
            flgCode = 2;//替换图片
        }
        // A null or empty result changes nothing and shows no dialog.
        if(list == null || list.size() == 0){
            return;
        }
        switch (flgCode){
            case 1:
                // Append mode: rows join publishShareBeans now, before any file is written, while
                // names and paths are added only for files that are saved; handler case 9 trims
                // the rows left without a file.
                final List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
                for (int i = 0; i < list.size(); i++) {
                    String path = list.get(i);
                    PublishShareBean bean = new PublishShareBean();

                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPathAbsolute(path);
                    photoInfo.setSelected(true);
                    bean.setPhotoInfo(photoInfo);
                    bean.setSelected(true);
                    bean.setDescription("");
                    bean.setHintEdit("选填 图片简介");
                    publishShareBeans.add(bean);
                    photoInfo.setIsPush(false);
                    photoInfos.add(photoInfo);
                }
                ShowProgressDialog("正在为你处理图片...");
                // Decoding and writing run on the thread pool; the worker posts 8 on success or 9
                // on failure to the handler.
                application.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (saveImgListTemp(photoInfos,1)) {
                            handler.sendEmptyMessage(8);
                        } else {
                            handler.sendEmptyMessage(9);
                        }
                    }
                });
                break;
            case 2:
                // pos must point at an existing row; otherwise a toast is shown and nothing
                // changes.
                if (pos != -1 && pos < publishShareBeans.size()) {
                    final PublishShareBean publishShareBean = publishShareBeans.get(pos);
                    final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                    // A selected row keeps its place and gets the new path; passing mode 2 makes
                    // the saved file name overwrite the entries at pos. A failed save puts the old
                    // picture back.
                    if (publishShareBean.isSelected()) {
                        final String oldPath = publishShareBean.getPhotoInfo().getPathAbsolute();
                        final boolean wasOnlinePic = publishShareBean.isOnlinePic();
                        // Only the first chosen path is used.
                        publishShareBean.getPhotoInfo().setPathAbsolute(list.get(0));
                        // The previous online flag is kept in wasOnlinePic so the failure branch
                        // can restore it.
                        if (publishShareBean.isOnlinePic()) publishShareBean.setIsOnlinePic(false);
                        ShowProgressDialog("正在为你处理图片...");
                        application.cachedThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                PhotoInfo photoInfo = publishShareBean.getPhotoInfo();
                                photoInfo.setIsPush(false);
                                photos.add(photoInfo);
                                // Mode 2 makes saveImgListTemp overwrite the name and path at pos
                                // rather than append.
                                if (saveImgListTemp(photos,2)) {
                                    handler.sendEmptyMessage(8);
                                } else {
                                    photoInfo.setPathAbsolute(oldPath);
                                    publishShareBean.setIsOnlinePic(wasOnlinePic);
                                    handler.sendEmptyMessage(9);
                                }
                            }
                        });
                    } else {
                        // An unselected row is not replaced: the chosen picture is appended as a
                        // new row at the end, and mode 1 appends its name and path too.
                        PublishShareBean newBean = new PublishShareBean();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPathAbsolute(list.get(0));
                        photoInfo.setSelected(true);
                        newBean.setPhotoInfo(photoInfo);
                        newBean.setSelected(true);
                        newBean.setDescription("");
                        newBean.setHintEdit("选填 图片简介");
                        publishShareBeans.add(newBean);
                        ShowProgressDialog("正在为你处理图片...");
                        application.cachedThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                PhotoInfo photoInfo = newBean.getPhotoInfo();
                                photoInfo.setIsPush(false);
                                photos.add(photoInfo);

                                // If the save fails, handler case 9 trims this appended row
                                // because sharePaths did not grow.
                                if (saveImgListTemp(photos,1)) {
                                    handler.sendEmptyMessage(8);
                                } else {
                                    handler.sendEmptyMessage(9);
                                }

                            }
                        });
                    }

                } else {
                    SToast.showCenterShort(context,"选图出现错误，请重新操作");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends to the existing lists without clearing them; the three lists passed in must have
     * equal length and the same order.
     */
    public void setPublishShareBeans(List<PublishShareBean> list,List<String> sharePaths ,List<String> shareNames){
        publishShareBeans.addAll(list);
        this.shareNames.addAll(shareNames);
        this.sharePaths.addAll(sharePaths);
        setAdapter();
    }

    /**
     * Builds a new adapter and a new ItemTouchHelper over the same lists each time; it runs after
     * every add, replace, delete or adapter removal, so row count and height stay current.
     */
    private void setAdapter(){
        rvPublishShareAdapter = new RVPublishShareAdapter(context, recyclerView, publishShareBeans, shareNames, sharePaths, new RVPublishShareAdapter.ItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // A removal done by the adapter rebuilds everything, which also recalculates the
                // height.
                setAdapter();
            }
        }, new RVPublishShareAdapter.OnItemPicClickListener() {
            @Override
            public void onItemPicClick(int position) {
                // Records which row the following 删除 or 更换 choice applies to.
                pos = position;
                selectPic();
                L.e("onItemClick pos = "+pos);
            }
        }, new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // mItemTouchHelper is assigned just after this adapter is built and before it is
                // attached, so it exists by the time a drag can start.
                mItemTouchHelper.startDrag(viewHolder);
                L.e("onStartDrag pos = "+pos);
            }
        });

        // The callback wraps the adapter, so drag moves are carried out by the adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(rvPublishShareAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(rvPublishShareAdapter);
        // The height is recalculated for the new row count.
        setHeight();
    }

    /**
     * The dialog's cancel button (删除) deletes the tapped row; its confirm button (更换) picks a
     * replacement.
     */
    private void selectPic(){
        SweetInfoBean sweetInfoBean = new SweetInfoBean();
        sweetInfoBean.setCancelButtonBackground(R.drawable.dialog_button_red_border_white_bg);
        sweetInfoBean.setConfirmButtonBackground(R.drawable.dialog_button_red_bg);
        sweetInfoBean.setCancelButtonTextColor(R.color.red);
        sweetInfoBean.setCancelButtonText("删除");
        sweetInfoBean.setConfirmButtonText("更换");
        sweetInfoBean.setContentText("图片操作");
        MyDialog.normalDialog(context, sweetInfoBean, new MyDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(Object object) {
                application.permissionsManager.requestPermissionsIfNecessaryForResult((Activity)context, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The flag is set only once permission is granted; after a denial, the
                        // next result appends instead of replacing.
                        replaceFlg = true;//标识符
                        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                        // 是否显示拍摄图片
                        intent.putExtra("show_camera", true);
                        // 选择模式
                        intent.putExtra("select_count_mode", 0);
                        // 默认选择
                        intent.putStringArrayListExtra("default_list", new ArrayList<String>());
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                    @Override
                    public void onDenied(String permission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SToast.showCenterMedium(context, "没有SD卡相关权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                        } else {
                            SToast.showCenterMedium(context, "没有SD卡相关权限");
                        }
                    }
                });
            }

            @Override
            public void onNegativeClick() {
                // The same index is removed from all three lists so they stay matched.
                if (pos >= 0) {
                    publishShareBeans.remove(pos);
                    shareNames.remove(pos);
                    sharePaths.remove(pos);
                    setAdapter();
                } else {
                    SToast.showCenterMedium(context, "删除内容未找到!");
                }
                // Clears any replace mode left over from an earlier choice.
                replaceFlg = false;
            }
        });

    }

    /**
     * 设置当前view的高度
     */
    public void setHeight(){
        // The height is count × (row height + interval), with each product truncated separately;
        // for example, 3 rows with 100px height and 10px interval give 300 + 30 = 330px.
        int adapterCount = rvPublishShareAdapter.getItemCount();
        int intervalHeight = (int)(context.getResources().getDimension(R.dimen.single_describe_layout_interval)*adapterCount);
        int listViewHeight = (int) (context.getResources().getDimension(R.dimen.single_describe_layout_height) * adapterCount);
        listViewHeight = listViewHeight + intervalHeight;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The width is forced to match the parent whatever the layout file sets.
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = listViewHeight;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 保存图片
     * */
    private boolean saveImgListTemp(List<PhotoInfo> photoInfos,int flgCode) {
        // 遍历待上传图片列表，保存进SHAREPATH路径，并生成唯一命名
        int i = 1;
        // Photos are handled in order, and the first failure returns false; photos saved before it
        // stay recorded in the lists.
        for (PhotoInfo photoInfo : photoInfos) {
            Bitmap bitmap = null;
            String filename = null;
            String filepath = photoInfo.getPathAbsolute();
            // A random UUID gives each save a new file name, so earlier files are not overwritten.
            filename = UUID.randomUUID() + ".webp";
            String path = FileUtils.SHAREPATH + filename;

            // arg1 counts from 1, so the first photo shows 第1张.
            Message message = new Message();
            message.what = 10;
            message.arg1 = i++;
            handler.sendMessage(message);

            // The picture is decoded from its file path and rotated; a null bitmap after rotation
            // aborts the whole batch.
            bitmap = BitmapUtil.getBitmapFromUrl(filepath);
            bitmap = BitmapUtil.rotateBitmap(bitmap, filepath);
            if (bitmap == null) {
                return false;
            }
            FileUtils.saveAsWEBP(bitmap, FileUtils.SHAREPATH, filename);
            // The name, the path and the push path are set only after the WEBP file is written,
            // so a failure leaves the lists as they were for this photo and the ones after it.
            if(flgCode == 1){
                sharePaths.add( path);
                shareNames.add(filename);
            }else {
                sharePaths.set(pos,path);
                shareNames.set(pos,filename);
            }
            // The push path now points at the new WEBP copy rather than the source picture.
            photoInfo.setPushPath(path);
            // The bitmap is recycled once written, since only the saved file is used afterwards.
            bitmap.recycle();
        }
        return true;
    }



    /**
     * Returns the view's own list, so changes made by the caller change this view's state.
     */
    public List<String> getShareNames(){
        return shareNames;
    }

    /**
     * Also returns the live list; each entry is SHAREPATH followed by the matching name.
     */
    public List<String> getSharePaths(){
        return sharePaths;
    }

    /**
     * Returns a new list of captions in row order, empty when there are no rows.
     */
    public List<String> getDescriptions(){
        descriptions = new ArrayList<>();
        if (publishShareBeans != null && publishShareBeans.size()!= 0){
            for (int i = 0;i<publishShareBeans.size();i++){
                descriptions.add(publishShareBeans.get(i).getDescription());
            }
        }
        return descriptions;
    }

    public List<PublishShareBean> getPublishShareBeans(){
        return publishShareBeans;
    }

    /**
     * Used when the add button is clicked to work out how many more pictures may be chosen.
     */
    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Applies from the next click on the add button.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Shows nothing when the context is null or the Activity is finishing, or destroyed on API 17
     * and later where isDestroyed exists; calling it again while shown just changes the title.
     */
    protected void ShowProgressDialog(String msg){
        if (pDialog==null)return;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(context==null||((Activity) context).isFinishing()||((Activity) context).isDestroyed())
                return;
            pDialog.setTitleText(msg);
            pDialog.show();
        }else {
            if(context==null||((Activity) context).isFinishing())
                return;
            pDialog.setTitleText(msg);
            pDialog.show();
        }
    }

    /**
     * Sets the header text shown above the list.
     */
    public void setTitle(String listItemName) {
        titleAddText.setText(listItemName);
    }


    // 8: 处理完成, 9: 处理失败, 10: 显示处理进度
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was made without a Looper argument, so it runs on the thread that
            // constructed the view, and the worker's messages are handled there.
            switch (msg.what) {
                case 8:

                    // Rebuilding the adapter shows the new rows and resizes the list.
                    setAdapter();
                    HideProgressDialog();
                    break;
                // Example: with 2 rows, 3 pictures chosen and the second failing, sharePaths has 3
                // entries and rows has 5, so rows 3 and 4 are cleared, leaving 3.
                case 9:
                    // Rows whose pictures were not written are dropped, so rows, names and paths
                    // stay matched by index.
                    publishShareBeans.subList(sharePaths.size(), publishShareBeans.size()).clear();
                    setAdapter();
                    HideProgressDialog();
                    SToast.showCenterMedium(context,"内存不足，图片处理失败，请清理后重新操作");
                    break;
                case 10:
                    // Each message retitles the same dialog with the 1-based photo number.
                    ShowProgressDialog("第"+msg.arg1+"张图片正在处理中");
                    break;
            }
        }
    };

    /**
     * Uses the same guards as ShowProgressDialog, so the dialog is left alone once the Activity is
     * finishing or destroyed.
     */
    protected void HideProgressDialog(){
        if (pDialog==null)return;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(context==null||((Activity) context).isFinishing()||((Activity) context).isDestroyed())
                return;
            pDialog.dismiss();
        }else {
            if(context==null||((Activity) context).isFinishing())
                return;
            pDialog.dismiss();
        }
    }

}
