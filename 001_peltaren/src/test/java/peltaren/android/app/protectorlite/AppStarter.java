/*
 * Resolves the app's own MAIN/LAUNCHER activity from the manifest and builds it with Robolectric.
 * It lets the main looper drain, then prints the activity title, the visible text of its view tree
 * and that of every dialog still showing. It asserts nothing, and any failure while starting is
 * printed rather than reported.
 */
package peltaren.android.app.protectorlite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric: the manifest's MAIN/LAUNCHER activity through
 * that intent, then prints what its first screen shows. Run with {@code mvn -q -Dtest=AppStarter test}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Outside the try: if no launcher activity resolves, get(0) throws and the test errors
        // instead of printing.
        String name = found.get(0).activityInfo.name;
        System.out.println("== launcher: " + name);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // The launch intent gets the resolved class name, and setup() takes the activity
            // through create, start and resume.
            Activity activity = Robolectric.buildActivity(type, launch.setClassName(
                    RuntimeEnvironment.getApplication(), name)).setup().get();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("== title: " + activity.getTitle());
            print(activity.getWindow().getDecorView(), "");
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog:");
                    print(dialog.getWindow().getDecorView(), "  ");
                }
            }
        } catch (Throwable e) {
            // Any Throwable, linkage errors included, is printed, so the run still passes when the
            // app cannot start.
            System.out.println("== the app could not start: " + e);
        }
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and contents print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
