/*
 * Keeps every value in a field and writes it to its view only when that view exists, so setters
 * can be called before or after the dialog is created. changeAlertType decides which of the
 * spinner, confirm button and cancel button are shown, and showCancelButton follows the same
 * PROGRESS_TYPE rule, so the two must stay in agreement. Button presses go through onClick, which
 * passes the dialog to the registered OnSweetClickListener or dismisses it when none is set.
 * Button backgrounds and text colours arrive as resource ids through setDialogInfo and are drawn
 * by applyButtonStyle once the buttons exist.
 */
package com.renrerex.captain.custom.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrerex.captain.R;

/**
 * Alert dialog in the sweet-alert style: an icon for the type, title, content, cancel and confirm
 * buttons; PROGRESS_TYPE shows a spinner instead of buttons. Texts set before show() are applied
 * when the dialog is created.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes used by the constructor, changeAlertType and setDialogInfo; any value without a
     * case in changeAlertType, such as NORMAL_TYPE or CUSTOM_IMAGE_TYPE, shows no icon and keeps
     * the buttons.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private int mAlertType;
    /**
     * A null text leaves the layout's own text in place, because each setter only writes non-null
     * values to its view.
     */
    private String mTitleText, mContentText, mCancelText, mConfirmText;
    private boolean mShowCancel, mShowContent;
    /**
     * Resource ids rather than colour values; zero means the layout default is kept (see
     * applyButtonStyle).
     */
    private int mConfirmBackground, mCancelBackground, mConfirmTextColor, mCancelTextColor;
    private TextView mTitleTextView, mContentTextView, mIconView;
    private Button mConfirmButton, mCancelButton;
    private ProgressBar mProgressBar;
    /**
     * Created together with the dialog so callers can set the bar colour before show(); its
     * apply() does nothing until mProgressBar has been found.
     */
    private final ProgressHelper mProgressHelper = new ProgressHelper();
    private OnSweetClickListener mCancelClickListener, mConfirmClickListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        setCancelable(true);
        // The back key still cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        if (getWindow() != null) {
            // Removes the default dialog frame so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mIconView = (TextView) findViewById(R.id.sweet_icon);
        mProgressBar = (ProgressBar) findViewById(R.id.sweet_progress);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // All view fields are assigned at this point, so each setter below now writes through to
        // its view.
        mProgressHelper.apply();
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        // setCancelText has already set mShowCancel to true for a non-null text, so a cancel text
        // given before show() also makes the button visible.
        showCancelButton(mShowCancel);
        applyButtonStyle();
        // Runs last because it overrides the button visibility for PROGRESS_TYPE and hides the
        // icon when the type has none.
        changeAlertType(mAlertType);
    }

    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        // Before onCreate only the type is stored; onCreate calls this method again once the views
        // exist.
        if (mIconView == null) {
            return;
        }
        boolean progress = alertType == PROGRESS_TYPE;
        mProgressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        mConfirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        // Example: PROGRESS_TYPE with mShowCancel true still hides the cancel button, while
        // ERROR_TYPE shows it only when mShowCancel is true.
        mCancelButton.setVisibility(!progress && mShowCancel ? View.VISIBLE : View.GONE);
        String icon = null;
        int color = 0;
        switch (alertType) {
            case ERROR_TYPE:
                icon = "\u2715";
                color = 0xFFF27474;
                break;
            case SUCCESS_TYPE:
                icon = "\u2713";
                color = 0xFFA5DC86;
                break;
            case WARNING_TYPE:
                icon = "!";
                color = 0xFFF8BB86;
                break;
        }
        // Types without a case leave icon null, which hides the icon view.
        mIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        if (icon != null) {
            mIconView.setText(icon);
            mIconView.setTextColor(color);
        }
    }

    public int getAlerType() {
        return mAlertType;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            // Non-null content forces the content view visible; setting null does not hide it,
            // which takes showContentText(false).
            showContentText(true);
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public SweetAlertDialog showContentText(boolean isShow) {
        mShowContent = isShow;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            // Uses the same rule as changeAlertType, so a spinner dialog never shows the cancel
            // button.
            mCancelButton.setVisibility(mShowCancel && mAlertType != PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            // Giving a cancel text turns the cancel button on as well.
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /**
     * Takes texts, type, button backgrounds (drawable ids) and button text colours (colour ids)
     * from the bean; zero ids keep the defaults.
     */
    public SweetAlertDialog setDialogInfo(SweetInfoBean info) {
        // The type is stored directly, and changeAlertType at the end applies it once the texts
        // are set.
        mAlertType = info.getmAlertType();
        mConfirmBackground = info.getConfirmButtonBackground();
        mCancelBackground = info.getCancelButtonBackground();
        mConfirmTextColor = info.getConfirmButtonTextColor();
        mCancelTextColor = info.getCancelButtonTextColor();
        setTitleText(info.getTitleText());
        setContentText(info.getContentText());
        setCancelText(info.getCancelButtonText());
        setConfirmText(info.getConfirmButtonText());
        // Both calls return early before onCreate, which then uses the stored ids and type.
        applyButtonStyle();
        changeAlertType(mAlertType);
        return this;
    }

    private void applyButtonStyle() {
        // Checking one button stands for all views, since onCreate assigns them together.
        if (mConfirmButton == null) {
            return;
        }
        if (mConfirmBackground != 0) {
            mConfirmButton.setBackgroundResource(mConfirmBackground);
        }
        if (mCancelBackground != 0) {
            mCancelButton.setBackgroundResource(mCancelBackground);
        }
        if (mConfirmTextColor != 0) {
            // The field holds a colour resource id, so getColor looks it up rather than using it
            // as an ARGB value.
            mConfirmButton.setTextColor(getContext().getResources().getColor(mConfirmTextColor));
        }
        if (mCancelTextColor != 0) {
            mCancelButton.setTextColor(getContext().getResources().getColor(mCancelTextColor));
        }
    }

    @Override
    public void onClick(View v) {
        // Each button falls back to dismiss() only when it has no listener; a listener that wants
        // the dialog closed must call dismiss itself.
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Colour of the spinner shown by PROGRESS_TYPE.
     */
    public class ProgressHelper {
        /**
         * 0 means no tint, so a colour whose value is 0 cannot be applied.
         */
        private int mBarColor = 0;

        public void setBarColor(int barColor) {
            mBarColor = barColor;
            // Takes effect at once if the dialog already exists; otherwise onCreate calls apply().
            apply();
        }

        public int getBarColor() {
            return mBarColor;
        }

        void apply() {
            // setIndeterminateTintList exists from API 21; on older versions the colour is stored
            // but not shown.
            if (mProgressBar != null && mBarColor != 0 && Build.VERSION.SDK_INT >= 21) {
                mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(mBarColor));
            }
        }
    }
}
