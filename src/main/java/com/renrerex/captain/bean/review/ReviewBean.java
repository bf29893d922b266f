/*
 * Declares an empty review class with no fields or methods.
 */
package com.renrerex.captain.bean.review;

public class ReviewBean {
}
