/*
 * Suggestion response: the data field holds the list of suggestion entries.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.search.model.AssociateModel;

import java.util.List;

@Keep
public class SearchAssociateOutput {
    public List<AssociateModel> data;
}
