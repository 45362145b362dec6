// Stand-in for tokencore's Wallet: one Ethereum account backed by a V3 keystore.
package org.consenlabs.tokencore.wallet;

import org.consenlabs.tokencore.wallet.keystore.V3Keystore;
import org.web3j.utils.Numeric;

public class Wallet {
    private final V3Keystore keystore;

    public Wallet(V3Keystore keystore) {
        this.keystore = keystore;
    }

    public String getId() {
        return keystore.getId();
    }

    /** Lower case hex address without 0x. */
    public String getAddress() {
        return keystore.getAddress();
    }

    /** A V3MnemonicKeystore when the wallet came from a mnemonic. */
    public V3Keystore getKeystore() {
        return keystore;
    }

    /** The private key as 64 hex digits without 0x; a wrong password throws TokenException. */
    public String exportPrivateKey(String password) {
        return Numeric.toHexStringNoPrefixZeroPadded(keystore.decryptKeyPair(password).getPrivateKey(), 64);
    }
}
