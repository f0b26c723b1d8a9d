/*
 * Parses a response as a wrapper with a code, a message and a data field. It throws ApiException
 * for any non-zero code. Otherwise it returns either the wrapper itself or the data field parsed
 * into the requested type. If parsing as BaseBean fails with a JSON syntax error, it tries again
 * as BaseArrayBean. The body is closed on every path.
 */
package com.evnerel.saifurong.data.remote.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnerel.saifurong.data.entity.BaseArrayBean;
import com.evnerel.saifurong.data.entity.BaseBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * ***************************************
 * <p>
 * 功 能: 返回数据需要转化的ResponseBody
 */
final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Gson gson;
    private Type type;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    ResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T parseBody(ResponseBody body) throws IOException {
        // The whole body is read into a string once, so the fallback can parse it a second time.
        String jsonStr = body.string();
        try {
            BaseBean info = gson.fromJson(jsonStr, BaseBean.class);
            if (info.getCode() != 0) {
                throw new ApiException(info.getCode(), info.getMessage());
            } else {
                // The check compares names because type is a Type, and its toString for a plain
                // class is "class " plus the name. For example, asking for BaseBean returns the
                // wrapper without parsing data.
                if (type.toString().replace("class ", "").equals(BaseBean.class.getName())) {
                    return (T) info;
                } else
                    return gson.fromJson(info.getData(), type);
            }
        } catch (JsonSyntaxException j) {
            // Reached only when the first parse throws a JSON syntax error. A second failure here
            // goes on to the caller.
            BaseArrayBean info = gson.fromJson(jsonStr, BaseArrayBean.class);
            if (info.getCode() != 0) {
                throw new ApiException(info.getCode(), info.getMessage());
            } else {
                if (type.toString().replace("class ", "").equals(BaseBean.class.getName())) {
                    return (T) info;
                } else
                    return gson.fromJson(info.getData(), type);
            }
        } finally {
            body.close();
        }
    }
}
