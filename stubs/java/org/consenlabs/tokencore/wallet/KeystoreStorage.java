// Stand-in for tokencore's KeystoreStorage: tells WalletManager where keystore files live.
package org.consenlabs.tokencore.wallet;

import java.io.File;

public interface KeystoreStorage {
    /** Base directory; wallet files are kept in its "wallets" subdirectory as &lt;id&gt;.json. */
    File getKeystoreDir();
}
