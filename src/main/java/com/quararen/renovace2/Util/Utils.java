package com.quararen.renovace2.Util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class Utils {

    /**
     * 取类的直接父类声明的第一个泛型参数，父类不带泛型时为 null
     */
    public static Type getGenericType(Class<?> cls) {
        Type superType = cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
            return args.length > 0 ? args[0] : null;
        }
        return null;
    }

    /**
     * 构建 rawType&lt;typeArguments&gt;
     */
    public static ParameterizedType getParameterizedType(final Class<?> rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments.clone();
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public boolean equals(Object other) {
                if (!(other instanceof ParameterizedType)) return false;
                ParameterizedType that = (ParameterizedType) other;
                return rawType.equals(that.getRawType())
                        && that.getOwnerType() == null
                        && Arrays.equals(typeArguments, that.getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                return Arrays.hashCode(typeArguments) ^ rawType.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder(rawType.getName()).append('<');
                for (int i = 0; i < typeArguments.length; i++) {
                    if (i > 0) builder.append(", ");
                    Type t = typeArguments[i];
                    builder.append(t instanceof Class ? ((Class<?>) t).getName() : t.toString());
                }
                return builder.append('>').toString();
            }
        };
    }
}
