package com.alvolix.ttt.andybase;

/**
 * 类描述：			view父接口，多类型使用
 */
public interface IBaseView {

}
