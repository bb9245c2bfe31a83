// Stand-in for the Facebook SDK's UiLifecycleHelper: remembers each activity's StatusCallback so a
// LoginButton click there can open the session of Session.setTestAccount.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

public class UiLifecycleHelper {
    private static final Map<Activity, UiLifecycleHelper> sHelpers = new WeakHashMap<Activity, UiLifecycleHelper>();

    private final Activity mActivity;
    private final Session.StatusCallback mCallback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mActivity = activity;
        mCallback = callback;
        sHelpers.put(activity, this);
    }

    /** Called by LoginButton: opens the session for the activity behind the context, if any. */
    public static void openSession(Context context) {
        Session session = Session.getTestAccount();
        while (session != null && context != null) {
            UiLifecycleHelper helper = sHelpers.get(context);
            if (helper != null) {
                helper.mCallback.call(session, SessionState.OPENED, null);
                return;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onDestroy() {
        sHelpers.remove(mActivity);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
