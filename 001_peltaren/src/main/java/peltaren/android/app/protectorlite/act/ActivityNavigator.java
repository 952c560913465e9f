/*
 * Maps each ProtectorActions value to an Intent and starts it from the caller's Activity, through
 * one shared, lazily created instance. start and startForResult both go through launch and differ
 * only in whether startActivityForResult is used with the caller's request code. openMarket is
 * separate and works from any Context. Launch failures are swallowed, so callers get no signal
 * when nothing opened.
 */
package peltaren.android.app.protectorlite.act;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import lib.android.common.base.BaseNavigator;
import peltaren.android.app.protectorlite.ProtectorActions;

public class ActivityNavigator extends BaseNavigator {

    /**
     * Private, so getInstance is the only way to get a navigator.
     */
    private ActivityNavigator() {}

    /**
     * When useResuelt is true, startActivityForResult is used with requestCode; otherwise
     * requestCode is ignored. An action with no case leaves intent null, and then nothing is
     * started.
     */
    private void launch(ProtectorActions action, Activity activity, Bundle extras, boolean useResuelt, int requestCode) {
        Intent intent = null;

        switch (action) {
            case HOME:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The home screen is started as its own task instead of being stacked on this
                // app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case MAIN_AUTH:
                intent = new Intent(activity, AuthMainAct.class);
                // NO_HISTORY keeps the auth screen off the back stack once the user leaves it.
                // CLEAR_TOP reuses an existing instance and drops any activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case MAIN:
                intent = new Intent(activity, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case PREFREENCE:
                intent = new Intent(activity, PreferenceAct.class);
                break;
            case VIEW_LOCK_IMAGE:
                intent = new Intent(activity, LockMediaViewerAct.class);
                break;
            case AUTH_VIEW_EDIT:
                intent = new Intent(activity, AuthViewEditAct.class);
                break;
            case INTENT_EXTERNAL_GALLERY:
                intent = new Intent(Intent.ACTION_PICK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setData(Uri.parse("URI:content://media/external/images"));
                intent.setType("image/*");
                break;
            default:
                break;
        }

        if(extras != null) {
            intent.putExtras(extras);
        }

        if(intent != null) {
            // Any exception from starting is ignored, such as there being no handler for the
            // gallery pick.
            try {
                if(useResuelt) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                // nothing.
            }
        }
    }

    private static ActivityNavigator instance = null;
    public static ActivityNavigator getInstance() {
        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    public void start(ProtectorActions action, Activity activity, Bundle extras) {
        // launch reads requestCode only when a result is wanted, so -1 here is never used.
        launch(action, activity, extras, false, -1);
    }

    public void startForResult(ProtectorActions action, Activity activity, Bundle extras, int requestCode) {
        launch(action, activity, extras, true, requestCode);
    }

    public void openMarket(Context context, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when context is not an Activity, such as a service or application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setData(Uri.parse("market://details?id=" + appPackage));
        // If no app handles market: links, ActivityNotFoundException is caught and nothing
        // happens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing.
        }
    }

}
