// Stand-in for the arity 2.x expression evaluator (org.javia.arity; no registry serves it):
// a named one-parameter function defined by an expression, e.g. "lg(x)=log10(x)".
package org.javia.arity;

public class Function {
    final String name;
    final String param;
    final String body;

    Function(String name, String param, String body) { this.name = name; this.param = param; this.body = body; }

    public String name() { return name; }
    public int arity() { return 1; }
}
