// Stand-in for tokencore's V3Keystore: a Web3 Secret Storage (version 3) keystore plus the
// wallet's Metadata. Encryption and decryption are done by web3j's Wallet/WalletFile.
package org.consenlabs.tokencore.wallet.keystore;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.consenlabs.tokencore.wallet.model.Metadata;
import org.consenlabs.tokencore.wallet.model.TokenException;
import org.web3j.crypto.CipherException;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;
import org.web3j.protocol.ObjectMapperFactory;
import org.web3j.utils.Numeric;

import java.io.IOException;
import java.util.UUID;

/**
 * File format: the standard V3 fields (address without 0x, id, version 3, crypto) and an
 * optional "metadata" object ({chainType, network, name, passwordHint}).
 */
public class V3Keystore {
    static final ObjectMapper MAPPER = ObjectMapperFactory.getObjectMapper();

    WalletFile walletFile;
    private Metadata metadata;

    V3Keystore(WalletFile walletFile, Metadata metadata) {
        this.walletFile = walletFile;
        this.metadata = metadata;
    }

    /** Encrypts the key with password (light scrypt parameters) into a new keystore. */
    public static V3Keystore create(Metadata metadata, ECKeyPair keyPair, String password) {
        return new V3Keystore(encrypt(keyPair, password), metadata);
    }

    /**
     * Reads a keystore JSON (a plain V3 keystore or a file written by toJson). A JSON with an
     * "encMnemonic" object gives a V3MnemonicKeystore. A missing id is replaced by a new UUID.
     */
    public static V3Keystore fromJson(String json) {
        try {
            JsonNode node = MAPPER.readTree(json);
            if (node == null || !node.isObject()) {
                throw new TokenException("invalid_keystore");
            }
            WalletFile walletFile = MAPPER.treeToValue(node, WalletFile.class);
            if (walletFile.getCrypto() == null) {
                throw new TokenException("invalid_keystore");
            }
            if (walletFile.getId() == null || walletFile.getId().isEmpty()) {
                walletFile.setId(UUID.randomUUID().toString());
            }
            if (walletFile.getAddress() != null) {
                walletFile.setAddress(normalizeAddress(walletFile.getAddress()));
            }
            Metadata metadata = null;
            JsonNode metadataNode = node.get("metadata");
            if (metadataNode != null && metadataNode.isObject()) {
                metadata = MAPPER.treeToValue(metadataNode, Metadata.class);
            }
            JsonNode enc = node.get("encMnemonic");
            if (enc != null && enc.isObject()) {
                return new V3MnemonicKeystore(walletFile, metadata, node.path("mnemonicPath").asText(null),
                        enc.path("encStr").asText(), enc.path("nonce").asText(),
                        enc.path("salt").asText(), enc.path("mac").asText());
            }
            return new V3Keystore(walletFile, metadata);
        } catch (IOException e) {
            throw new TokenException("invalid_keystore", e);
        }
    }

    /** Lower case hex without 0x, the form getAddress returns. */
    public static String normalizeAddress(String address) {
        return address == null ? null : Numeric.cleanHexPrefix(address.trim()).toLowerCase();
    }

    static WalletFile encrypt(ECKeyPair keyPair, String password) {
        if (password == null) {
            throw new TokenException("password_incorrect");
        }
        try {
            return Wallet.createLight(password, keyPair);
        } catch (CipherException e) {
            throw new TokenException("encrypt_failed", e);
        }
    }

    public String getId() {
        return walletFile.getId();
    }

    /** Address in lower case hex without 0x. */
    public String getAddress() {
        return walletFile.getAddress();
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public boolean verifyPassword(String password) {
        if (password == null) {
            return false;
        }
        try {
            Wallet.decrypt(password, walletFile);
            return true;
        } catch (CipherException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Decrypts the private key. A wrong password throws TokenException("password_incorrect").
     * A keystore without an address gets the key's address; a key that does not belong to the
     * stored address throws TokenException("keystore_address_mismatch").
     */
    public ECKeyPair decryptKeyPair(String password) {
        if (password == null) {
            throw new TokenException("password_incorrect");
        }
        ECKeyPair keyPair;
        try {
            keyPair = Wallet.decrypt(password, walletFile);
        } catch (CipherException e) {
            if (e.getMessage() != null && e.getMessage().contains("password")) {
                throw new TokenException("password_incorrect");
            }
            throw new TokenException("invalid_keystore", e);
        } catch (RuntimeException e) {
            throw new TokenException("invalid_keystore", e);
        }
        String address = Keys.getAddress(keyPair);
        if (walletFile.getAddress() == null || walletFile.getAddress().isEmpty()) {
            walletFile.setAddress(address);
        } else if (!address.equals(walletFile.getAddress())) {
            throw new TokenException("keystore_address_mismatch");
        }
        return keyPair;
    }

    /** Re-encrypts the key with newPassword; the id, address and metadata stay the same. */
    public void changePassword(String oldPassword, String newPassword) {
        ECKeyPair keyPair = decryptKeyPair(oldPassword);
        WalletFile changed = encrypt(keyPair, newPassword);
        changed.setId(walletFile.getId());
        walletFile = changed;
    }

    /** The plain V3 keystore (address, id, version, crypto), as given by exportKeystore. */
    public String toV3Json() {
        try {
            return MAPPER.writeValueAsString(walletFile);
        } catch (IOException e) {
            throw new TokenException("invalid_keystore", e);
        }
    }

    /** The whole keystore file content: V3 fields, metadata and any subclass fields. */
    public String toJson() {
        ObjectNode node = MAPPER.valueToTree(walletFile);
        if (metadata != null) {
            node.set("metadata", MAPPER.valueToTree(metadata));
        }
        writeExtraFields(node);
        try {
            return MAPPER.writeValueAsString(node);
        } catch (IOException e) {
            throw new TokenException("invalid_keystore", e);
        }
    }

    void writeExtraFields(ObjectNode node) {
    }
}
