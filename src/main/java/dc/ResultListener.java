package dc;

import android.content.Intent;

/**
 * Takes a result that a screen shown inside another (a sheet, a child fragment) hands back, as an
 * activity result would come: the result code and its data.
 */
public interface ResultListener {

    void onResult(int resultCode, Intent data);
}
