/*
 * Lets an SMS start or stop the lock service when remote control is enabled in preferences. A
 * message of the form "@ap <command> <password>" is split on spaces; the first four characters of
 * the password are MD5-hashed and compared with the stored password preference. On a match,
 * "start" starts the service, and "stop" sets a remote-stop flag before stopping it. The SMS
 * broadcast is then aborted, so lower-priority receivers of the ordered broadcast don't get the
 * message.
 */
package peltaren.android.app.protectorlite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Log;

import app.crypto.hash.MessageDigester;
import app.util.SmsUtils;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.service.AppLockService;

public class RemoteServiceReceiver extends BroadcastReceiver {

    /**
     * Starts the lock service on an SMS command.
     *
     * @param context
     */
    private void startAppLockService(Context context) {
        Intent serviceIntent = new Intent(context, AppLockService.class);
        context.startService(serviceIntent);
    }

    /**
     * Stops the lock service on an SMS command.
     *
     * @param context
     */
    private void stopAppLockService(Context context) {
        Intent serviceIntent = new Intent(context, AppLockService.class);
        context.stopService(serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Off by default; while it is off, every SMS is ignored.
            boolean isRemoteRunningUse = preferences.getBoolean("preferences.service.remote.running.use", false);

            if(isRemoteRunningUse) {
                Bundle bundle = intent.getExtras();
                SmsMessage smsMessage = SmsUtils.createSmsFromBundle(bundle);
                if (smsMessage != null) {
                    String messageBody = smsMessage.getMessageBody();

                    if(messageBody != null && messageBody.startsWith("@ap")) {
                        // E.g. "@ap start 123456" gives ["@ap", "start", "123456"], so blocks[1]
                        // is the command and blocks[2] the password. Messages with fewer than
                        // three blocks are ignored, and a double space produces an empty block in
                        // the command position.
                        String[] blocks = messageBody.split(" ");
                        if(blocks.length > 2) {
                            String command = blocks[1];
                            String password = blocks[2];
                            // E.g. "123456" becomes "1234", and passwords of four characters or
                            // fewer are used whole, so the stored digest must be the digest of at
                            // most four characters.
                            String passwordShort = password.length() > 4 ? password.substring(0, 4) : password; 

                            try {
                                MessageDigester messageDigester = new MessageDigester("MD5");

                                String passwordDigest = messageDigester.hashString(passwordShort, "UTF-8");

                                // The resource default is compared when no password has been
                                // stored.
                                String validPassword = preferences.getString("preferences.appprotector.passwd",
                                                                        context.getString(
                                                                                R.string.preferences_passwd_defaultValue));

                                if(passwordDigest.equals(validPassword)) {
                                    if(command.equalsIgnoreCase("start")) {
                                        startAppLockService(context);
                                    } else if(command.equalsIgnoreCase("stop")) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Committed before the stop request, so the flag is
                                        // already persisted when the service goes down.
                                        editor.putBoolean("preferences.is.remote.app.lock.service.stop", true);
                                        editor.commit();

                                        stopAppLockService(context);
                                    }

                                    // Reached for any command once the password matches, including
                                    // unknown ones, so such messages are also withheld from later
                                    // receivers.
                                    abortBroadcast();
                                }
                            } catch (Exception e) {
                                // On any failure the service is left as it was and the broadcast
                                // is not aborted.
                                Log.e("smartlock", "message-digest error.", e);
                            }
                        }
                    }
                }
            }
        }
    }

}
