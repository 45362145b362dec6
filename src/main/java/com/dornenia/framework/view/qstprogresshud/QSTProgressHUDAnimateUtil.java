/*
 * Picks the enter or exit animation resource for a progress HUD from its gravity: a fade for
 * centre, and a slide for top or bottom.
 */
package com.dornenia.framework.view.qstprogresshud;

import android.view.Gravity;

import com.dornenia.framework.R;

public class QSTProgressHUDAnimateUtil {
	
	private static final int INVALID = -1;
	
	/**
	 * Gravity must equal Gravity.CENTER, TOP or BOTTOM exactly. A combined value such as TOP |
	 * CENTER_HORIZONTAL matches no case, so INVALID (-1) is returned.
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {
		
		int res = INVALID;
		
		switch (gravity) {
		case Gravity.CENTER:
			res = isInAnimation ? R.anim.qst_progress_svfade_in_center : R.anim.qst_progress_svfade_out_center;
			break;
			
		case Gravity.TOP:
			res = isInAnimation ? R.anim.qst_progress_svslide_in_top : R.anim.qst_progress_svslide_out_top;
			break;
			
		case Gravity.BOTTOM: 
			res = isInAnimation ? R.anim.qst_progress_svslide_in_bottom : R.anim.qst_progress_svslide_out_bottom;
			break;
		
		}
		return res;
	}


}
