package com.dornenia.sfctoken.beans;

/**
 * Stands in for the app's EventBus message: tag says what happened ("updata", "Intall",
 * "TO_system", ...) and message carries a detail for that tag.
 */
public class MessageEvent {

    private String tag;
    private String message;

    public MessageEvent(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
