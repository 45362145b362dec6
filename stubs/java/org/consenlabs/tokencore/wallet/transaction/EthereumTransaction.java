// Stand-in for tokencore's EthereumTransaction: a legacy Ethereum transaction signed with a
// wallet's key through web3j (EIP-155 when a chain id is given).
package org.consenlabs.tokencore.wallet.transaction;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.model.TokenException;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

import java.math.BigInteger;

public class EthereumTransaction {
    private final BigInteger nonce;
    private final BigInteger gasPrice;
    private final BigInteger gasLimit;
    private final String to;
    private final BigInteger value;
    private final String data;

    /** to and data are hex, with or without 0x; data may be empty. */
    public EthereumTransaction(BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit, String to,
                               BigInteger value, String data) {
        this.nonce = nonce;
        this.gasPrice = gasPrice;
        this.gasLimit = gasLimit;
        this.to = to;
        this.value = value;
        this.data = data;
    }

    /**
     * chainId is decimal ("1" for mainnet); empty means no replay protection. A wrong password
     * throws TokenException("password_incorrect"), a null wallet "wallet_not_found".
     */
    public TxSignResult signTransaction(String chainId, String password, Wallet wallet) {
        if (wallet == null) {
            throw new TokenException("wallet_not_found");
        }
        Credentials credentials = Credentials.create(wallet.getKeystore().decryptKeyPair(password));
        RawTransaction raw = RawTransaction.createTransaction(nonce, gasPrice, gasLimit, to,
                value == null ? BigInteger.ZERO : value, data == null ? "" : data);
        byte[] signed;
        if (chainId == null || chainId.trim().isEmpty()) {
            signed = TransactionEncoder.signMessage(raw, credentials);
        } else {
            long id;
            try {
                id = Long.parseLong(chainId.trim());
            } catch (NumberFormatException e) {
                throw new TokenException("invalid_chain_id");
            }
            signed = TransactionEncoder.signMessage(raw, id, credentials);
        }
        return new TxSignResult(Numeric.toHexStringNoPrefix(signed));
    }
}
