// Stand-in for tokencore's TxSignResult: the result of EthereumTransaction.signTransaction.
package org.consenlabs.tokencore.wallet.transaction;

public class TxSignResult {
    private final String signedTx;

    public TxSignResult(String signedTx) {
        this.signedTx = signedTx;
    }

    /** RLP-encoded signed transaction as hex without 0x. */
    public String getSignedTx() {
        return signedTx;
    }
}
