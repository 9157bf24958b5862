/*
 * Stand-in for the LINE SDK: LINE Login is not rebuilt here. See LineLoginApi for how it answers.
 */
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
