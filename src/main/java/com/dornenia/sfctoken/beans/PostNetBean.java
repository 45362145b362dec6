/*
 * Keeps a list of PostBean items in a Serializable holder; the getter returns the list as stored,
 * which may be null.
 */
package com.dornenia.sfctoken.beans;

import java.io.Serializable;
import java.util.List;

public class PostNetBean implements Serializable {
    private List<PostBean> userPostDTOList;

    public List<PostBean> getUserPostDTOList() {
        return userPostDTOList;
    }

    public void setUserPostDTOList(List<PostBean> userPostDTOList) {
        this.userPostDTOList = userPostDTOList;
    }
}
