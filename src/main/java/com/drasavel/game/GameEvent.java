/*
 * Holds the event names that sign-in code reports to the game's script, and sends one by building
 * a dispatch call run on the engine's GL thread.
 */
package com.drasavel.game;

public class GameEvent {
    public static final String SNS_LOGIN_OK = "EVT_SNS_LOGIN_OK";
    public static final String SNS_LOGIN_FAILED = "EVT_SNS_LOGIN_FAILED";
    public static final String SNS_LOGIN_CANCEL = "EVT_SNS_LOGIN_CANCEL";
    public static final String SNS_REQUEST_SUCCESS = "EVT_SNS_REQUEST_SUCCESS";

    // Tells the game's script that the event happened.
    public static void send(String event) {
        Application.evalString("GameEvent.ins().dispatch(\"" + event + "\");");
    }
}
