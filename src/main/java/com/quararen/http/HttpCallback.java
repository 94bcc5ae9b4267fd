package com.quararen.http;

import com.quararen.http.bean.BaseBean;
import com.quararen.renovace2.ResultCallback;
import com.quararen.renovace2.StructType;
import com.quararen.renovace2.Util.Utils;

import java.lang.reflect.Type;

/**
 * Reports the type to parse a response into. For the Result struct it wraps the subclass's generic
 * argument R in BaseBean, so R=User becomes BaseBean<User>; otherwise it returns R itself.
 */
public abstract class HttpCallback<R> extends ResultCallback<R> {

    @Override
    public Type getType(StructType structType) {
        Type type = Utils.getGenericType(getClass());
        switch (structType) {
            case Result:
                return Utils.getParameterizedType(BaseBean.class, type);
            default:
                return type;
        }
    }

}
