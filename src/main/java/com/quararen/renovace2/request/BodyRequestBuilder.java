package com.quararen.renovace2.request;

import com.quararen.renovace2.BaseApiService;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.config.Config;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 非表单 POST：参数以 json 作为请求体
 */
public class BodyRequestBuilder extends RequestBuilder<BodyRequestBuilder> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public BodyRequestBuilder(Class<? extends Config> config) {
        super(config);
    }

    @Override
    protected Observable<ResponseBody> call(BaseApiService service) {
        RequestBody body = RequestBody.create(JSON, Renovace.getGson().toJson(params));
        return service.body(headers, url, body);
    }
}
