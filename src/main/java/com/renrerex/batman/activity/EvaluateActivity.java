/*
 * A screen for reviewing a customer's reservation. It reads the Reservation passed in the
 * "reservation" extra, shows the customer's name and avatar, and takes one of three ratings plus
 * the amount the customer spent. postEvaluateResult copies reservationId, level and the trimmed
 * amount into params and posts them to the add_review endpoint. The screen closes only when the
 * server answers with result code 1.
 */
package com.renrerex.batman.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.User;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.SelectableRoundedImageView;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.http.util.ReqUtils;

import java.util.HashMap;

public class EvaluateActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    protected final String TAG = EvaluateActivity.class.getSimpleName();
    private SelectableRoundedImageView headImg;
    private TextView userNameTv, sureTv;
    private User user;
    private LinearLayout evaluateLayoutBad, evaluateLayoutGood, evaluateLayoutExcellent;
    private ImageView evaluateImageviewBad, evaluateImageviewGood, evaluateImageviewExcellent;
    private EditText costMoneyEt;
    /**
     * Taken from the intent extras in setContentView, where reservationId and user are read from
     * it once.
     */
    private Reservation reservation;
    private ReqUtils reqUtils;
    private int reservationId;
    /**
     * Rating code sent to the server: "2" for bad, "1" for good, "0" for excellent. It starts at
     * "0", so submitting without tapping a rating sends the excellent code.
     */
    private String level = "0";
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(true);
        super.setNavigateMiddleTitle("写评价");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_evaluate, null);
        // The extra has to be present: if getExtras() or the Reservation is null, this line or the
        // ones after it throw.
        reservation = (Reservation) this.getIntent().getExtras().get("reservation");
        reservationId = reservation.getId();
        // This ReqUtils instance supplies the image loader that getData uses.
        reqUtils = new ReqUtils();
        user = reservation.getUser();
        // initView must run before getData, which writes into userNameTv and headImg.
        initView(childView);
        getData();
        contentView.addView(childView);
    }

    private void initView(View childView) {
        headImg = (SelectableRoundedImageView) childView.findViewById(R.id.head_img);//头像
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImg.setOval(true);
        userNameTv = (TextView) childView.findViewById(R.id.user_name_tv);//用户名
        evaluateLayoutBad = (LinearLayout) childView.findViewById(R.id.evaluate_layout_bad);//差评
        evaluateLayoutGood = (LinearLayout) childView.findViewById(R.id.evaluate_layout_good); //良好
        evaluateLayoutExcellent = (LinearLayout) childView.findViewById(R.id.evaluate_layout_excellent); //好评
        sureTv = (TextView) childView.findViewById(R.id.sure_tv);//确定
        costMoneyEt = (EditText) childView.findViewById(R.id.cost_money_et);//顾客消费金额
        evaluateImageviewBad = (ImageView) childView.findViewById(R.id.evaluate_imageview_bad);//差评
        evaluateImageviewGood = (ImageView) childView.findViewById(R.id.evaluate_imageview_good);//良好
        evaluateImageviewExcellent = (ImageView) childView.findViewById(R.id.evaluate_imageview_excellent);//好评
        evaluateLayoutBad.setOnClickListener(this);//差评
        evaluateLayoutGood.setOnClickListener(this);//良好
        evaluateLayoutExcellent.setOnClickListener(this);//好评
        sureTv.setOnClickListener(this);//确定
        costMoneyEt.setOnClickListener(this);//价格
    }

    @Override
    public void onClick(View view) {
        // Each rating tap swaps the three icons so that exactly one shows as selected, and records
        // the matching level.
        switch (view.getId()) {
            case R.id.sure_tv://确定
                postEvaluateResult();
                break;
            case R.id.evaluate_layout_bad: //差评
                evaluateImageviewBad.setImageResource(R.mipmap.message_select);
                evaluateImageviewGood.setImageResource(R.mipmap.message_unselect);
                evaluateImageviewExcellent.setImageResource(R.mipmap.message_unselect);
                level = "2";
                break;
            case R.id.evaluate_layout_good: //中评
                evaluateImageviewBad.setImageResource(R.mipmap.message_unselect);
                evaluateImageviewGood.setImageResource(R.mipmap.message_select);
                evaluateImageviewExcellent.setImageResource(R.mipmap.message_unselect);
                level = "1";
                break;
            case R.id.evaluate_layout_excellent: //好评
                evaluateImageviewBad.setImageResource(R.mipmap.message_unselect);
                evaluateImageviewGood.setImageResource(R.mipmap.message_unselect);
                evaluateImageviewExcellent.setImageResource(R.mipmap.message_select);
                level = "0";
                break;
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        userNameTv.setText(user.getUserName());
        ImageLoader imageLoader = reqUtils.getImageLoader();
        // Volley's ImageLoader can call onResponse at once with a null bitmap when nothing is
        // cached, then again when loading finishes; the null check skips the empty call.
        imageLoader.get(user.getPicAvatar(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap photo = response.getBitmap();
                if (photo != null) {
                    headImg.setImageBitmap(photo);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 给客户评价
     */
    private void postEvaluateResult() {
        // Only the amount is checked: any non-blank text passes and is sent trimmed, as typed.
        if (TextUtils.isEmpty(costMoneyEt.getText().toString().trim())) {
            SToast.showCenterMedium(this, "请输入顾客消费金额");
        } else {
            ShowProgressDialog();
            // params is a field, so a repeated attempt overwrites the same three keys instead of
            // adding new ones.
            params.put("reservation_id", reservationId + "");
            params.put("level", level);
            params.put("amount_money", costMoneyEt.getText().toString().trim());
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reviews/add_review", params);
            httpHandler.basicPostString(requestBean, null, new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    HideProgressDialog();
                    // Any other result code only hides the dialog; no message appears and the
                    // screen stays open.
                    if (result.getResultCode() == 1) {
                        SToast.showCenterMedium(EvaluateActivity.this, "评价成功");
                        finish();
                    }
                }

                @Override
                public void onFail(String msg) {
                    HideProgressDialog();
                    // The server's message is not shown; a fixed failure text is shown instead.
                    SToast.showCenterMedium(EvaluateActivity.this, "评价失败");
                }
            });

        }

    }

    @Override
    public void TopLeftButtonClick(View v) {
        super.TopLeftButtonClick(v);
    }
}
