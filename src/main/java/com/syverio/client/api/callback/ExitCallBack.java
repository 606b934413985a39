/*
 * Receives the end of an exit request: doExit when the channel's exit dialog was confirmed,
 * onNoChannelExiter when the channel has no dialog and the game must ask the player itself.
 */
package com.syverio.client.api.callback;

public interface ExitCallBack {

    void doExit();

    void onNoChannelExiter();
}
