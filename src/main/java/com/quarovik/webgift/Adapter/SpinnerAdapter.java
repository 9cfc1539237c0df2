package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Values of one variant attribute, or the quantities, offered by a spinner.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The spinner lists the values in the order of the array passed.
     */
    public SpinnerAdapter(Context context, int resource, String[] values) {
        super(context, resource, values);
    }
}
