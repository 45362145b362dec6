package com.dornenia.framework.utils.okHttp.request;

// Stand-in for the framework's GetBuilder: collects the url and tag of a GET request.

import okhttp3.Request;

public class GetBuilder {

    private String url;
    private Object tag;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Tag used by OkHttpUtils.cancelTag.
     */
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the url is null or not an http/https url
     */
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        Request request = new Request.Builder().url(url).tag(tag).get().build();
        // Callbacks of this request always get id 0.
        return new RequestCall(request, 0);
    }
}
