/*
 * Empty subclass that takes all its behaviour from the Umeng WXCallbackActivity.
 */
package com.renrerex.batman.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
