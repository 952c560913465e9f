/*
 * Checks that fingerprint authentication can run, prepares a keystore-backed cipher for it, and
 * starts a FingerprintAuthHandler session that reports to the caller's callback. authenticate
 * works strictly in order: device and settings checks, then an AES key created in the Android
 * keystore that requires user authentication, then an AES/CBC/PKCS7 cipher initialised with that
 * key for encryption, then a CryptoObject that wraps the cipher. Any failing step throws
 * FingerprintAuthenticateException, and no session starts. The handler of the last session is kept
 * so that cancel can stop it.
 */
package peltaren.android.common.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator
{
    private Context context = null;
    /**
     * Replaced on each authenticate call that reaches the end, so cancel reaches only the latest
     * session.
     */
    private FingerprintAuthHandler authHandler = null;

    public FingerprintAuthenticator(Context context)
    {
        this.context = context;
    }

    public void authenticate(FingerprintManager.AuthenticationCallback callback)
            throws FingerprintAuthenticateException
    {
        // The checks below run in a fixed order (hardware, permission, enrolled fingerprints,
        // secure lock screen), so the first unmet condition decides the exception message.
        KeyguardManager keyguardManager = (KeyguardManager)this.context.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager)this.context.getSystemService(Context.FINGERPRINT_SERVICE);

        // check requirement
        if (!fingerprintManager.isHardwareDetected())
        {
            throw new FingerprintAuthenticateException("Your Device does not have a Fingerprint Sensor");
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED)
        {
            throw new FingerprintAuthenticateException("Fingerprint authentication permission not enabled");
        }

        if (!fingerprintManager.hasEnrolledFingerprints())
        {
            throw new FingerprintAuthenticateException("Register at least one fingerprint in Settings");
        }

        if (!keyguardManager.isKeyguardSecure())
        {
            throw new FingerprintAuthenticateException("Lock screen security not enabled in Settings");
        }

        // get keystore
        KeyStore keyStore = null;
        try
        {
            // Any failure here is reported with a fixed message and no cause attached.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e)
        {
            throw new FingerprintAuthenticateException("Initialization of keystore failed.");
        }

        KeyGenerator keyGenerator = null;
        try
        {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e)
        {
            throw new FingerprintAuthenticateException("Failed to get KeyGenerator instance", e);
        }

        try
        {
            // A KeyStore must be loaded before its entries are used; the Android keystore is
            // loaded with null because it has no file or password.
            keyStore.load(null);

                // setUserAuthenticationRequired(true) makes the key unusable until the user
                // authenticates, which ties the cipher to the fingerprint result.
                KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                        "androidHive",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build();
                keyGenerator.init(keyGenParameterSpec);
            // A key is generated on every call under the same fixed alias, and the getKey lookup
            // below fetches it by that alias.
            keyGenerator.generateKey();
        }
        catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException |
                CertificateException | IOException exc)
        {
            throw new FingerprintAuthenticateException(exc);
        }

        // get cipher
        Cipher cipher = null;
        try
        {
            // The transformation is built from the same algorithm, block mode and padding that the
            // key was generated with, so init below accepts the key.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e)
        {
            throw new FingerprintAuthenticateException("Failed to get Cipher", e);
        }

        try
        {
            keyStore.load(null);
            // The key is read with a null password and cast to SecretKey.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("androidHive",
                    null));
        }
        catch (KeyPermanentlyInvalidatedException e)
        {
            // KeyPermanentlyInvalidatedException is caught first because it is a subclass of
            // InvalidKeyException, and Java requires a subclass catch to come before the broader
            // multi-catch; both paths throw with the same message.
            throw new FingerprintAuthenticateException("Failed to init Cipher", e);
        }
        catch (KeyStoreException | CertificateException | UnrecoverableKeyException |
                IOException | NoSuchAlgorithmException | InvalidKeyException e)
        {
            throw new FingerprintAuthenticateException("Failed to init Cipher", e);
        }

        // Passing the cipher in a CryptoObject makes the fingerprint authentication cover this
        // cipher.
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

        authHandler = new FingerprintAuthHandler(context);
        authHandler.setCallback(callback);
        authHandler.startListening(fingerprintManager, cryptoObject);
    }

    public void cancel()
    {
        // Nothing to cancel until an authenticate call has reached the handler step.
        if (authHandler == null) return;

        authHandler.cancel();
    }
}
