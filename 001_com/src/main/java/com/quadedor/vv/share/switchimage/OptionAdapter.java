package com.quadedor.vv.share.switchimage;

import android.content.Context;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one profile option's drop-down list, one text line each. It keeps its own copy of
 * the rows, so clear() and addAll() with the caller's list refill it.
 */
public class OptionAdapter extends ArrayAdapter<String> {

    public OptionAdapter(Context context, int resource, List<String> options) {
        super(context, resource, new ArrayList<>(options));
    }
}
