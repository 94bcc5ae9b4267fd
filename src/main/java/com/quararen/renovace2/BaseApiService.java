/*
 * Declares a Retrofit service with five calls that each take the whole relative URL as a path
 * parameter, so one interface can reach any endpoint under the base URL. Every call sends its
 * header map under the single header name renovace_header and returns an RxJava Observable of the
 * raw ResponseBody, leaving parsing to callers.
 */
package com.quararen.renovace2;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Because url is encoded, a value such as "user/list?id=1" is inserted without escaping, so its
 * slashes still split path segments.
 */
public interface BaseApiService {

    /*
     * PUT请求
     * */
    @PUT("{url}")
    Observable<ResponseBody> put(@Header("renovace_header") Map<String, Object> headers, @Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> params);

    /*
     * POST 表单形式的请求
     * */
    @FormUrlEncoded
    @POST("{url}")
    Observable<ResponseBody> post(@Header("renovace_header") Map<String, Object> headers, @Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object>
            field);

    /*
     * DELETE请求
     * */
    @DELETE("{url}")
    Observable<ResponseBody> delete(@Header("renovace_header") Map<String, Object> headers, @Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> params);

    /*
     * GET请求
     * */
    @GET("{url}")
    Observable<ResponseBody> get(@Header("renovace_header") Map<String, Object> headers, @Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> params);

    /*
     * body请求， 非表单形式
     * */
    @POST("{url}")
    Observable<ResponseBody> body(@Header("renovace_header") Map<String, Object> headers, @Path(value = "url", encoded = true) String url, @Body RequestBody requestBody);
}
