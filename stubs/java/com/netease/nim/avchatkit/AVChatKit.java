/*
 * Stand-in for NetEase's AVChatKit (audio/video call kit): keeps the account set by the app and
 * records each outgoing call it is asked to place; no call is placed, the call server is not rebuilt.
 */
package com.netease.nim.avchatkit;

import android.content.Context;

public class AVChatKit {
    private static String account;
    private static OutgoingCall lastOutgoingCall;

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    /**
     * Records a call from the current account to the given one; callType and source are kept as
     * given.
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        lastOutgoingCall = new OutgoingCall(AVChatKit.account, account, displayName, callType, source);
    }

    /**
     * The last call asked for, or null if none.
     */
    public static OutgoingCall getLastOutgoingCall() {
        return lastOutgoingCall;
    }

    public static class OutgoingCall {
        public final String fromAccount;
        public final String account;
        public final String displayName;
        public final int callType;
        public final int source;

        OutgoingCall(String fromAccount, String account, String displayName, int callType, int source) {
            this.fromAccount = fromAccount;
            this.account = account;
            this.displayName = displayName;
            this.callType = callType;
            this.source = source;
        }
    }
}
