/*
 * Lists the three environments with the integer codes they are stored under; fromCode maps 0, 1
 * and 2 back and treats any other code as Release.
 */
package com.quararen.switchenv;

public enum EnvType {
    Dev(2),//开发环境
    Beta(1),//预发布环境
    Release(0);

    private int code = 0;

    EnvType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public static EnvType fromCode(int code) {
        switch (code) {
            case 1:
                return Beta;
            case 2:
                return Dev;
            case 0:
            default:
                return Release;
        }
    }
}
