/*
 * Prepares fingerprint authentication in three steps. It checks device support, creates an AES key
 * in the Android Keystore that needs user authentication, and initialises an encrypting Cipher
 * with that key. State lives in public static fields, so enableFingerprint returns early once
 * initialized is true. createKey must run before initCipher, because initCipher reads the keyStore
 * that createKey loads. Failures are reported through CrashReporter and clear the flags, so a
 * later call can try again.
 */
package com.dornenia.sfctoken.utils;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.session.UserSession;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class FingerprintUtil {
    /**
     * True once setup has run on a supported device and has not been undone by a failure.
     */
    public static boolean initialized;
    public static boolean keyCreated;
    public static KeyStore keyStore;
    public static Cipher cipher;

    /**
     * Runs setup only for a logged-in user whose per-user preference is true; for user 42 the key
     * is "isUsePrinter42".
     */
    public static void initIfEnabled() {
        if (!UserSession.isUserLogin()) {
            return;
        }

        String userId = UserSession.getUser().getUserId();

        if (PrefsUtil.getBoolean(SFCApplication.getAppContext(), "isUsePrinter" + userId, false)) {
            enableFingerprint();
        }
    }

    /**
     * initialized is set before the key is created, and createKey or initCipher clear it on
     * failure, so the return value reports whether setup survived. An unsupported device returns
     * false without touching any state.
     */
    public static boolean enableFingerprint() {
        if (initialized) {
            return true;
        } else if (isFingerprintSupported()) {
            initialized = true;
            createKey();
            if (keyCreated) {
                initCipher();
            }
        }
        return initialized;
    }

    public static boolean isFingerprintSupported() {
        // Below API 23, FingerprintManager and KeyGenParameterSpec do not exist.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        // Missing services are reported as crashes but treated as unsupported.
        KeyguardManager keyguardManager = SFCApplication.getAppContext().getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = SFCApplication.getAppContext().getSystemService(FingerprintManager.class);

        if (keyguardManager == null) {
            CrashReporter.postCaughtException(new Exception("keyguardManager == null"));
            return false;
        }

        if (fingerprintManager == null) {
            CrashReporter.postCaughtException(new Exception("fingerprintManager == null"));
            return false;
        }

        // Support needs fingerprint hardware, a secured lock screen and at least one enrolled
        // finger, checked in that order.
        if (!fingerprintManager.isHardwareDetected()) {
            return false;
        } else if (!keyguardManager.isKeyguardSecure()) {
            return false;
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            return false;
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            // Loading with null initialises the Android Keystore, which takes no input stream.
            keyStore.load(null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // initCipher looks up the same "default_key" alias; because user authentication is
            // required, the key is usable only after the user authenticates.
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("default_key",
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());

            // Generating under an existing alias replaces the earlier key.
            keyGenerator.generateKey();

            keyCreated = true;
        } catch (Exception e) {
            initialized = false;
            keyCreated = false;
            CrashReporter.postCaughtException(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void initCipher() {
        try {
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);

            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // The transformation string must match the key's CBC block mode and PKCS7 padding, or
            // init throws. An init failure clears initialized but leaves keyCreated true.
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            initialized = false;
            CrashReporter.postCaughtException(e);
        }
    }
}
