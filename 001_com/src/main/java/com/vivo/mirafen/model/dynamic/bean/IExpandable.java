/*
 * Lets a card say whether its view can expand; RecommandCardInfo implements it.
 */
package com.vivo.mirafen.model.dynamic.bean;

public interface IExpandable {
    public boolean expandable();
}
