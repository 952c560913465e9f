/*
 * Watches for package-restart broadcasts and, when the restarted package name contains the
 * protector package name, sends that package a restart action broadcast.
 */
package peltaren.android.app.protector.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageRestartReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {
            // The URI is lowercased, so the name later passed to setPackage is lowercase too.
            String intentData = intent.getData().toString().toLowerCase();
            if (intentData.indexOf(PACKAGE_URI_PREFIX) > -1) {
                // The text after the prefix is the package name, e.g.
                // "package:peltaren.android.app.protector" gives "peltaren.android.app.protector",
                // which matches.
                if (intentData.substring(PACKAGE_URI_PREFIX.length()).contains(APP_PROTECTOR_PACKAGE)) {
                    context.sendBroadcast(new Intent(ACTION_SERVICE_RESTART_PACKAGE).setPackage(intentData.substring(PACKAGE_URI_PREFIX.length())));
                }
            }
        }
    }

    private final String APP_PROTECTOR_PACKAGE="peltaren.android.app.protector";
    private final String ACTION_SERVICE_RESTART_PACKAGE = "peltaren.protector.action.SERVICE_RESTART_PACKAGE";
    private final String PACKAGE_URI_PREFIX = "package:";
}
