/*
 * Stand-in for the LINE SDK: LINE Login is not rebuilt here. See LineLoginApi for how it answers.
 */
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
