/*
 * Single callback reporting, with a success flag, that a lexicon change ended.
 */
package lexicon.update;

public interface LexiconListener {

    public void onLexiconChanged(boolean success);

}
