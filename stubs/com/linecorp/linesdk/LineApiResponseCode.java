/*
 * Stand-in for the LINE SDK: LINE Login is not rebuilt here. See LineLoginApi for how it answers.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
