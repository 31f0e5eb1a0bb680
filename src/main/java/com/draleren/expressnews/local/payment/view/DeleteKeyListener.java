/*
 * Clear listener for a payment text field that drops the field's last character and moves the
 * cursor to the end.
 */
package com.draleren.expressnews.local.payment.view;

class DeleteKeyListener implements StripeEditText.ClearListener {

    private  StripeEditText editText;

    DeleteKeyListener(StripeEditText editText){
        this.editText = editText;
    }

    @Override
    public void onDelete() {
        String text = editText.getText().toString();
        // A single remaining character is kept, not cleared.
        if(text.length() > 1){
            editText.setText(text.substring(0, text.length() - 1));
        }
        editText.requestFocus();
        editText.setSelection(editText.length());
    }
}
