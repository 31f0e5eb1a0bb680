/*
 * Gives every overridden hook and listener an empty body, so a subclass overrides only what it
 * uses. The one behaviour is that tapping the left title closes the screen.
 */
package com.mb.library.ui.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

public class BaseSimpleAppCompatAct extends BaseAppCompatActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }


    @Override
    protected void onDelayedAction(int taskId) {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onNetworkAvailable() {

    }

    @Override
    protected void onNetworkUnavailable() {

    }


    @Override
    protected void initDataFromIntent() {

    }

    @Override
    public void onCenterTitleClick(View v) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLeftTitleClick(View v) {
        // Closes the activity, so the left title acts as a back action unless a subclass overrides
        // this.
        finish();
    }

    @Override
    public void onRightTitleClick(View v) {

    }

    @Override
    public void onSedRightTitleClick(View v) {

    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public void onThirdRightTitleClick(View v) {

    }

    @Override
    public void onCallback(Object tag, Object data) {

    }
}
