/*
 * Holds a kind, a position, a count and an enabled flag. Kind and count are fixed by the
 * four-argument constructor, while position and enabled can be changed afterward.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin;

class SkinState {
    private int kind;
    private int position;
    private int count;
    private boolean enabled;

    public SkinState() {
    }

    public int getKind() {
        return kind;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The no-argument constructor leaves every field at its default: zero, or false.
     */
    public SkinState(int kind, int position, int count, boolean enabled) {
        this.kind = kind;
        this.position = position;
        this.count = count;
        this.enabled = enabled;
    }
}
