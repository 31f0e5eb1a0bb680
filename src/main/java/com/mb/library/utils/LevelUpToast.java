package com.mb.library.utils;

import android.view.View;
import android.widget.Toast;

import uk.co.com.belvonor.android.R;

/**
 * Tells the user the name of the level they have just reached.
 */
public class LevelUpToast {
    private final View anchor;
    private final String levelName;

    public LevelUpToast(View anchor, String levelName) {
        this.anchor = anchor;
        this.levelName = levelName;
    }

    public void show() {
        ViewUtils.showText(anchor.getContext(), anchor.getContext().getString(R.string.pribenex_level_up, levelName), Toast.LENGTH_LONG);
    }
}
