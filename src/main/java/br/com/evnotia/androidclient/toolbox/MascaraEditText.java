/*
 * Returns a watcher that, on every change, strips the text to digits, picks a mask, rebuilds the
 * text and puts the cursor at the end. Rewriting the field fires the watcher again, so a flag set
 * around setText stops that nested call from reprocessing.
 */
package br.com.evnotia.androidclient.toolbox;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Masks typed digits: each '#' of the mask takes one digit. Digits that outgrow the first mask are
 * laid into the second one, e.g. "(##)####-####" and "(##)#####-####".
 */
public class MascaraEditText {

    public static TextWatcher insert(final String mask, final String mask2, final EditText editText) {
        return new TextWatcher() {
            private boolean isUpdating;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) {
                    return;
                }
                String digits = s.toString().replaceAll("[^\\d]", "");
                // The digit count is compared with the first mask's '#' count: "(##)####-####" has
                // 10, so 11 digits switch to the second mask, and digits beyond the chosen mask's
                // slots are dropped.
                String chosen = digits.length() > mask.replaceAll("[^#]", "").length() ? mask2 : mask;
                StringBuilder masked = new StringBuilder();
                int i = 0;
                for (char m : chosen.toCharArray()) {
                    // Stops at the last digit so no literal trails it: "119" becomes "(11)9" and
                    // "11" becomes "(11".
                    if (i >= digits.length()) {
                        break;
                    }
                    masked.append(m == '#' ? digits.charAt(i++) : m);
                }
                isUpdating = true;
                editText.setText(masked);
                editText.setSelection(masked.length());
                isUpdating = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
