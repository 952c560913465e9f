/*
 * Wraps one fingerprint authentication session. startListening creates a new CancellationSignal
 * and calls FingerprintManager.authenticate with this object as the callback, and each result is
 * then forwarded to the callback set through setCallback. cancel stops the session started by the
 * latest startListening.
 */
package peltaren.android.common.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback
{
    private Context context = null;
    /**
     * While null, every result is dropped; it must be set before startListening for early events
     * to reach it.
     */
    private FingerprintManager.AuthenticationCallback callback = null;

    private CancellationSignal cancellationSignal = null;

    public FingerprintAuthHandler(Context context)
    {
        this.context = context;
    }

    public void cancel()
    {
        // Before the first startListening there is no signal, so cancel does nothing.
        if (cancellationSignal == null) return;

        cancellationSignal.cancel();
    }

    public void setCallback(FingerprintManager.AuthenticationCallback callback)
    {
        this.callback = callback;
    }

    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject)
    {
        cancellationSignal = new CancellationSignal();

        // Without the permission, the method returns without starting authentication and no
        // callback fires; the new signal is still stored, so a later cancel stays harmless.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // The flags are 0 and no Handler is passed.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString)
    {
        if (callback != null)
        {
            callback.onAuthenticationError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
    {
        if (callback != null)
        {
            callback.onAuthenticationHelp(helpMsgId, helpString);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        if (callback != null)
        {
            callback.onAuthenticationSucceeded(result);
        }
    }

    @Override
    public void onAuthenticationFailed()
    {
        if (callback != null)
        {
            callback.onAuthenticationFailed();
        }
    }
}
