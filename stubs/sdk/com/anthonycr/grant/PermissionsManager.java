// Stand-in for the anthonycr "grant" permissions helper, which no registry serves: a small working
// replacement. Permissions already held call onGranted at once; otherwise the platform is asked
// and the activity's onRequestPermissionsResult hands the answer to notifyPermissionsChange.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private static class Pending {
        final Set<String> missing = new HashSet<>();
        final PermissionsResultAction action;

        Pending(PermissionsResultAction action) {
            this.action = action;
        }
    }

    private final List<Pending> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        Pending p = new Pending(action);
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                p.missing.add(perm);
            }
        }
        if (p.missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.add(p);
        ActivityCompat.requestPermissions(activity, p.missing.toArray(new String[p.missing.size()]), 1);
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        // Actions answer after the loop, since an answer may ask for more permissions.
        List<Pending> done = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                if (!p.missing.contains(permissions[i])) {
                    continue;
                }
                p.missing.remove(permissions[i]);
                boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted || p.missing.isEmpty()) {
                    it.remove();
                    done.add(p);
                    denied.add(granted ? null : permissions[i]);
                }
            }
        }
        for (int i = 0; i < done.size(); i++) {
            if (denied.get(i) == null) {
                done.get(i).action.onGranted();
            } else {
                done.get(i).action.onDenied(denied.get(i));
            }
        }
    }
}
