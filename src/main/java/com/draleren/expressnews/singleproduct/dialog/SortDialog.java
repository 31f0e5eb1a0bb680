/*
 * A bottom-anchored dialog offering up to five sort options as radio buttons plus a cancel label,
 * built from a view binding in onCreate. The caller passes the current option index, which decides
 * which buttons are shown and which one starts checked. Tapping an option reports that button's
 * text to the registered OnSelectListener and closes the dialog, while cancel closes it without a
 * callback.
 */
package com.draleren.expressnews.singleproduct.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvonor.android.databinding.DialogSortBinding;

import uk.co.com.belvonor.android.R;

public class SortDialog extends Dialog implements View.OnClickListener {
    /**
     * Inflated in onCreate; initViews copies every view field below out of it.
     */
    private DialogSortBinding binding;

    RadioButton radioFirst;
    RadioButton radioSecond;
    RadioButton radioThird;
    RadioButton radioFourth;
    RadioButton radioFifth;
    RadioGroup radioGroup;
    TextView cancelText;
    private Context context;

    //默认选中第一个
    private int selectedIndex = 0;
    private OnSelectListener listener;
    private boolean autoDismiss = true;


    public SortDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * The index must be set before show(), because onCreate reads it once to lay out the buttons.
     */
    public SortDialog(Context context, int selectedIndex) {
        this(context);
        this.selectedIndex = selectedIndex;
    }

    /**
     * Must run after binding is inflated; it makes this dialog the click listener for all five
     * buttons and the cancel text, so onClick handles them in one place.
     */
    private void initViews(){
        radioFirst = binding.radioFirst;
        radioFirst.setOnClickListener(this);
        radioSecond = binding.radioSecond;
        radioSecond.setOnClickListener(this);
        radioThird = binding.radioThird;
        radioThird.setOnClickListener(this);
        radioFourth = binding.radioFourth;
        radioFourth.setOnClickListener(this);
        radioFifth = binding.radioFifth;
        radioFifth.setOnClickListener(this);
        radioGroup = binding.radioGroup;
        cancelText = binding.txtCancel;
        cancelText.setOnClickListener(this);
    }

    /**
     * Before onCreate has run, the view fields are still null, so this call returns without
     * effect.
     */
    public void restoreSelection(){
        if (isViewsMissing()) return;
        switch (selectedIndex){
            case 0:
                radioFirst.setChecked(true);
                break;
            case 1:
                radioSecond.setChecked(true);
                break;
            case 2:
                radioThird.setChecked(true);
                break;
            case 3:
                radioSecond.setChecked(true);
                break;
            case 4:
                radioFourth.setChecked(false);
                radioFifth.setChecked(false);
                break;
        }
    }

    public boolean isViewsMissing(){
        return radioFirst == null || radioSecond == null || radioThird == null
                || radioFourth == null || radioFifth == null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Any view other than the cancel label is one of the radio buttons, since those are the
        // only other views given this listener.
        int id = v.getId();
        if (id != R.id.txt_cancel) {
            // The listener receives the button's label text rather than its index, so callers
            // match on the displayed string.
            RadioButton rb = findViewById(v.getId());
            String rbTxt = rb.getText().toString();

            if (listener != null) listener.onSelected(rbTxt);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogSortBinding.inflate(getLayoutInflater());
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animation);
        window.setContentView(binding.getRoot());
        initViews();

        // Hidden by default; only index 0 makes it visible again, so for every other index the
        // first option is not offered.
        radioFirst.setVisibility(View.GONE);
        switch (selectedIndex){
            case 0:
                radioFirst.setVisibility(View.VISIBLE);
                radioFirst.setChecked(true);
                break;
            case 1:
                radioThird.setVisibility(View.GONE);
                radioSecond.setChecked(true);
                break;
            case 2:
                radioSecond.setVisibility(View.GONE);
                radioThird.setChecked(true);
                break;
            case 3:
                radioSecond.setChecked(true);
                break;
            case 4:
                radioFirst.setVisibility(View.GONE);
                radioSecond.setVisibility(View.GONE);
                radioThird.setVisibility(View.GONE);
                break;
        }

        // Full width and content height, pinned to the bottom edge, so the dialog shows as a sheet
        // across the bottom of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null turns the
     * callback off.
     */
    public void setOnSeclectListener(OnSelectListener l) {
        this.listener = l;
    }

    public interface OnSelectListener {
        void onSelected(String str);
    }
}
