/*
 * Base response model whose public fields receive the raw values an API returns, with no typed
 * payload; subclasses add one. Success is judged only by code matching RenovaceCode.SUCCESS.
 */
package com.galmeto.base.bean.common;

import com.quararen.renovace2.RenovaceCode;

import java.io.Serializable;

/**
 * @brief 接口返回未解析的model
 */
public class CommonModel implements Serializable{
    /**
     * Starts at -1, so a response whose JSON omits code keeps -1 rather than Java's default of
     * zero.
     */
    public int code = -1;
    public int npi;
    public String message;
    public long count;
    public long frequence;
    public long todayGain;
    public String total;
    public int countNum;
    public boolean status;
    public String errorCode;
    public String errorInfo;
    public boolean is_set_btn;
    public String sixrank;

    public String familyLevel;

    public String familyname;
    public boolean isSuccess(){
        return code== RenovaceCode.SUCCESS;
    }

    @Override
    public String toString() {
        // Prints most fields for logging; sixrank, familyLevel and familyname are left out.
        return "CommonModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", npi=" + npi +
                ", count=" + count +
                ", frequence=" + frequence +
                ", total='" + total + '\'' +
                ", countNum=" + countNum +
                ", status=" + status +
                ", todayGain=" + todayGain +
                ", errorCode=" + errorCode +
                ", errorInfo=" + errorInfo +
                ", is_set_btn=" + is_set_btn +
                '}';
    }
}
