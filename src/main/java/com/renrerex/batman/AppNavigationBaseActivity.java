/*
 * Wraps each subclass screen in a shared layout that holds a navigation bar and a content
 * container. onCreate inflates that layout, looks up the bar's views, then hands the container to
 * the one-argument setContentView overload, which subclasses override to add their own views. The
 * setters toggle or fill the bar's parts. The three Top*Click methods are the bar's handlers: the
 * left one closes the screen, and the right ones do nothing until overridden.
 */
package com.renrerex.batman;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the screens with a navigation bar: back button, title, right text button and right
 * image. Subclasses put their content into the container handed to setContentView(LinearLayout).
 */
public class AppNavigationBaseActivity extends AppBaseActivity {
    private View navigateLayout;
    private TextView navigateLeftButton, navigateMiddleTitle, navigateRightButton;
    private ImageView navigateRightImageView;

    /** Hides the soft keyboard when a field loses focus. */
    protected View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the framework's layout-id overload; the LinearLayout overload below is a separate
        // method and does not set the window content.
        super.setContentView(R.layout.navigation_base);
        navigateLayout = findViewById(R.id.navigate_layout);
        navigateLeftButton = (TextView) findViewById(R.id.navigate_left_button);
        navigateMiddleTitle = (TextView) findViewById(R.id.navigate_middle_title);
        navigateRightButton = (TextView) findViewById(R.id.navigate_right_button);
        navigateRightImageView = (ImageView) findViewById(R.id.navigate_right_image);
        // Runs inside this onCreate, so a subclass override executes before the subclass's own
        // code after super.onCreate, and any fields it sets are ready by then.
        setContentView((LinearLayout) findViewById(R.id.navigate_content));
    }

    /** Fills the content area below the bar; every screen overrides it. */
    public void setContentView(LinearLayout contentView) {
    }

    public void setLayoutIsShow(boolean show) {
        navigateLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setNavigateLeftButtonIsShow(boolean show) {
        // INVISIBLE keeps the left button's space in the bar, unlike the GONE used by the other
        // toggles.
        navigateLeftButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setNavigateMiddleTitle(String title) {
        navigateMiddleTitle.setText(title);
    }

    public void setNavigateRightButtonIsShow(boolean show) {
        navigateRightButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setNavigateRightButtonText(String text) {
        navigateRightButton.setText(text);
    }

    public void setNavigateRightImageViewIsShow(boolean show) {
        navigateRightImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setNavigateRightImageViewImage(int resId) {
        navigateRightImageView.setImageResource(resId);
    }

    public void TopLeftButtonClick(View v) {
        finish();
    }

    /**
     * Empty here; a screen that needs a right-button action overrides it, as
     * EditCustomerInfoActivity does to save.
     */
    public void TopRightButtonClick(View v) {
    }

    public void TopRightImgClick(View v) {
    }
}
