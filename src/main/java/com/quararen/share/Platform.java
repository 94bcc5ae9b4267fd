/*
 * Third-party platforms that a login or share call can target.
 */
package com.quararen.share;

public enum Platform {
    Wechat,
    Wechat_Circle,
    QQ,
    QZONE,
    Sina,
    Twitter,
    Facebook,
    Line

}
