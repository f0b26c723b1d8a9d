/*
 * Retrofit asks this factory for a converter per declared type: requests are written by
 * RequestBodyConverter with a Gson adapter looked up here, while responses get the raw type and
 * ResponseBodyConverter does its own parsing.
 */
package com.evnerel.saifurong.data.remote.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 功 能: 请求体用 RequestBodyConverter 写成 JSON, 返回体用 ResponseBodyConverter 解析
 */
public final class ConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * The only way to build one, always with a default Gson, so no custom type adapters or naming
     * policies apply.
     */
    public static ConverterFactory create() {
        return new ConverterFactory(new Gson());
    }

    private ConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Annotations are ignored, so every response type in the API goes through the same converter.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }
}
