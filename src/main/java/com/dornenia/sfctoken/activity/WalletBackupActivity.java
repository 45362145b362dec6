package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;

/**
 * Shows a wallet's mnemonic words, numbered in order, for the user to write down. Extras:
 * "Mnemonic" (the words, space separated), "password" and "fromAc" ("Detail" from
 * WalletDetailActivity, "Create" from WalletCreateActivity); only the words are used. The done
 * button closes the screen.
 */
public class WalletBackupActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_backup;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.ws_backup_mnemonic), R.color.textColorBlack, 17);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        TextView tvWords = (TextView) findViewById(R.id.walletBackup_words);
        TextView tvDone = (TextView) findViewById(R.id.walletBackup_done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String mnemonic = intent == null ? null : intent.getStringExtra("Mnemonic");
        tvWords.setText(numberWords(mnemonic));
    }

    /** "a b c" becomes "1. a   2. b   3. c". */
    private String numberWords(String mnemonic) {
        if (mnemonic == null) {
            return "";
        }
        String trimmed = mnemonic.trim();
        if (trimmed.length() == 0) {
            return "";
        }
        String[] words = trimmed.split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                sb.append("   ");
            }
            sb.append(i + 1).append(". ").append(words[i]);
        }
        return sb.toString();
    }
}
