package com.torviria.widget.components.indexbar;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the index bar: its text and whether it is special (kept visible when the bar is
 * too short for every entry). A placeholder entry stands for a group of normal entries folded
 * into one row; it holds them as its placed content.
 */
public class VIndexBarContent {
    private final String content;
    private boolean special;
    private boolean placeHolder;
    private final List<VIndexBarContent> placedContent = new ArrayList<>();

    public VIndexBarContent(String content, boolean special) {
        this.content = content;
        this.special = special;
    }

    public String getContent() {
        return content;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    /** The entries this row stands for; callers may add to the list. */
    public List<VIndexBarContent> getPlacedContent() {
        return placedContent;
    }

    /** Copies {@code contents} into the placed content, replacing what was there when {@code replace} is set. */
    public void addPlacedContent(List<VIndexBarContent> contents, boolean replace) {
        if (replace) {
            placedContent.clear();
        }
        if (contents != null) {
            placedContent.addAll(contents);
        }
    }
}
