// Stand-in for the JPush SDK, which no registry serves: its base activity adds nothing here.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
