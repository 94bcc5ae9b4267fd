/*
 * Response model that adds a typed data payload to CommonModel; toString prints only data.
 */
package com.galmeto.base.bean.common;

/**
 * @brief 接口返回带泛型解析的model
 */
public class CommonParseModel<T> extends CommonModel {
   public T data;

   @Override
   public String toString() {
      return "CommonParseModel{" +
              "data=" + data +
              '}';
   }
}
