/*
 * Turns an OkGo response into the subclass's declared type by streaming the body through Gson,
 * then closes the response.
 */
package com.alvolix.ttt.module.article.p;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * OkGo 回调：用 Gson 把返回内容解析成子类声明的泛型类型，
 * 如 new NewsCallback&lt;BaseDataEntiy&lt;DayPushData&gt;&gt;(){...}
 */
public abstract class NewsCallback<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // 从匿名子类的父类声明中取出泛型参数，保留嵌套的泛型信息
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The subclass must extend NewsCallback directly with a concrete type argument; a raw
        // subclass makes the ParameterizedType cast throw ClassCastException.
        T data = new Gson().fromJson(response.body().charStream(), type);
        response.close();
        return data;
    }
}
