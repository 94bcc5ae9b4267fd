package com.quararen.frame.mvvm.architecture;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.Util.Utils;

/**
 * describe：数据仓库
 **/

public abstract class BaseReposity<T> {

    protected T apiService = Renovace.create((Class<T>) Utils.getGenericType(getClass()));

}
