package listener;

import android.view.View;

/**
 * Clicks on the parts of a screen's title bar: left, centre and the right-hand buttons.
 */
public interface TitleClickListener {

    void onLeftTitleClick(View v);

    void onCenterTitleClick(View v);

    void onRightTitleClick(View v);

    void onSedRightTitleClick(View v);

    void onThirdRightTitleClick(View v);
}
