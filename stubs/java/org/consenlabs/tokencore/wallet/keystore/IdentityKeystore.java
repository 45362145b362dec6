// Stand-in for tokencore's IdentityKeystore: the identity's id, metadata and the ids of its
// wallets. A plain Jackson bean (the app reads one with its own ObjectMapper).
package org.consenlabs.tokencore.wallet.keystore;

import org.consenlabs.tokencore.wallet.model.Metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IdentityKeystore {
    private String id;
    private Metadata metadata;
    private List<String> walletIDs = new ArrayList<>();

    public IdentityKeystore() {
    }

    public IdentityKeystore(Metadata metadata) {
        this.id = UUID.randomUUID().toString();
        this.metadata = metadata;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public List<String> getWalletIDs() {
        return walletIDs;
    }

    public void setWalletIDs(List<String> walletIDs) {
        this.walletIDs = walletIDs;
    }
}
