// Stand-in for the arity 2.x expression evaluator (org.javia.arity; no registry serves it):
// thrown for input the evaluator cannot parse.
package org.javia.arity;

public class SyntaxException extends Exception {
    public SyntaxException() { }
    public SyntaxException(String message) { super(message); }
}
