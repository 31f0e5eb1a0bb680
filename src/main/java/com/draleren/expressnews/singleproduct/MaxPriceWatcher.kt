/*
 * Keeps the max price input and the shared price reset view in sync with the text. The input is
 * marked selected while it holds text. The min price watcher mirrors this logic, and each reads
 * the other input.
 */
package com.draleren.expressnews.singleproduct

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

class MaxPriceWatcher(private val editText: EditText, private val binding: LayoutSpResultFilterBinding) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        editText.isSelected = !(s.isNullOrEmpty())
        // The reset view is only selected while both price inputs are empty
        if (s.isNullOrEmpty()) {
            // If this input is empty, the reset view follows the min input, so clearing both
            // inputs ends with it selected.
            binding.priceReset.isSelected = binding.minPriceInput.text.toString().isEmpty()
        } else {
            binding.priceReset.isSelected = false
        }
    }
}
