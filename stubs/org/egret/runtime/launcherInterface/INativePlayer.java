/*
 * Stand-in for the Egret runtime's INativePlayer (the game engine is not available here): only the
 * callback type that the apps register for messages from the game.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** Receives one message that the game (JavaScript) sends to the app. */
    interface INativeInterface {
        void callback(String message);
    }
}
