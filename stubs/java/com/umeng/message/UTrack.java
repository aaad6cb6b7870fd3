package com.umeng.message;

/**
 * Stand-in for the UMeng push SDK's UTrack: only its alias callback type.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
