package com.taobao.accs;

import android.content.Context;

/**
 * Stand-in for Taobao ACCS (the channel under UMeng push): only the application context it keeps,
 * which PushAgent.getInstance sets.
 */
public class ACCSManager {
    public static Context mContext;
}
