/*
 * Finds a presenter class by reflection: starting from the given class, each superclass's generic
 * type arguments are checked for a concrete FinalMvpPresenter subclass, stopping at the MVP base
 * classes or Object.
 */
package com.quararen.frame.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

class MvpTypeUtil {

    public static Class findPresenterClass(Class cls) {
        if (cls.equals(FinalMvpActivity.class)) {
            return null;
        } else if (cls.equals(FinalMvpFragment.class)) {
            return null;
        } else if (cls.equals(Object.class)) {
            return null;
        }

        // Example: for class A extends FinalMvpActivity<LoginPresenter>,
        // getPresenterTypeArgument(A) returns LoginPresenter.
        Class rc = getPresenterTypeArgument(cls);
        if (rc != null)
            return rc;

        return findPresenterClass(cls.getSuperclass());
    }

    public static Class getPresenterTypeArgument(Class cls) {
        Type superType = cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            ParameterizedType pcls = (ParameterizedType)superType;
            Type[] types = pcls.getActualTypeArguments();
            for (Type type : types) {
                if (type instanceof Class) {
                    if (FinalMvpPresenter.class.isAssignableFrom((Class<?>)type)) {
                        //泛型
                        if (type.equals(FinalMvpPresenter.class)) {
                            return null;
                        }
                        return (Class<?>)type;
                    }
                }
            }
        }
        return null;
    }

}
