/*
 * Stand-in for the HintSpinner of the androidhintspinner library, which no package registry serves:
 * only the members this app calls. init() binds the adapter, so the spinner shows the hint, and
 * reports each picked item (not the hint) to the callback; a later HintSpinner on the same spinner
 * replaces this one.
 */
package me.srodrigo.androidhintspinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class HintSpinner<T> {

    public interface Callback<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final Spinner spinner;
    private final HintAdapter<T> adapter;
    private final Callback<T> callback;

    public HintSpinner(Spinner spinner, HintAdapter<T> adapter, Callback<T> callback) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.callback = callback;
    }

    public void init() {
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    callback.onItemSelected(position - 1, adapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
