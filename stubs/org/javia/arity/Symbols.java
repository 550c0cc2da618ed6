/*
 * Stand-in for org.javia.arity.Symbols, which no package registry serves: only eval(String),
 * which CalculatorFragmnent calls. The evaluation itself is done by exp4j.
 */
package org.javia.arity;

import net.objecthunter.exp4j.ExpressionBuilder;

public class Symbols {

    /**
     * Evaluates what the calculator keys build: numbers, + - * / ^, brackets and the prefix
     * root sign, so "√9" is 3.0. Incomplete input such as "2+" throws.
     */
    public double eval(String expression) {
        // Unlike arity, this stub declares no checked SyntaxException; exp4j signals bad input
        // with unchecked exceptions.
        return new ExpressionBuilder(roots(expression)).build().evaluate();
    }

    /** Rewrites each "√x" as "sqrt(x)", where x is a number, a bracket or another root. */
    private static String roots(String text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '√') {
                int end = operandEnd(text, i + 1);
                out.append("sqrt(").append(roots(text.substring(i + 1, end))).append(')');
                i = end;
            } else {
                out.append(text.charAt(i++));
            }
        }
        return out.toString();
    }

    private static int operandEnd(String text, int start) {
        int i = start;
        if (i < text.length() && text.charAt(i) == '√') {
            return operandEnd(text, i + 1);
        }
        if (i < text.length() && text.charAt(i) == '(') {
            int depth = 0;
            do {
                if (text.charAt(i) == '(') depth++;
                if (text.charAt(i) == ')') depth--;
                i++;
            } while (i < text.length() && depth > 0);
            return i;
        }
        while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
            i++;
        }
        return i;
    }
}
