/*
 * Receives the highlighted view copy tapped in GuideDalog's dialog.
 */
package com.alvolix.ttt.andybase.widget;

import android.view.View;


public interface HightLayoutOnclick {
    void setVisableView(View view);

}
