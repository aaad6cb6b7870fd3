/*
 * View contract for SaveArticleData content with share loading, error and success callbacks, plus
 * onNeedJiFen carrying a message.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowContentView;
import com.alvolix.ttt.module.article.m.SaveArticleData;

public interface ShareInfoView extends IShowContentView<SaveArticleData> {
    void onLoadingShare();

    void onLoadShareError();

    void onLoadShareScucess();
    void onNeedJiFen(String Message);

}
