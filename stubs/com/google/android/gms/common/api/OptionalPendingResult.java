/*
 * Stand-in for Google Sign-In from Play services: the account service is not rebuilt here. See
 * GoogleSignInApi for how it answers.
 */
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> extends PendingResult<R> {
    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return result;
    }
}
