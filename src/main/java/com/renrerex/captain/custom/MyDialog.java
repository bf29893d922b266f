/*
 * Static helpers that open simple dialogs and report the user's choice through
 * DialogClickListener, where onPositiveClick carries a result object and onNegativeClick carries
 * none. callMobile first obtains the CALL_PHONE permission, then confirms through normalDialog
 * before dialing. payChannelDialog and editTextDialog build an AlertDialog with a custom layout
 * and keep it in the shared static dlg so their click handlers can dismiss it. What the positive
 * callback receives differs by method: a channel string, trimmed text, or null.
 */
package com.renrerex.captain.custom;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.renrerex.captain.R;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;

/**
 * 对话框封装（只适用于简单的对话框，）
 */

public class MyDialog {
    /**
     * Shared by payChannelDialog and editTextDialog; each call replaces it, and their click
     * handlers dismiss whatever it holds at the moment of the tap, which is the most recently
     * opened of those dialogs.
     */
    private static AlertDialog dlg;
    public interface DialogClickListener {
        public void onPositiveClick(Object obj);
        public void onNegativeClick();
    }

    public static void callMobile(final Context context, final String name, final String mobile) {
        // The context is cast to Activity, so callers must pass an Activity; the permission
        // library reports the outcome through onGranted or onDenied.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                SweetInfoBean sweetInfoBean = new SweetInfoBean();
                sweetInfoBean.setCancelButtonText("取消");
                sweetInfoBean.setConfirmButtonText("确定");
                sweetInfoBean.setTitleText("即将呼叫 "+name);
                sweetInfoBean.setContentText(mobile);
                // The user sees a confirmation naming the contact and number only once the
                // permission is held, and dialing waits for the confirm button.
                normalDialog(context, sweetInfoBean, new DialogClickListener() {
                    @Override
                    public void onPositiveClick(Object obj) {
                        // An empty or null mobile is only rejected here, after confirmation, so
                        // the user can confirm and then get the failure toast.
                        if (!TextUtils.isEmpty(mobile)) {
                            Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                            // ACTION_CALL dials directly and needs CALL_PHONE, so the permission
                            // is checked again at tap time; on API 23 and later the toast also
                            // appends the text of R.string.permission_str.
                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(context, "没有拨打电话权限,请按以下步骤操作 " + context.getResources().getString(R.string.permission_str));
                                    return;
                                } else {
                                    SToast.showCenterMedium(context, "没有拨打电话权限");
                                    return;
                                }
                            } else {
                                context.startActivity(mIntent);
                            }
                        }else {
                            SToast.showCenterMedium(context,"号码为空,拨号失败");
                        }
                    }
                    @Override
                    public void onNegativeClick() {
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
                // Shows the same messages as the tap-time check, chosen by API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SToast.showCenterMedium(context, "没有拨打电话权限,请按以下步骤操作 " + context.getResources().getString(R.string.permission_str));
                    return;
                } else {
                    SToast.showCenterMedium(context, "没有拨打电话权限");
                    return;
                }
            }
        });
    }

    public static void payChannelDialog(Context context, final DialogClickListener dialogClickListener) {
        dlg = new AlertDialog.Builder(context).create();
        // show() comes before setContentView so the AlertDialog has already built its window and
        // its own layout; the custom layout set afterwards replaces it.
        dlg.show();
        final Window window = dlg.getWindow();
        window.setContentView(R.layout.pay_channel_dialog);
        TextView tvAli = (TextView) window.findViewById(R.id.tv_alipay);
        TextView tvWx = (TextView) window.findViewById(R.id.tv_wxpay);
        ImageView ivCancel = (ImageView) window.findViewById(R.id.iv_cancel);
        // Picking a channel reports "alipay" or "wx" but does not dismiss the dialog; the listener
        // decides what happens next.
        tvAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.onPositiveClick("alipay");
            }
        });

        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.onPositiveClick("wx");
            }
        });
        // Only the cancel icon dismisses this dialog, and it does not call onNegativeClick.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

    }

    /**
     * 对话框中包含一个editText，点击确定：返回对话框中editText的值
     * 点击取消：回调onNegativeClick
     * @param context
     * @param title
     * @param content
     * @param dialogClickListener
     */
    public static void editTextDialog(Context context, final String title, final String content,
                                       final DialogClickListener dialogClickListener) {
        dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        // An AlertDialog whose own layout has no text field blocks input-method focus on its
        // window; clearing these flags lets the EditText from the custom layout take focus, and
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open straight away.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final Window window = dlg.getWindow();
        window.setContentView(R.layout.edittext_dialog);
        final EditText editText = (EditText) window.findViewById(R.id.edittext);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) window.findViewById(R.id.tv_ok);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        // content pre-fills the field, so callers can pass an existing value for editing.
        editText.setText(content);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.onNegativeClick();
                dlg.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. The text is trimmed, so "  Tom
                // " arrives as "Tom" and a field holding only spaces arrives as an empty string.
                dlg.dismiss();
                dialogClickListener.onPositiveClick(editText.getText().toString().trim());
            }
        });

    }

    public static void normalDialog(Context context, final SweetInfoBean sweetInfoBean, final DialogClickListener dialogClickListener ) {
        final SweetAlertDialog dialog = new SweetAlertDialog(context);
        dialog.setDialogInfo(sweetInfoBean)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The confirm callback always receives null here, unlike the other
                        // helpers, which pass a value.
                        dialogClickListener.onPositiveClick(null);
                        sweetAlertDialog.cancel();
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialogClickListener.onNegativeClick();
                sweetAlertDialog.cancel();
            }
        });

        // swallow the back key so the dialog can only be closed by its buttons
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // Other keys fall through to the dialog's default handling.
                return false;
            }
        });
        dialog.show();
    }
}
