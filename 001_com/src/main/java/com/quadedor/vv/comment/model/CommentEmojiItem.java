package com.quadedor.vv.comment.model;

/**
 * One cell of the emoji panel grid. type 0 is a section title (name holds the title text), 1 a
 * normal emoji and 2 a dynamic emoji whose picture lies at path. An empty name is a blank cell.
 */
public class CommentEmojiItem {

    public int type;
    public String name;
    public String path;

    public CommentEmojiItem(int type, String name) {
        this(type, name, null);
    }

    public CommentEmojiItem(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }
}
