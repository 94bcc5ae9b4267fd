package com.galmeto.module.chat.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface TopType {
    //正常
    int Normal = 0;
    //置顶会话
    int Top = 1;
    //置顶运营小助手
    int TopAnchor = 2;
}
