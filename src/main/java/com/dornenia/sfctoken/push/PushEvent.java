/*
 * Event object carrying a source label; PushReceiver posts one tagged "PushReceiver" when a
 * registration id arrives.
 */
package com.dornenia.sfctoken.push;

public class PushEvent {
    String source;

    public PushEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
