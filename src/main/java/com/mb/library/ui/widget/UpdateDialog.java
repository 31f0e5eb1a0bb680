/*
 * Shows a non-cancelable dialog offering an app update, with a version name and update text filled
 * in by setUpdateInfo. The update button closes the dialog and opens this app's page in the store
 * app, while the close button only closes it. Window animation and size are set once in the
 * constructor.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.library.app.App;
import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class UpdateDialog {

  public Dialog dialog;
  private TextView txtVersionName, txtUpdateInfo;
  private Button btnUpdate;
  private ImageButton btnClose;

  public UpdateDialog(Context context) {
    dialog = new Dialog(context, R.style.DialogUpdateStyle);
    dialog.setContentView(R.layout.dialog_update);
    // The back key does not close it; only the two buttons do, both through cancel.
    dialog.setCancelable(false);

    txtVersionName = (TextView) dialog.findViewById(R.id.txt_version_name);
    txtUpdateInfo = (TextView) dialog.findViewById(R.id.txt_update_info);
    btnUpdate = (Button) dialog.findViewById(R.id.btn_update);
    btnClose = (ImageButton) dialog.findViewById(R.id.btn_close);

    btnUpdate.setOnClickListener(view -> onUpdateClick(view));
    btnClose.setOnClickListener(view -> onCloseClick(view));
    Window window = dialog.getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.AnimBottom);
      WindowManager.LayoutParams lp = window.getAttributes();
      // Width is the screen width divided by 1.3, e.g. 1080 px gives 830 px after truncation;
      // height wraps the content.
      lp.width = (int) (DensityUtils.getScreenWidth(context) / 1.3f);
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
    }

  }

  public void show() {
    dialog.show();
  }

  private void openMarket() {
    // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start the
    // store activity from it.
    Context context = App.getAppContext();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No store app is installed to handle the store page.
    }
  }

  /**
   * The dialog closes first, so it is gone whether or not a store app takes the intent.
   */
  private void onUpdateClick(View view) {
    dialog.cancel();
    openMarket();
  }

  private void onCloseClick(View view) {
    dialog.cancel();
  }

  /**
   * A view missing from the layout is null, and its text is then skipped.
   */
  public void setUpdateInfo(String versionName, String updateInfo) {
    if (txtVersionName != null) {
      txtVersionName.setText(versionName);
    }
    if (txtUpdateInfo != null) {
      txtUpdateInfo.setText(updateInfo);
    }
  }

}
