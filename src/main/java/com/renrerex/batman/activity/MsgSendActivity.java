/*
 * Lets the user pick or type a message for one customer and send it by SMS or WeChat. The
 * customer's mobile number arrives in the intent extras; each onResume fetches a TemplateBean and
 * lists its promotion texts, and four tab views swap that list for promotion, birthday,
 * after-sales or history texts. Tapping a list item copies its text into the edit box. The two
 * send buttons set sendType and post the text to the server, and then, whether that post succeeds
 * or fails, send() opens the SMS app or sends a WeChat text.
 */
package com.renrerex.batman.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsResultAction;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.MsgTemplateAdapter;
import com.renrerex.batman.utils.ShareUtil;
import com.renrerex.captain.bean.customer.TemplateBean;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgSendActivity extends AppNavigationBaseActivity implements View.OnClickListener {

    protected final String TAG = MsgSendActivity.class.getSimpleName();

    private String mobile;

    private String uuid;

    private ListView msgSendListView;

    private EditText content; // 要发送的短信内容

    /**
     * "1" means SMS and "2" means WeChat; for any other value send() only hides the progress
     * dialog.
     */
    private String sendType = "1";

    /**
     * Must always be the list the current adapter shows, because the item click handler reads
     * datas.get(position); every place that builds a new adapter also reassigns datas.
     */
    private List<String> datas = new ArrayList<>();

    /**
     * Null until the first template request succeeds; the tab handlers read it and are guarded in
     * onClick.
     */
    private TemplateBean templateBean;

    private MsgTemplateAdapter templateAdapter;

    private TextView customer, backSee, birthday, festival;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 自定义标题
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true); // 左侧的返回按钮
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("消息发送");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_msg_send, null);
        ShareUtil.initUmengShare(this);
        Bundle bundle = getIntent().getExtras();
        // Missing keys fall back to an empty string, which would give a bare smsto: address later.
        mobile = bundle.getString("mobile", "");
        uuid = bundle.getString("uuid", "");
        initView(childView);
        contentView.addView(childView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the tabs to the promotion tab, since getData runs on every resume and reloads the
        // promotion list, replacing whatever tab was chosen before.
        customer.setTextColor(Color.BLACK);
        birthday.setTextColor(getResources().getColor(R.color.grep_warn));
        backSee.setTextColor(getResources().getColor(R.color.grep_warn));
        festival.setTextColor(getResources().getColor(R.color.grep_warn));
        getData();
    }

    private void getData() {
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/customer_message_reference", params);
        httpHandler.basicGetString(requestBean, new TypeToken<TemplateBean>() {
        }.getType(), new Callback() {

            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // The body is parsed as TemplateBean through the TypeToken given above; the
                // promotion list is shown first to match the highlighted tab.
                templateBean = (TemplateBean) result.getData();
                datas = templateBean.getPromotion();
                templateAdapter = new MsgTemplateAdapter(MsgSendActivity.this, datas);
                msgSendListView.setAdapter(templateAdapter);
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(MsgSendActivity.this, msg);
            }
        });
    }

    private void initView(View childView) {
        childView.findViewById(R.id.wechat_send_tv).setOnClickListener(this);
        childView.findViewById(R.id.msg_send_tv).setOnClickListener(this);
        sendType = "1";
        content = (EditText) childView.findViewById(R.id.content);
        msgSendListView = (ListView) childView.findViewById(R.id.msg_send_listview);
        msgSendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Overwrites whatever the user had typed with the chosen template.
                content.setText(datas.get(position));
            }
        });

        customer = (TextView) childView.findViewById(R.id.customer);
        backSee = (TextView) childView.findViewById(R.id.back_see);
        birthday = (TextView) childView.findViewById(R.id.birthday);
        festival = (TextView) childView.findViewById(R.id.festival);
        customer.setOnClickListener(this);
        backSee.setOnClickListener(this);
        birthday.setOnClickListener(this);
        festival.setOnClickListener(this);
        customer.setTextColor(Color.BLACK);
        birthday.setTextColor(getResources().getColor(R.color.grep_warn));
        backSee.setTextColor(getResources().getColor(R.color.grep_warn));
        festival.setTextColor(getResources().getColor(R.color.grep_warn));
    }

    /**
     * 发送短信
     */
    @SuppressLint("NewApi")
    private void msgSend() {
        // Whitespace-only text counts as empty, and the same trimmed text is what gets posted and
        // then sent.
        if (TextUtils.isEmpty(content.getText().toString().trim())) {
            SToast.showCenterMedium(MsgSendActivity.this, "内容不能为空哦");
        } else {
            ShowProgressDialog();
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", sendType);
            params.put("content", content.getText().toString().trim());
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/customer_message_sent", params);
            // The post only reports the message to the server; both outcomes go on to send(), so a
            // failed post never blocks the actual send, and send() is where the progress dialog is
            // hidden.
            httpHandler.basicPostString(requestBean, null, new Callback() {

                @Override
                public void onSuccess(BaseResult result) {
                    send();
                }

                @Override
                public void onFail(String msg) {
                    send();
                }
            });
        }
    }

    /**
     * 点击发送
     */
    private void send() {
        HideProgressDialog();
        // SMS path: SEND_SMS is requested if it is not already held, and the messaging app opens
        // only once it is granted.
        if ("1".equals(sendType)) {
            // 使用系统短信发送
            // 动态权限监测
            application.permissionsManager.requestPermissionsIfNecessaryForResult(MsgSendActivity.this, new String[]{Manifest.permission.SEND_SMS},
                    new PermissionsResultAction() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGranted() {
                            MobclickAgent.onEvent(MsgSendActivity.this, "MsgFinish_SMS");
                            // ACTION_SENDTO with a smsto: URI opens the messaging app with the
                            // number and the sms_body text filled in; the user still confirms the
                            // send there.
                            Uri uri = Uri.parse("smsto:" + mobile);
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            it.putExtra("sms_body", content.getText().toString().trim());
                            startActivity(it);
                        }

                        @Override
                        public void onDenied(String permission) {
                            // From API level M on, permissions are granted at run time, so the
                            // message adds the resource text that explains how to enable it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                SToast.showCenterMedium(MsgSendActivity.this, "没有短信发送权限," + "请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                            } else {
                                SToast.showCenterMedium(MsgSendActivity.this, "没有短信发送权限");
                            }
                        }
                    });
        } else if ("2".equals(sendType)) {
            // 使用微信发送
            MobclickAgent.onEvent(this, "MsgFinish_Wechat");
            directShare();
        }
    }

    /**
     * 直接分享给好友
     */
    private void directShare() {
        // The share service is reset and given the WeChat content, but the message itself goes out
        // directly through ShareUtil.api below.
        ShareUtil.cleanListeners();
        ShareUtil.configDefaultShareContent();
        ShareUtil.configWxShare(content.getText().toString().trim(), "", "", "");
        String text = content.getText().toString().trim();
        // msgSend already rejects empty text before this point, so this check does not skip a send
        // reached from the buttons.
        if (!TextUtils.isEmpty(text)) {
            // 初始化一个 WXTextObject 对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // 调用api接口发送数据到微信
            ShareUtil.api.sendReq(req);
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, e.g. type "text" at 12345 ms gives
        // "text12345"; a null type yields only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // The tabs read templateBean, which exists only once the template request has succeeded.
        if (templateBean == null && v.getId() != R.id.wechat_send_tv && v.getId() != R.id.msg_send_tv) {
            return;
        }
        // Each tab turns its own label black, greys the other three, and rebuilds the adapter from
        // its list in templateBean, keeping datas in step.
        switch (v.getId()) {
            case R.id.birthday:
                birthday.setTextColor(Color.BLACK);
                backSee.setTextColor(getResources().getColor(R.color.grep_warn));
                customer.setTextColor(getResources().getColor(R.color.grep_warn));
                festival.setTextColor(getResources().getColor(R.color.grep_warn));
                datas = templateBean.getBirthday();
                templateAdapter = new MsgTemplateAdapter(this, datas);
                msgSendListView.setAdapter(templateAdapter);
                break;
            case R.id.wechat_send_tv:
                sendType = "2";
                msgSend();
                break;
            case R.id.msg_send_tv:
                sendType = "1";
                msgSend();
                break;
            case R.id.customer:
                customer.setTextColor(Color.BLACK);
                birthday.setTextColor(getResources().getColor(R.color.grep_warn));
                backSee.setTextColor(getResources().getColor(R.color.grep_warn));
                festival.setTextColor(getResources().getColor(R.color.grep_warn));
                datas = templateBean.getPromotion();
                templateAdapter = new MsgTemplateAdapter(this, datas);
                msgSendListView.setAdapter(templateAdapter);
                break;
            case R.id.back_see:
                backSee.setTextColor(Color.BLACK);
                birthday.setTextColor(getResources().getColor(R.color.grep_warn));
                customer.setTextColor(getResources().getColor(R.color.grep_warn));
                festival.setTextColor(getResources().getColor(R.color.grep_warn));
                datas = templateBean.getAfterSells();
                templateAdapter = new MsgTemplateAdapter(this, datas);
                msgSendListView.setAdapter(templateAdapter);
                break;
            case R.id.festival:
                festival.setTextColor(Color.BLACK);
                birthday.setTextColor(getResources().getColor(R.color.grep_warn));
                backSee.setTextColor(getResources().getColor(R.color.grep_warn));
                customer.setTextColor(getResources().getColor(R.color.grep_warn));
                // a fresh list, so the template lists held by templateBean stay untouched
                datas = new ArrayList<>();
                // Each history entry contributes only its content string, so this tab shows plain
                // texts like the others.
                for (int i = 0; i < templateBean.getHistory().size(); i++) {
                    datas.add(templateBean.getHistory().get(i).getContent());
                }
                templateAdapter = new MsgTemplateAdapter(this, datas);
                msgSendListView.setAdapter(templateAdapter);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress dialog and cancels requests tagged with TAG, so no template or send
        // callback runs after the screen stops.
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results of sign-in activities launched by the share service back to the SSO
        // handler for that request code; codes with no handler are ignored.
        UMSsoHandler ssoHandler = ShareUtil.SocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
