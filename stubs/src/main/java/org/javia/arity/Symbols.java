// Stand-in for the arity 2.x expression evaluator (org.javia.arity; no registry serves it):
// a recursive-descent evaluator: + - * / % ^ !, parentheses, implicit multiplication, the calculator's
// signs (× ÷ − √ π), constants pi and e, the usual functions, and functions defined with define().
package org.javia.arity;

import java.util.HashMap;
import java.util.Map;

public class Symbols {
    private final Map<String, Function> functions = new HashMap<>();

    public Symbols() { }

    /**
     * Only one-parameter definitions are read: in "f(x,y)=x*y" the parameter becomes the whole
     * text "x,y", which no name in the body can match, whereas arity compiles functions of several
     * arguments.
     */
    public Function compileWithName(String source) throws SyntaxException {
        int eq = source.indexOf('=');
        int open = source.indexOf('(');
        int close = source.indexOf(')');
        if (eq < 0 || open < 0 || close < open || close > eq) throw new SyntaxException("bad definition: " + source);
        String name = source.substring(0, open).trim();
        String param = source.substring(open + 1, close).trim();
        String body = source.substring(eq + 1).trim();
        if (name.isEmpty() || param.isEmpty() || body.isEmpty()) throw new SyntaxException("bad definition: " + source);
        // The body is not parsed here, so its syntax errors surface only when eval calls the
        // function; arity compiles the body and throws SyntaxException at once.
        return new Function(name, param, body);
    }

    public void define(Function f) { if (f != null) functions.put(f.name, f); }

    public double eval(String expression) throws SyntaxException {
        return new Parser(normalize(expression), null, 0).parseAll();
    }

    private static String normalize(String s) {
        if (s == null) return "";
        return s.replace('\u00d7', '*').replace('\u00f7', '/').replace('\u2212', '-').replace('\u2013', '-')
                .replace("\u03c0", "pi").replace("\u221a", "sqrt").replace('\u00b7', '*').replace("\u221e", "Infinity");
    }

    private final class Parser {
        private final String s;
        private final String param;
        private final double paramValue;
        private int pos;

        Parser(String s, String param, double paramValue) { this.s = s; this.param = param; this.paramValue = paramValue; }

        double parseAll() throws SyntaxException {
            double v = expr();
            skip();
            if (pos < s.length()) throw new SyntaxException("unexpected '" + s.charAt(pos) + "' at " + pos);
            return v;
        }

        private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }
        private boolean eat(char c) { skip(); if (pos < s.length() && s.charAt(pos) == c) { pos++; return true; } return false; }

        private double expr() throws SyntaxException {
            double v = term();
            while (true) {
                if (eat('+')) v += term();
                else if (eat('-')) v -= term();
                else return v;
            }
        }

        private double term() throws SyntaxException {
            double v = unary();
            while (true) {
                if (eat('*')) v *= unary();
                else if (eat('/')) v /= unary();
                else if (startsFactor()) v *= unary(); // implicit multiplication: 2pi, 3(4), 2sqrt(9)
                else return v;
            }
        }

        private boolean startsFactor() {
            skip();
            if (pos >= s.length()) return false;
            char c = s.charAt(pos);
            return c == '(' || Character.isLetter(c);
        }

        private double unary() throws SyntaxException {
            if (eat('-')) return -unary();
            if (eat('+')) return unary();
            return power();
        }

        private double power() throws SyntaxException {
            double base = postfix();
            if (eat('^')) return Math.pow(base, unary()); // right-associative
            return base;
        }

        private double postfix() throws SyntaxException {
            double v = primary();
            while (true) {
                if (eat('!')) v = factorial(v);
                else if (eat('%')) v = v / 100.0;
                else return v;
            }
        }

        private double primary() throws SyntaxException {
            skip();
            if (pos >= s.length()) throw new SyntaxException("unexpected end");
            char c = s.charAt(pos);
            if (eat('(')) {
                double v = expr();
                if (!eat(')')) throw new SyntaxException("missing )");
                return v;
            }
            if (Character.isDigit(c) || c == '.') return number();
            if (Character.isLetter(c)) {
                int start = pos;
                while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) pos++;
                String name = s.substring(start, pos);
                if (param != null && name.equals(param)) return paramValue;
                switch (name) {
                    case "pi": return Math.PI;
                    case "e": return Math.E;
                    case "Infinity": return Double.POSITIVE_INFINITY;
                    case "NaN": return Double.NaN;
                    default: break;
                }
                double arg;
                if (eat('(')) {
                    arg = expr();
                    if (!eat(')')) throw new SyntaxException("missing )");
                } else {
                    arg = unary(); // sqrt9, sin 30
                }
                return call(name, arg);
            }
            throw new SyntaxException("unexpected '" + c + "' at " + pos);
        }

        private double number() throws SyntaxException {
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            if (pos < s.length() && (s.charAt(pos) == 'E' || (s.charAt(pos) == 'e' && pos + 1 < s.length()
                    && (Character.isDigit(s.charAt(pos + 1)) || s.charAt(pos + 1) == '-' || s.charAt(pos + 1) == '+')))) {
                pos++;
                if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) pos++;
                while (pos < s.length() && Character.isDigit(s.charAt(pos))) pos++;
            }
            try {
                return Double.parseDouble(s.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new SyntaxException("bad number " + s.substring(start, pos));
            }
        }

        private double call(String name, double x) throws SyntaxException {
            Function f = functions.get(name);
            if (f != null) return new Parser(normalize(f.body), f.param, x).parseAll();
            switch (name) {
                case "sin": return Math.sin(x);
                case "cos": return Math.cos(x);
                case "tan": return Math.tan(x);
                case "asin": return Math.asin(x);
                case "acos": return Math.acos(x);
                case "atan": return Math.atan(x);
                case "sinh": return Math.sinh(x);
                case "cosh": return Math.cosh(x);
                case "tanh": return Math.tanh(x);
                case "sqrt": return Math.sqrt(x);
                case "cbrt": return Math.cbrt(x);
                case "ln": return Math.log(x);
                case "log": return Math.log(x);
                case "log10": return Math.log10(x);
                case "log2": return Math.log(x) / Math.log(2);
                case "exp": return Math.exp(x);
                case "abs": return Math.abs(x);
                case "floor": return Math.floor(x);
                case "ceil": return Math.ceil(x);
                case "round": return Math.rint(x);
                default: throw new SyntaxException("unknown function " + name);
            }
        }

        private double factorial(double v) {
            // Non-integer arguments give NaN in this stub, unlike arity, which extends the
            // factorial to them through the gamma function.
            if (v < 0 || v != Math.floor(v)) return Double.NaN;
            if (v > 170) return Double.POSITIVE_INFINITY;
            double r = 1;
            for (int i = 2; i <= (int) v; i++) r *= i;
            return r;
        }
    }
}
