/*
 * Turns a scheme link into an action: most paths start an activity with the link's query
 * parameters as extras, while a few show a toast or dialog or start the scanner for a result. The
 * path from UriUtil.getPath chooses the case.
 */
package com.renrerex.batman.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renrerex.batman.activity.AddComsumptionRecordDialogActivity;
import com.renrerex.batman.activity.BarScannerActivity;
import com.renrerex.batman.activity.BusinessManagementActivity;
import com.renrerex.batman.activity.CompleteCustomerInfoDialogActivity;
import com.renrerex.batman.activity.ConsumerServiceActivity;
import com.renrerex.batman.activity.CustomerListNewActivity;
import com.renrerex.batman.activity.CustomerOrderActivity;
import com.renrerex.batman.activity.MoreActivity;
import com.renrerex.batman.activity.MyQRCodeActivity;
import com.renrerex.batman.activity.PublishCampaignActivity;
import com.renrerex.batman.activity.PublishDiscountActivity;
import com.renrerex.batman.activity.PublishSaleActivity;
import com.renrerex.batman.activity.ScanWebViewActivity;
import com.renrerex.batman.activity.SetMessageActivity;
import com.renrerex.batman.activity.ShareListActivity;
import com.renrerex.batman.activity.SingleRecommendActivity;
import com.renrerex.batman.activity.TaskMessageActivity;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.utils.UriUtil;

/**
 * Opens the screen that a scheme link (home sections, deep links, scanned codes, web pages) names
 * by one of the POperateUtil paths. The link's query parameters become the screen's extras.
 */
public class PSchemeOperate {

    public static void operate(Context context, String url) {
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: have no query, and getQueryParameterNames throws on them, so
        // they are ignored.
        if (!uri.isHierarchical()) {
            return;
        }
        // As for every app link, the host and the path together make the path: shopal-p://more/detail.
        String path = UriUtil.getPath(url);
        Bundle bundle = new Bundle();
        // Every parameter is copied as a string; for a repeated key getQueryParameter gives only
        // the first value.
        for (String key : uri.getQueryParameterNames()) {
            bundle.putString(key, uri.getQueryParameter(key));
        }
        // The screens read their "type" as a number.
        String type = uri.getQueryParameter("type");
        // Only all-digit values are converted, and the int replaces the string under the same key:
        // ?type=3 gives int 3, while ?type=abc stays a string.
        if (type != null && type.matches("\\d+")) {
            bundle.putInt("type", Integer.parseInt(type));
        }
        Class<?> target = null;
        switch (path) {
            case POperateUtil.MORE: target = MoreActivity.class; break;
            case POperateUtil.SETTING: target = SetMessageActivity.class; break;
            case POperateUtil.QRCODE: target = MyQRCodeActivity.class; break;
            case POperateUtil.FEEDBACK: target = ConsumerServiceActivity.class; break;
            case POperateUtil.CLIENTMANAGE: target = CustomerListNewActivity.class; break;
            case POperateUtil.HISTORYLIST: target = ShareListActivity.class; break;
            case POperateUtil.TRADELIST: target = BusinessManagementActivity.class; break;
            case POperateUtil.TRADENEW:
                // Without a customer the record screen opens as a new deal (its type 2).
                target = AddComsumptionRecordDialogActivity.class;
                // containsKey is also true for a string type, so only a link with no type at all
                // gets 2.
                if (!bundle.containsKey("type")) {
                    bundle.putInt("type", 2);
                }
                break;
            case POperateUtil.SUBSCRIBEMANAGE: target = CustomerOrderActivity.class; break;
            case POperateUtil.TASKLIST: target = TaskMessageActivity.class; break;
            case POperateUtil.CUSTOMERADD: target = CompleteCustomerInfoDialogActivity.class; break;
            case POperateUtil.SCANWEB:
                target = ScanWebViewActivity.class;
                // Replaces any type from the link with the string url.
                bundle.putString("type", "url");
                break;
            case POperateUtil.UGC:
                // The post type picks the form: 0 single item, 1 campaign, 2 discount, 3 sale.
                switch (bundle.getInt("type", 1)) {
                    case 0: target = SingleRecommendActivity.class; break;
                    case 2: target = PublishDiscountActivity.class; break;
                    case 3: target = PublishSaleActivity.class; break;
                    // Covers 1, any other number, a missing type and a non-numeric one, since
                    // getInt returns the fallback 1 when the value is a string. Example: ?type=abc
                    // opens the campaign form.
                    default: target = PublishCampaignActivity.class; break;
                }
                break;
            case POperateUtil.QRCODEDETAIL:
                // Scanning a code: the result comes back to the caller's request 0.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(new Intent(context, BarScannerActivity.class), 0);
                }
                // Nothing starts when context is not an Activity, since startActivityForResult
                // needs one.
                return;
            case POperateUtil.QRCODEREQUEST: target = MyQRCodeActivity.class; break;
            case POperateUtil.REMINDTOAST:
                // A missing text parameter shows an empty toast.
                SToast.showCenterMedium(context, bundle.getString("text", ""));
                return;
            case POperateUtil.REMINDDIALOG:
                SweetInfoBean info = new SweetInfoBean();
                info.setTitleText(bundle.getString("title", ""));
                info.setContentText(bundle.getString("text", ""));
                info.setConfirmButtonText("确定");
                info.setCancelButtonText("取消");
                // Both handlers are empty, so neither button triggers anything further here.
                MyDialog.normalDialog(context, info, new MyDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(Object object) {
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                return;
            default:
                // Unrecognised paths do nothing.
                return;
        }
        // Reached only by cases that set target; the whole bundle, including the rewritten type,
        // goes along as extras.
        Intent intent = new Intent(context, target);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
