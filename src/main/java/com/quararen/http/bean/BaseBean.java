package com.quararen.http.bean;

import com.quararen.renovace2.RenovaceBean;

/**
 * description ： 基类bean
 */
public class BaseBean<T> extends RenovaceBean<T> {}
