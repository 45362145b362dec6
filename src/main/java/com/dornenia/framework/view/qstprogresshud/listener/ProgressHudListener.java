/*
 * Single-method callback that hands its implementer a QSTProgressHUD instance.
 */
package com.dornenia.framework.view.qstprogresshud.listener;

import com.dornenia.framework.view.qstprogresshud.QSTProgressHUD;

public interface ProgressHudListener {

    public void onHudReady(QSTProgressHUD hud);
}
