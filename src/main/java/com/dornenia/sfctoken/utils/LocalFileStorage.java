/*
 * Supplies the keystore library with its storage directory, a "wallets" folder inside the
 * application's cache directory.
 */
package com.dornenia.sfctoken.utils;

import com.dornenia.sfctoken.application.SFCApplication;

import java.io.File;

import org.consenlabs.tokencore.wallet.KeystoreStorage;

public class LocalFileStorage implements KeystoreStorage {

    @Override
    public File getKeystoreDir() {
        return new File(SFCApplication.getInstance().getCacheDir(), "/wallets");
    }
}
