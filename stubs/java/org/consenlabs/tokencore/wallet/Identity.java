// Stand-in for tokencore's Identity: a named group of wallets; the current one collects every
// wallet WalletManager creates, imports or scans.
package org.consenlabs.tokencore.wallet;

import org.consenlabs.tokencore.wallet.keystore.IdentityKeystore;
import org.consenlabs.tokencore.wallet.keystore.V3MnemonicKeystore;
import org.consenlabs.tokencore.wallet.model.Metadata;
import org.web3j.crypto.MnemonicUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class Identity {
    public static Identity currentIdentity;

    private final IdentityKeystore keystore;
    private final List<Wallet> wallets = new ArrayList<>();

    /** Picks up the already loaded wallets whose ids the keystore lists. */
    public Identity(IdentityKeystore keystore) {
        this.keystore = keystore;
        if (keystore.getWalletIDs() == null) {
            keystore.setWalletIDs(new ArrayList<String>());
        }
        for (String id : keystore.getWalletIDs()) {
            Wallet wallet = WalletManager.findWalletById(id);
            if (wallet != null) {
                wallets.add(wallet);
            }
        }
    }

    public static Identity getCurrentIdentity() {
        return currentIdentity;
    }

    /**
     * Makes a new current identity with a fresh 12-word mnemonic and its Ethereum wallet at
     * m/44'/60'/0'/0/0, saved through WalletManager. segWit is not used (Ethereum only).
     */
    public static Identity createIdentity(String name, String password, String passwordHint,
                                          String network, String segWit) {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        String mnemonic = MnemonicUtils.generateMnemonic(entropy);
        Metadata metadata = new Metadata(WalletManager.ETHEREUM, network, name, passwordHint);
        Identity identity = new Identity(new IdentityKeystore(metadata));
        currentIdentity = identity;
        WalletManager.importWalletFromMnemonic(metadata, mnemonic, V3MnemonicKeystore.DEFAULT_PATH, password, true);
        return identity;
    }

    public IdentityKeystore getKeystore() {
        return keystore;
    }

    /** The identity's wallets; the list is live and may be changed by the caller. */
    public List<Wallet> getWallets() {
        return wallets;
    }

    /** Adds the wallet, or replaces the one with the same id. */
    void addWallet(Wallet wallet) {
        for (int i = 0; i < wallets.size(); i++) {
            if (wallets.get(i).getId().equals(wallet.getId())) {
                wallets.set(i, wallet);
                return;
            }
        }
        wallets.add(wallet);
        if (!keystore.getWalletIDs().contains(wallet.getId())) {
            keystore.getWalletIDs().add(wallet.getId());
        }
    }

    void removeWallet(String id) {
        for (int i = wallets.size() - 1; i >= 0; i--) {
            if (wallets.get(i).getId().equals(id)) {
                wallets.remove(i);
            }
        }
        keystore.getWalletIDs().remove(id);
    }
}
