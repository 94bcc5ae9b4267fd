/*
 * RxJava function that turns an HTTP response body into the value a caller asked for, chosen by
 * the target Type. If the raw class is a RenovaceBean, the body is parsed with Gson and then
 * unwrapped according to structType. Any other type is converted directly and switches structType
 * to Direct: to text, a boxed number or boolean, a stream, the body itself, or an object parsed
 * from JSON by Gson. An unsuccessful bean first offers its code to the interceptors registered on
 * Renovace and then fails with RenovaceException.
 */
package com.quararen.renovace2;

import com.quararen.renovace2.Util.RenovaceLogUtil;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class RenovaceFunc<T> implements Function<ResponseBody, T> {

    /**
     * Result unwraps a successful bean's data, Bean returns the whole successful bean, and Direct
     * returns the bean without checking success.
     */
    StructType structType = StructType.Result;
    Type type;

    @Override
    public T apply(ResponseBody body) throws Exception {
        return convert(body);
    }

    public RenovaceFunc(Type type, StructType structType) {
        // A null structType falls back to Result.
        this.structType =  structType == null ? StructType.Result : structType;
        this.type = type;
    }

    public T convert(ResponseBody value) throws Exception {
        return parse(value);
    }

    protected T parse(ResponseBody body) {
        // For List<User>, the raw class List decides the path: it is not a bean, so it goes to
        // parseDirect, while Gson still gets the full List<User> type.
        final Type type = this.type;
        if (type instanceof ParameterizedType) {
            final Class<?> rawType = (Class<?>) ((ParameterizedType) type).getRawType();
            if (RenovaceBean.class.isAssignableFrom(rawType)) {
                return parseBean(body);
            } else {
                // The change is stored on the instance, so structType reads Direct after this
                // call.
                this.structType = StructType.Direct;
                return parseDirect(body, (Class<T>) rawType);
            }
        } else {
            // A plain class such as String goes to parseDirect and comes back as the body text.
            if (RenovaceBean.class.isAssignableFrom((Class<?>) type)) {
                return parseBean(body);
            } else {
                this.structType = StructType.Direct;
                return parseDirect(body, (Class<T>) type);
            }
        }
    }

    /**
     * 拦截器
     */
    private boolean intercept(int code, String msg) {
        // Null before Renovace.init, in which case no interceptor is consulted.
        if (Renovace.getInterceptors() == null || Renovace.getInterceptors().isEmpty()) {
            return false;
        }
        for (RespCodeInteceptor interceptor : Renovace.getInterceptors()) {
            // Stops at the first interceptor that returns true. parseBean ignores this result and
            // throws either way.
            if (interceptor.intercept(code, msg)) return true;
        }
        return false;
    }

    /**
     * 解析RenovaceBean
     */
    private T parseBean(ResponseBody body) {
        RenovaceBean renovaceBean;
        try {
            // body.string() reads the whole body. Any read or JSON error becomes a
            // RenovaceException with PARSE_ERROR.
            renovaceBean = Renovace.getGson().fromJson(body.string(), type);
        } catch (Exception e) {
            throw buildParseError(e);
        }
        // Gson returns null for an empty body, so that case is also reported as a parse error.
        if (renovaceBean == null) {
            throw new RenovaceException(RenovaceCode.PARSE_ERROR, "Json Parse error:" + type);//json解析失败
        }
        RenovaceLogUtil.d("parse succeed ==> type:" + type);
        switch (structType) {
            case Result: {
                // When data is null, a new plain Object is returned instead, because RxJava
                // streams cannot emit null.
                if (renovaceBean.isSuccess()) {
                    Object data = renovaceBean.getData();
                    if (data != null) {
                        return (T) data;
                    } else {
                        return (T) new Object();//data 为空时返回占位对象
                    }
                } else {
                    // The interceptors get the bean's code and extra, while the exception carries
                    // the code and message.
                    intercept(renovaceBean.getCode(), renovaceBean.getExtra());
                    throw new RenovaceException(renovaceBean.getCode(), renovaceBean.getMessage());
                }
            }
            case Bean:
                if (renovaceBean.isSuccess()) {
                    return (T) renovaceBean;
                } else {
                    intercept(renovaceBean.getCode(), renovaceBean.getExtra());
                    throw new RenovaceException(renovaceBean.getCode(), renovaceBean.getMessage());
                }
            case Direct:
                // Returns the bean whatever its success flag.
                return (T) renovaceBean;
            default:
                throw new RenovaceException(renovaceBean.getCode(), renovaceBean.getMessage());
        }

    }

    /**
     * 解析返回值类型但不是RenovaceBean子类
     */
    private T parseDirect(ResponseBody body, Class<T> rawType) {
        //将 ResponseBody 转为 String
        if (CharSequence.class.isAssignableFrom(rawType)) {
            try {
                // Reading the body as a String consumes it.
                return (T) body.string();
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //将 ResponseBody 转为Boolean
        else if (Boolean.class.isAssignableFrom(rawType)) {
            try {
                // Boolean.valueOf gives true only for the text true in any letter case. Anything
                // else, such as a body with surrounding whitespace, gives false.
                return (T) Boolean.valueOf(body.string());
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //将 ResponseBody 转为Double
        else if (Double.class.isAssignableFrom(rawType)) {
            try {
                return (T) Double.valueOf(body.string());
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //将 ResponseBody 转为Long
        else if (Long.class.isAssignableFrom(rawType)) {
            try {
                // Number parsing can throw NumberFormatException. That is not an IOException, so
                // it reaches the caller without being wrapped. For example, a body of 12.5 parses
                // in the Double branch but fails here.
                return (T) Long.valueOf(body.string());
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //将 ResponseBody 转为Short
        else if (Short.class.isAssignableFrom(rawType)) {
            try {
                return (T) Short.valueOf(body.string());
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //将 ResponseBody 转为Float
        else if (Float.class.isAssignableFrom(rawType)) {
            try {
                return (T) Float.valueOf(body.string());
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //将 ResponseBody 转为Integer
        else if (Integer.class.isAssignableFrom(rawType)) {
            try {
                return (T) Integer.valueOf(body.string());
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //将 ResponseBody 转为Byte
        else if (Byte.class.isAssignableFrom(rawType)) {
            try {
                return (T) Byte.valueOf(body.string());
            } catch (IOException e) {
                throw buildParseError(e);
            }
        }
        //返回输入流
        else if (InputStream.class.isAssignableFrom(rawType)) {
            // The stream is returned unread; from here the caller owns it and the body behind it.
            return (T) body.byteStream();
        }
        //直接返回 ResponseBody
        else if (ResponseBody.class.isAssignableFrom(rawType)) {
            // The body is returned unread, for example when ResultCallback finds no generic type
            // and falls back to ResponseBody.
            return (T) body;
        } else if (RenovaceBean.class.isAssignableFrom(rawType)) {
            return parseBean(body);
        } else {
            try {
                // Any other class, such as a model class or List, is parsed from JSON with the
                // full Type.
                return Renovace.getGson().fromJson(body.string(), type);
            } catch (Exception e) {
                throw buildParseError(e);
            }
        }
    }

    private RenovaceException buildParseError(Exception e) {
        // The message joins the target type and the cause's message; the cause itself is not
        // attached.
        return new RenovaceException(RenovaceCode.PARSE_ERROR, "Json Parse error:" + type + "\n" + e.getMessage());
    }
}
