/*
 * Stand-in for the HintAdapter of the androidhintspinner library, which no package registry serves:
 * only the members this app calls. Position 0 shows the hint and holds no item.
 */
package me.srodrigo.androidhintspinner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HintAdapter<T> extends ArrayAdapter<T> {

    private final String hint;

    public HintAdapter(Context context, int hintResource, List<T> data) {
        super(context, android.R.layout.simple_spinner_item, data);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hint = context.getString(hintResource);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    /** The hint at position 0 is no item, so a spinner showing it has no selected item. */
    @Override
    public T getItem(int position) {
        return position == 0 ? null : super.getItem(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? hintView(android.R.layout.simple_spinner_item, parent)
                : super.getView(position, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? hintView(android.R.layout.simple_spinner_dropdown_item, parent)
                : super.getDropDownView(position, null, parent);
    }

    private View hintView(int layout, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
        view.setText(hint);
        view.setTextColor(Color.GRAY);
        return view;
    }
}
