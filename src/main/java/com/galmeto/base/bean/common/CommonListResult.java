package com.galmeto.base.bean.common;

import java.util.List;

/**
 * @brief 接口返回列表数据的model
 */
public class CommonListResult<T> extends CommonModel {
   public List<T> data;

   @Override
   public String toString() {
      return "CommonListResult{" +
              "data=" + data +
              '}';
   }
}
