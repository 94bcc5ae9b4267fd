package com.quararen.adapter;

/**
 * 列表项 DataBinding 变量的 id（layout 中 &lt;variable name="item"/&gt;）
 */
public class BR {
    public static final int item = 1;
}
