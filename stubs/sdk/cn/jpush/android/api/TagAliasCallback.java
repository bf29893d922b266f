// Stand-in for the JPush SDK, which no registry serves: the answer to setting an alias or tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 is success. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
