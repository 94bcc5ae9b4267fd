/*
 * Response model that adds a typed payload named special to CommonModel; toString prints only that
 * payload.
 */
package com.galmeto.base.bean.common;

public class CommonSpecialModel<T> extends CommonModel {
   public T special;

   @Override
   public String toString() {
      return "CommonParseModel{" +
              "special=" + special +
              '}';
   }
}
