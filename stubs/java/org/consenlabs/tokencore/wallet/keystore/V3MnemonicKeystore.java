// Stand-in for tokencore's V3MnemonicKeystore: a V3 keystore whose key was derived from a BIP39
// mnemonic along a BIP32/BIP44 path, and which also keeps the mnemonic encrypted with the
// same password.
package org.consenlabs.tokencore.wallet.keystore;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.bouncycastle.crypto.generators.SCrypt;
import org.consenlabs.tokencore.wallet.model.Metadata;
import org.consenlabs.tokencore.wallet.model.MnemonicAndPath;
import org.consenlabs.tokencore.wallet.model.TokenException;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.crypto.WalletFile;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Extra file fields: "mnemonicPath" and "encMnemonic": {encStr, nonce, salt, mac} (hex). The
 * mnemonic is AES-128-CTR encrypted (nonce = IV) with the first half of an scrypt key
 * (n=4096, r=8, p=6, dklen=32, the cost web3j uses for light wallets) made from the password
 * and salt; mac = keccak256(second half of that key + ciphertext).
 */
public class V3MnemonicKeystore extends V3Keystore {
    public static final String DEFAULT_PATH = "m/44'/60'/0'/0/0";

    private static final int SCRYPT_N = 4096;
    private static final int SCRYPT_R = 8;
    private static final int SCRYPT_P = 6;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String mnemonicPath;
    private String encStr;
    private String nonce;
    private String salt;
    private String mac;

    V3MnemonicKeystore(WalletFile walletFile, Metadata metadata, String mnemonicPath,
                       String encStr, String nonce, String salt, String mac) {
        super(walletFile, metadata);
        this.mnemonicPath = mnemonicPath == null || mnemonicPath.isEmpty() ? DEFAULT_PATH : mnemonicPath;
        this.encStr = encStr;
        this.nonce = nonce;
        this.salt = salt;
        this.mac = mac;
    }

    /** Derives the key of mnemonic at path (null or empty means m/44'/60'/0'/0/0). */
    public static V3MnemonicKeystore create(Metadata metadata, String mnemonic, String path, String password) {
        String words = normalizeMnemonic(mnemonic);
        if (!MnemonicUtils.validateMnemonic(words)) {
            throw new TokenException("invalid_mnemonic");
        }
        String usedPath = path == null || path.trim().isEmpty() ? DEFAULT_PATH : path.trim();
        byte[] seed = MnemonicUtils.generateSeed(words, "");
        ECKeyPair keyPair = Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(seed), parsePath(usedPath));
        V3MnemonicKeystore keystore = new V3MnemonicKeystore(encrypt(keyPair, password), metadata, usedPath,
                null, null, null, null);
        keystore.encryptMnemonic(words, password);
        return keystore;
    }

    public String getMnemonicPath() {
        return mnemonicPath;
    }

    /** Decrypts the mnemonic; a wrong password throws TokenException("password_incorrect"). */
    public MnemonicAndPath exportMnemonic(String password) {
        return new MnemonicAndPath(decryptMnemonic(password), mnemonicPath);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        String mnemonic = decryptMnemonic(oldPassword);
        super.changePassword(oldPassword, newPassword);
        encryptMnemonic(mnemonic, newPassword);
    }

    @Override
    void writeExtraFields(ObjectNode node) {
        node.put("mnemonicPath", mnemonicPath);
        ObjectNode enc = node.putObject("encMnemonic");
        enc.put("encStr", encStr);
        enc.put("nonce", nonce);
        enc.put("salt", salt);
        enc.put("mac", mac);
    }

    private void encryptMnemonic(String mnemonic, String password) {
        byte[] saltBytes = new byte[32];
        byte[] iv = new byte[16];
        RANDOM.nextBytes(saltBytes);
        RANDOM.nextBytes(iv);
        byte[] derived = deriveKey(password, saltBytes);
        byte[] cipherText = aesCtr(Cipher.ENCRYPT_MODE, derived, iv, mnemonic.getBytes(StandardCharsets.UTF_8));
        encStr = Numeric.toHexStringNoPrefix(cipherText);
        nonce = Numeric.toHexStringNoPrefix(iv);
        salt = Numeric.toHexStringNoPrefix(saltBytes);
        mac = Numeric.toHexStringNoPrefix(mac(derived, cipherText));
    }

    private String decryptMnemonic(String password) {
        if (password == null) {
            throw new TokenException("password_incorrect");
        }
        byte[] cipherText;
        byte[] derived;
        try {
            cipherText = Numeric.hexStringToByteArray(encStr);
            derived = deriveKey(password, Numeric.hexStringToByteArray(salt));
            if (!MessageDigest.isEqual(mac(derived, cipherText), Numeric.hexStringToByteArray(mac))) {
                throw new TokenException("password_incorrect");
            }
        } catch (TokenException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new TokenException("invalid_keystore", e);
        }
        byte[] plain = aesCtr(Cipher.DECRYPT_MODE, derived, Numeric.hexStringToByteArray(nonce), cipherText);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] deriveKey(String password, byte[] saltBytes) {
        return SCrypt.generate(password.getBytes(StandardCharsets.UTF_8), saltBytes, SCRYPT_N, SCRYPT_R, SCRYPT_P, 32);
    }

    private static byte[] mac(byte[] derived, byte[] cipherText) {
        byte[] input = new byte[16 + cipherText.length];
        System.arraycopy(derived, 16, input, 0, 16);
        System.arraycopy(cipherText, 0, input, 16, cipherText.length);
        return Hash.sha3(input);
    }

    private static byte[] aesCtr(int mode, byte[] derived, byte[] iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(derived, 0, 16), "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new TokenException("invalid_keystore", e);
        }
    }

    private static String normalizeMnemonic(String mnemonic) {
        if (mnemonic == null) {
            throw new TokenException("invalid_mnemonic");
        }
        return mnemonic.trim().replaceAll("\\s+", " ").toLowerCase();
    }

    /** "m/44'/60'/0'/0/0" to child numbers; ' (or h) marks a hardened index. */
    private static int[] parsePath(String path) {
        String[] parts = path.split("/");
        if (!"m".equalsIgnoreCase(parts[0].trim())) {
            throw new TokenException("invalid_mnemonic_path");
        }
        int[] result = new int[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            boolean hardened = part.endsWith("'") || part.endsWith("h") || part.endsWith("H");
            if (hardened) {
                part = part.substring(0, part.length() - 1);
            }
            int index;
            try {
                index = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                throw new TokenException("invalid_mnemonic_path");
            }
            if (index < 0) {
                throw new TokenException("invalid_mnemonic_path");
            }
            result[i - 1] = hardened ? index | Bip32ECKeyPair.HARDENED_BIT : index;
        }
        return result;
    }
}
