package com.renrerex.captain.custom.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows the Heading/Footer Layout's to be altered after they are
 * created.
 */
public interface ILoadingLayout {

	/**
	 * Set the label shown when the user has pulled the Heading/Footer
	 * past the refresh element. This is shown when refresh would happen
	 * if the user were to release the list now.
	 *
	 * @param releaseLabel - CharSequence to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the text to show when the user has pulled the Heading/Footer but not
	 * yet to the point where a refresh will occur. This is shown when the user
	 * starts to pull.
	 *
	 * @param pullLabel - CharSequence to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the Typeface for the Text Views in the Layout
	 *
	 * @param texTypeface - Typeface
	 */
	public void setTextTypeface(Typeface texTypeface);
	
	/**
	 * Set the last update label.
	 *
	 * @param label - Last Update label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Sets the label for the refreshing state. Like the other label setters, it only changes text,
	 * and the implementation decides when that text is shown.
	 */
	public void setRefreshingLabel(CharSequence label);

	/**
	 * Set the drawable used in the loading layout. This is the same
	 * drawable shown above the text, and is the drawable will may
	 * be used in an animation.
	 *
	 * @param imageDrawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

}
