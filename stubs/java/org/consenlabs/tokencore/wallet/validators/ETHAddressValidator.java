// Stand-in for tokencore's ETHAddressValidator: checks an Ethereum address.
package org.consenlabs.tokencore.wallet.validators;

import org.consenlabs.tokencore.wallet.model.TokenException;
import org.web3j.crypto.Keys;
import org.web3j.crypto.WalletUtils;
import org.web3j.utils.Numeric;

public class ETHAddressValidator {
    private final String address;

    public ETHAddressValidator(String address) {
        this.address = address;
    }

    /**
     * 40 hex digits with or without 0x; a mixed case address must carry a valid EIP-55
     * checksum. Otherwise throws TokenException("invalid_address").
     */
    public void validate() {
        if (address == null || !WalletUtils.isValidAddress(address)) {
            throw new TokenException("invalid_address");
        }
        String hex = Numeric.cleanHexPrefix(address);
        boolean mixedCase = !hex.equals(hex.toLowerCase()) && !hex.equals(hex.toUpperCase());
        if (mixedCase && !Keys.toChecksumAddress(hex).equals("0x" + hex)) {
            throw new TokenException("invalid_address");
        }
    }
}
