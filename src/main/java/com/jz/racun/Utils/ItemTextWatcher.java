/*
 * Filters a SimpleCursorAdapter with the current text on every text change. setAdapter must be
 * called before the first change, because onTextChanged uses the adapter directly.
 */
package com.jz.racun.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleCursorAdapter;

public class ItemTextWatcher implements TextWatcher {

    private SimpleCursorAdapter adapter;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    public void setAdapter(SimpleCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
