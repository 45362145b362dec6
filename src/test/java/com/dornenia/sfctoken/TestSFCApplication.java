package com.dornenia.sfctoken;

import com.dornenia.sfctoken.application.SFCApplication;

/**
 * The app as the tests start it (robolectric.properties): the stand-ins are up and the app's
 * settings point at them before the app's own start runs, since that start already asks the
 * Ethereum node for its gas price.
 */
public class TestSFCApplication extends SFCApplication {

    @Override
    public void onCreate() {
        try {
            Stubs.startServers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
