// Stand-in for tokencore's WalletManager: creates, imports, loads and exports wallets. Wallets
// are kept in memory by id and saved as keystore JSON at
// storage.getKeystoreDir()/wallets/<id>.json (see V3Keystore and V3MnemonicKeystore).
package org.consenlabs.tokencore.wallet;

import org.consenlabs.tokencore.wallet.keystore.IdentityKeystore;
import org.consenlabs.tokencore.wallet.keystore.V3Keystore;
import org.consenlabs.tokencore.wallet.keystore.V3MnemonicKeystore;
import org.consenlabs.tokencore.wallet.model.Metadata;
import org.consenlabs.tokencore.wallet.model.MnemonicAndPath;
import org.consenlabs.tokencore.wallet.model.TokenException;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;
import org.web3j.crypto.WalletUtils;
import org.web3j.utils.Numeric;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletManager {
    static final String ETHEREUM = "ETHEREUM";

    public static KeystoreStorage storage;

    private static final Map<String, Wallet> keystoreMap = new LinkedHashMap<>();

    /** Reloads every wallet file from storage, oldest first, into memory and the current identity. */
    public static synchronized void scanWallets() {
        keystoreMap.clear();
        File[] files = walletsDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".json");
            }
        });
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int byTime = Long.compare(a.lastModified(), b.lastModified());
                    return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
                }
            });
            for (File file : files) {
                loadFile(file);
            }
        }
        identity();
    }

    /**
     * Adds wallets from a list whose entries are keystore JSONs (saved to storage, replacing any
     * wallet with the same address; network fills in missing metadata) or wallet ids / file
     * names already in storage. Entries that are neither are skipped.
     */
    public static synchronized void scanWallets(List<String> keystores, String network) {
        for (String entry : keystores) {
            if (entry == null || entry.trim().isEmpty()) {
                continue;
            }
            String text = entry.trim();
            try {
                if (text.startsWith("{")) {
                    V3Keystore keystore = V3Keystore.fromJson(text);
                    if (keystore.getAddress() == null) {
                        continue;
                    }
                    if (keystore.getMetadata() == null) {
                        keystore.setMetadata(new Metadata(ETHEREUM, network, null, null));
                    }
                    store(keystore, true);
                } else {
                    File file = new File(walletsDir(), text.endsWith(".json") ? text : text + ".json");
                    if (file.isFile()) {
                        loadFile(file);
                    }
                }
            } catch (TokenException e) {
                // not a usable keystore: skipped
            }
        }
        identity();
    }

    /** Forgets the loaded wallets (files are kept). */
    public static synchronized void clearKeystoreMap() {
        keystoreMap.clear();
    }

    /** Adds the wallet of a keystore JSON as it is (no password needed) and saves it. */
    public static Wallet createWallet(String keystoreJson) {
        V3Keystore keystore = V3Keystore.fromJson(keystoreJson);
        if (keystore.getAddress() == null) {
            throw new TokenException("invalid_keystore");
        }
        if (keystore.getMetadata() == null) {
            keystore.setMetadata(new Metadata(ETHEREUM, null, null, null));
        }
        return store(keystore, true);
    }

    /** The loaded wallet with this address (with or without 0x, any case), or null. */
    public static synchronized Wallet findWalletByAddress(String chainType, String address) {
        if (address == null) {
            return null;
        }
        String wanted = V3Keystore.normalizeAddress(address);
        Wallet found = null;
        for (Wallet wallet : keystoreMap.values()) {
            if (!wanted.equals(wallet.getAddress())) {
                continue;
            }
            Metadata metadata = wallet.getKeystore().getMetadata();
            if (chainType == null || metadata == null || metadata.getChainType() == null
                    || chainType.equalsIgnoreCase(metadata.getChainType())) {
                found = wallet;
            }
        }
        return found;
    }

    static synchronized Wallet findWalletById(String id) {
        return keystoreMap.get(id);
    }

    /**
     * With overwrite false an existing wallet of the same address throws
     * TokenException("wallet_exists"); with true it is replaced (its file deleted).
     */
    public static Wallet importWalletFromMnemonic(Metadata metadata, String mnemonic, String path,
                                                  String password, boolean overwrite) {
        return store(V3MnemonicKeystore.create(metadata, mnemonic, path, password), overwrite);
    }

    /** privateKey: 64 hex digits, with or without 0x. */
    public static Wallet importWalletFromPrivateKey(Metadata metadata, String privateKey,
                                                    String password, boolean overwrite) {
        String hex = privateKey == null ? "" : Numeric.cleanHexPrefix(privateKey.trim());
        if (!WalletUtils.isValidPrivateKey(hex)) {
            throw new TokenException("invalid_private_key");
        }
        BigInteger key = new BigInteger(hex, 16);
        if (key.signum() == 0 || key.compareTo(Sign.CURVE_PARAMS.getN()) >= 0) {
            throw new TokenException("invalid_private_key");
        }
        return store(V3Keystore.create(metadata, ECKeyPair.create(key), password), overwrite);
    }

    /** Checks password against the keystore, then keeps the keystore as it is with metadata. */
    public static Wallet importWalletFromKeystore(Metadata metadata, String keystoreJson,
                                                  String password, boolean overwrite) {
        V3Keystore keystore = V3Keystore.fromJson(keystoreJson);
        keystore.decryptKeyPair(password);
        if (metadata != null) {
            keystore.setMetadata(metadata);
        }
        return store(keystore, overwrite);
    }

    public static MnemonicAndPath exportMnemonic(String id, String password) {
        V3Keystore keystore = mustFind(id).getKeystore();
        if (!(keystore instanceof V3MnemonicKeystore)) {
            throw new TokenException("not_mnemonic_wallet");
        }
        return ((V3MnemonicKeystore) keystore).exportMnemonic(password);
    }

    /** 64 hex digits without 0x. */
    public static String exportPrivateKey(String id, String password) {
        return mustFind(id).exportPrivateKey(password);
    }

    /** The plain V3 keystore JSON, after checking the password. */
    public static String exportKeystore(String id, String password) {
        V3Keystore keystore = mustFind(id).getKeystore();
        keystore.decryptKeyPair(password);
        return keystore.toV3Json();
    }

    /** Re-encrypts the wallet (and its mnemonic) with newPassword and rewrites its file. */
    public static synchronized void changePassword(String id, String oldPassword, String newPassword) {
        V3Keystore keystore = mustFind(id).getKeystore();
        keystore.changePassword(oldPassword, newPassword);
        save(keystore);
    }

    private static synchronized Wallet mustFind(String id) {
        Wallet wallet = id == null ? null : keystoreMap.get(id);
        if (wallet == null) {
            throw new TokenException("wallet_not_found");
        }
        return wallet;
    }

    private static synchronized Wallet store(V3Keystore keystore, boolean overwrite) {
        List<Wallet> sameAddress = new ArrayList<>();
        for (Wallet wallet : keystoreMap.values()) {
            if (wallet.getAddress().equals(keystore.getAddress())) {
                sameAddress.add(wallet);
            }
        }
        if (!sameAddress.isEmpty() && !overwrite) {
            throw new TokenException("wallet_exists");
        }
        for (Wallet old : sameAddress) {
            if (!old.getId().equals(keystore.getId())) {
                remove(old);
            }
        }
        save(keystore);
        Wallet wallet = new Wallet(keystore);
        put(wallet);
        return wallet;
    }

    private static void put(Wallet wallet) {
        keystoreMap.put(wallet.getId(), wallet);
        identity().addWallet(wallet);
    }

    private static void remove(Wallet wallet) {
        keystoreMap.remove(wallet.getId());
        identity().removeWallet(wallet.getId());
        new File(walletsDir(), wallet.getId() + ".json").delete();
    }

    /** Loads one wallet file; a file not named after its id is moved to <id>.json. */
    private static void loadFile(File file) {
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            V3Keystore keystore = V3Keystore.fromJson(json);
            if (keystore.getAddress() == null) {
                return;
            }
            if (!file.getName().equals(keystore.getId() + ".json")) {
                save(keystore);
                file.delete();
            }
            put(new Wallet(keystore));
        } catch (IOException e) {
            // unreadable file: skipped
        } catch (TokenException e) {
            // not a keystore: skipped
        }
    }

    private static void save(V3Keystore keystore) {
        File dir = walletsDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new TokenException("keystore_save_failed");
        }
        try {
            Files.write(new File(dir, keystore.getId() + ".json").toPath(),
                    keystore.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new TokenException("keystore_save_failed", e);
        }
    }

    private static File walletsDir() {
        if (storage == null) {
            throw new TokenException("storage_not_set");
        }
        return new File(storage.getKeystoreDir(), "wallets");
    }

    /** The current identity, made empty if there is none yet. */
    private static Identity identity() {
        if (Identity.currentIdentity == null) {
            Identity.currentIdentity = new Identity(new IdentityKeystore(new Metadata(ETHEREUM, null, null, null)));
        }
        return Identity.currentIdentity;
    }
}
