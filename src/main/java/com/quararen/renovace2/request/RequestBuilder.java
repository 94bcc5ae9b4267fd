package com.quararen.renovace2.request;

import com.quararen.renovace2.BaseApiService;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceBean;
import com.quararen.renovace2.RenovaceFunc;
import com.quararen.renovace2.StructType;
import com.quararen.renovace2.Util.Utils;
import com.quararen.renovace2.config.Config;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 通用请求构建：经 {@link BaseApiService} 发出，返回体由 {@link RenovaceFunc} 解析
 */
public abstract class RequestBuilder<R extends RequestBuilder> {

    protected final Class<? extends Config> config;
    protected String url;
    protected Map<String, Object> headers = new HashMap<>();
    protected Map<String, Object> params = new HashMap<>();

    public RequestBuilder(Class<? extends Config> config) {
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    public R url(String url) {
        this.url = url;
        return (R) this;
    }

    protected abstract Observable<ResponseBody> call(BaseApiService service);

    /**
     * 以 beanClass&lt;clazz&gt; 解析返回体，成功时返回 data
     */
    public <T> Observable<T> request(Class<? extends RenovaceBean> beanClass, Class<T> clazz) {
        Type type = Utils.getParameterizedType(beanClass, clazz);
        return call(Renovace.getService(config, BaseApiService.class))
                .map(new RenovaceFunc<T>(type, StructType.Result));
    }
}
