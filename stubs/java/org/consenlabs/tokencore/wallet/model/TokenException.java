// Stand-in for tokencore's TokenException: unchecked error whose message is a short code
// such as "password_incorrect".
package org.consenlabs.tokencore.wallet.model;

public class TokenException extends RuntimeException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
