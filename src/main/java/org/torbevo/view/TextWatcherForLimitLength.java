package org.torbevo.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most getLimitedLength() characters long, cutting off what goes past it,
 * and reports the length after each change.
 */
public abstract class TextWatcherForLimitLength implements TextWatcher {

    private final EditText editText;

    public TextWatcherForLimitLength(EditText editText) {
        this.editText = editText;
    }

    public abstract void onLengthChanged(int length);

    public abstract int getLimitedLength();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int limit = getLimitedLength();
        if (limit >= 0 && s.length() > limit) {
            // the delete re-enters afterTextChanged, which then reports the cut length
            s.delete(limit, s.length());
            editText.setSelection(s.length());
            return;
        }
        onLengthChanged(s.length());
    }
}
