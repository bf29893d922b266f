/*
 * Builds four modal, untitled dialogs from layout resources, each filled from a bean or map passed
 * in, with two buttons where one only dismisses and the other calls DialogCallBack.confirm() and
 * then dismisses. Three of them reuse relevant_customer_info and only change its texts and button
 * roles; the payment one uses dialog_edit_pay_hint. Each dialog is non-cancelable, so back presses
 * and outside touches do not close it and a button is the only way out.
 */
package com.renrerex.batman.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.bean.CustomData;

import java.util.HashMap;

/**
 * Description:堆屏弹窗
 */
public class DialogUtil {

    /**
     * Implemented by callers to react to the dialogs; confirm() runs before dismiss(), so it
     * executes while the dialog is still showing.
     */
    public interface DialogCallBack {
        void cancel();

        void confirm();
    }

    /**
     * 关联客户弹窗
     *
     * @param context
     * @param relevantCustomerInfo
     * @param callBack
     */
    public static void showRelevantDialog(Context context, BuyerDetailNew relevantCustomerInfo, final DialogCallBack callBack) {
        final Dialog relevantDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.relevant_customer_info, null);
        SimpleDraweeView headImage = (SimpleDraweeView) layout.findViewById(R.id.head_img);
        TextView customerName = (TextView) layout.findViewById(R.id.relevant_name);
        TextView relevant_cancel = (TextView) layout.findViewById(R.id.relevant_cancel);
        TextView relevant_confirm = (TextView) layout.findViewById(R.id.relevant_confirm);
        // SimpleDraweeView loads the avatar from this URI itself, so the dialog can be shown
        // before the image arrives.
        headImage.setImageURI(Uri.parse(relevantCustomerInfo.getPicAvatar()));
        customerName.setText(relevantCustomerInfo.getName());
        relevant_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relevantDialog.dismiss();
            }
        });
        relevant_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.confirm();
                relevantDialog.dismiss();
            }
        });
        // requestWindowFeature has to be called before setContentView, since Android throws once
        // the content is set; the same order is kept in every method here.
        relevantDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        relevantDialog.setContentView(layout);
        relevantDialog.setCancelable(false);
        relevantDialog.show();
    }

    public static void showReSelectDialog(Context context, BuyerDetailNew relevantCustomerInfo, final DialogCallBack callBack) {
        final Dialog reSelectDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.relevant_customer_info, null);
        SimpleDraweeView headImage = (SimpleDraweeView) layout.findViewById(R.id.head_img);
        TextView customerName = (TextView) layout.findViewById(R.id.relevant_name);
        TextView warning_information = (TextView) layout.findViewById(R.id.customer_notice_tv);
        TextView relevant_cancel = (TextView) layout.findViewById(R.id.relevant_cancel);
        TextView relevant_confirm = (TextView) layout.findViewById(R.id.relevant_confirm);

        // Same layout as showRelevantDialog with the button roles swapped: the view with id
        // relevant_confirm now reads as choosing another customer and only dismisses, while
        // relevant_cancel reads as confirming the binding and carries the callback.
        relevant_confirm.setText("选择其他客户");
        relevant_cancel.setText("确认绑定");
        warning_information.setText("该客户信息已绑定其他顾客\n继续操作将解绑与原顾客的绑定\n是否继续？");
        headImage.setImageURI(Uri.parse(relevantCustomerInfo.getPicAvatar()));
        customerName.setText(relevantCustomerInfo.getName());
        relevant_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSelectDialog.dismiss();
            }
        });

        // Because the ids and roles are crossed, the confirm callback has to stay on
        // relevant_cancel here, or the rebind action would fire from the button labelled for
        // choosing another customer.
        relevant_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.confirm();
                reSelectDialog.dismiss();
            }
        });

        reSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reSelectDialog.setContentView(layout);
        reSelectDialog.setCancelable(false);
        reSelectDialog.show();
    }


    public static void showImportContactDialog(Context context, CustomData customerData, final DialogCallBack callBack) {
        final Dialog importDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.relevant_customer_info, null);
        // head_img is not looked up in this variant, so it keeps whatever the layout itself
        // defines.
        TextView customerName = (TextView) layout.findViewById(R.id.relevant_name);
        TextView warning_information = (TextView) layout.findViewById(R.id.customer_notice_tv);
        TextView relevant_cancel = (TextView) layout.findViewById(R.id.relevant_cancel);
        TextView relevant_confirm = (TextView) layout.findViewById(R.id.relevant_confirm);
        // Only the notice text and the confirm label change; the cancel button keeps the label
        // from the layout.
        warning_information.setText("确认后将导入该联系人信息");
        relevant_confirm.setText("确认");
        customerName.setText(customerData.getCustomerName());

        relevant_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importDialog.dismiss();
            }
        });

        relevant_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.confirm();
                importDialog.dismiss();
            }
        });

        importDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        importDialog.setContentView(layout);
        importDialog.setCancelable(false);
        importDialog.show();
    }


    /**
     * Expects the map keys accountBank, branchBank, accountName, bankCardNumber and idNumber; each
     * value is shown as given in the matching field of dialog_edit_pay_hint.
     */
    public static void showPayAuthHintDialog(Context context, HashMap<String, String> hashMap, final DialogCallBack dialogCallBack) {

        final Dialog payHintDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_edit_pay_hint, null);

        TextView mBank = (TextView) layout.findViewById(R.id.bank);
        TextView mSubBank = (TextView) layout.findViewById(R.id.sub_bank);
        TextView tvAccount = (TextView) layout.findViewById(R.id.account);
        TextView mBankCardNum = (TextView) layout.findViewById(R.id.bank_card);
        TextView mIDNum = (TextView) layout.findViewById(R.id.id_number);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.cancel);
        TextView btn_confirm = (TextView) layout.findViewById(R.id.confirm);
        // A key absent from the map yields null from HashMap.get, which is passed straight to
        // setText.
        mBank.setText(hashMap.get("accountBank"));
        mSubBank.setText(hashMap.get("branchBank"));
        tvAccount.setText(hashMap.get("accountName"));
        mBankCardNum.setText(hashMap.get("bankCardNumber"));
        mIDNum.setText(hashMap.get("idNumber"));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payHintDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCallBack.confirm();
                payHintDialog.dismiss();
            }
        });
        payHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payHintDialog.setContentView(layout);
        payHintDialog.setCancelable(false);
        payHintDialog.show();
    }
}
