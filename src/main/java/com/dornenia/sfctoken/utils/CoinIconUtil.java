/*
 * Maps a lowercase currency code to the drawable resource id of that coin's icon, with a generic
 * logo for anything else.
 */
package com.dornenia.sfctoken.utils;

import com.dornenia.sfctoken.R;

public class CoinIconUtil {
	public static int getCoinIcon(String currency) {
		int coinIcon;
		// Matching is exact and case-sensitive, so "eth" gives R.drawable.eth but "ETH" gets
		// lr_logo. A null currency throws NullPointerException, because a switch on a String calls
		// its hashCode.
		switch (currency) {
			case "eth":
				coinIcon = R.drawable.eth;
				break;
			case "btc":
				coinIcon = R.drawable.btc;
				break;
			case "qtum":
				coinIcon = R.drawable.qtum;
				break;
			case "zil":
				coinIcon = R.drawable.zil;
				break;
			case "eos":
				coinIcon = R.drawable.eos;
				break;
			case "btm":
				coinIcon = R.drawable.btm;
				break;
			case "ltc":
				coinIcon = R.drawable.ltc;
				break;
			case "xrp":
				coinIcon = R.drawable.xrp;
				break;
			case "bat":
				coinIcon = R.drawable.bat;
				break;
			case "gnt":
				coinIcon = R.drawable.gnt;
				break;
			case "mkr":
				coinIcon = R.drawable.mkr;
				break;
			case "omg":
				coinIcon = R.drawable.omg;
				break;
			case "bnb":
				coinIcon = R.drawable.bnb;
				break;
			case "aion":
				coinIcon = R.drawable.aion;
				break;
			case "rep":
				coinIcon = R.drawable.rep;
				break;
			case "bch":
				coinIcon = R.drawable.bch;
				break;
			case "trx":
				coinIcon = R.drawable.trx;
				break;
			// Any code not listed above, including "", falls back to lr_logo.
			default:
				coinIcon = R.drawable.lr_logo;
				break;
		}
		return coinIcon;
	}
}
