package com.alvolix.ttt.module.article;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the article and daily-report tests share: opening Home, pulling and scrolling lists, reading rows. */
abstract class ArticleScreens extends AppTest {

    /** Home as the app opens it after the welcome page (no welcome page, login checked). */
    protected HomePageActivity home() throws Exception {
        return (HomePageActivity) start(new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false));
    }

    /** A finger dragged down from near the top of the view and let go (pull to refresh). */
    static void pull(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int dy = 100; dy <= 500; dy += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, 20 + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 520, 0));
        if (view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing()) {
            // 松手后的转圈动画只在绘制时走完再通知监听，这里不绘制，所以直接通知
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        }
        RunApp.step();
    }

    /** A data row of a list (the header left out) as it is drawn: the stand-in's row view type is its layout. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int layout, int index) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        int position = adapter.getItemCount() > 0 && adapter.getItemViewType(0) != layout ? index + 1 : index;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, layout);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of one view of every data row of a list, as the rows show them. */
    static List<String> rows(RecyclerView list, int layout, int textId) {
        List<String> texts = new ArrayList<>();
        int header = list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) != layout ? 1 : 0;
        for (int i = 0; i < list.getAdapter().getItemCount() - header; i++) {
            texts.add(((TextView) row(list, layout, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Scrolls a list to its last row and lets the scroll stop there, which asks for the next page. */
    static void loadMore(RecyclerView list) throws Exception {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        RunApp.run(Duration.ofMillis(1500));
    }

    /** Adds articles to the server, copies of article 1 tagged tid, titled "更多文章 1", "更多文章 2"... */
    void moreArticles(int n, String tid) {
        JsonArray articles = server.list("articles");
        for (int i = 1; i <= n; i++) {
            JsonObject article = articles.get(0).getAsJsonObject().deepCopy();
            article.addProperty("aid", String.valueOf(100 + i));
            article.addProperty("title", "更多文章 " + i);
            JsonArray tags = new JsonArray();
            tags.add(tid);
            article.add("tags", tags);
            articles.add(article);
        }
    }

    /** Installs an app that takes shared text (an ACTION_SEND screen in that package). */
    void shareTarget(String packageName) {
        install(packageName);
        // 接收分享的界面用一个普通 Activity 代替，宿主能把它打开
        ComponentName screen = new ComponentName(packageName, android.app.Activity.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }
}
