/*
 * Dialog with a title, a text input and cancel and save buttons for editing a value tied to a
 * share type. setShareType picks the title and stores the type, and setValueText fills the input.
 * On save, the listener receives the stored type and the trimmed input, and then the dialog
 * closes. initViews installs the layout once through super.setContentView; the public
 * setContentView overrides are empty, so later calls cannot replace it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class ShareValueDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private TextView cancelButton;
    private TextView saveButton;
    private EditText valueInput;
    /**
     * Stays 0 unless setShareType receives 1 or 2, so an unconfigured dialog reports type 0 on
     * save.
     */
    private int shareType;
    public OnSaveListener saveListener;

    public ShareValueDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initViews();
    }


    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.set_share_svalue_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        valueInput = (EditText) view.findViewById(R.id.ed_input_svalue);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancle);
        cancelButton.setOnClickListener(this);
        saveButton = (TextView) view.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        super.setContentView(view);
    }

    public void setValueText(String valueText) {
        // The literal four-letter string "null" clears the field; any other text is shown as
        // given.
        if ("null".equals(valueText)) {
            valueInput.setText("");
        } else {
            valueInput.setText(valueText);
        }
    }

    public void setShareType(int shareType) {
        // Only 0, 1 and 2 are accepted; any other value changes neither the stored type nor the
        // title.
        switch (shareType) {
            case 0:
                this.shareType = shareType;
                titleView.setText(getContext().getString(R.string.wechat_id));
                break;
            case 1:
                this.shareType = shareType;
                titleView.setText("朋友圈");
                break;
            case 2:
                this.shareType = shareType;
                titleView.setText("自定义链接");
                break;
            default:
                break;
        }

    }

    public void setListener(ShareValueDialog.OnSaveListener listener) {
        this.saveListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog. Save calls the listener, if one is set, before closing.
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_save:
                if (saveListener != null) {
                    // trim drops leading and trailing whitespace, so "  abc " arrives as "abc" and
                    // an all-space entry arrives as "".
                    saveListener.onSave(shareType, valueInput.getText().toString().trim());
                }
                dismiss();
                break;
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Do nothing.
    }

    public interface OnSaveListener {
        void onSave(int type, String value);
    }

    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(int layoutResID) {

    }
}
