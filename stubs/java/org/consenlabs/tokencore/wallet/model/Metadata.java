// Stand-in for tokencore's Metadata: name and chain settings of a wallet or identity, kept in the
// "metadata" object of the keystore JSON (a plain Jackson bean).
package org.consenlabs.tokencore.wallet.model;

public class Metadata {
    private String chainType;
    private String network;
    private String name;
    private String passwordHint;

    public Metadata() {
    }

    public Metadata(String chainType, String network, String name, String passwordHint) {
        this.chainType = chainType;
        this.network = network;
        this.name = name;
        this.passwordHint = passwordHint;
    }

    public String getChainType() {
        return chainType;
    }

    public void setChainType(String chainType) {
        this.chainType = chainType;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public void setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
    }
}
