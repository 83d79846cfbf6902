/*
 * Hooks fastjson into Retrofit on the response side only. For any return type Retrofit asks about,
 * it returns a converter that reads the whole body as a string and parses it into that type.
 */
package com.draradex.rrgf.net.adapter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 fastjson 把响应体转换为返回类型。
 */
public class IgenFastJsonConverterFactory extends Converter.Factory {

    public static IgenFastJsonConverterFactory create() {
        return new IgenFastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Because this factory accepts every type, a response converter factory registered after
        // it never gets a response body.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return JSON.parseObject(value.string(), type);
                } finally {
                    // The close sits in finally, so the body is released even when reading it or
                    // parsing it throws.
                    value.close();
                }
            }
        };
    }
}
