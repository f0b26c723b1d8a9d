/*
 * Serializes an outgoing value into a UTF-8 JSON request body for Retrofit. The given Gson type
 * adapter writes the value through a Gson JsonWriter into an in-memory Okio buffer, and the
 * buffer's bytes then become the body.
 */
package com.evnerel.saifurong.data.remote.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * ***************************************
 * <p>
 * 功 能:  上传数据需要转化为RequestBody对象
 */
final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override
    public RequestBody convert(@NonNull T value) throws IOException {
        return convertToBody(value);
    }

    RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody convertToBody(@NonNull T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer. Reading the buffer before this
        // would miss characters still held in the writer.
        jsonWriter.close();
        // readByteString drains the buffer, so the body keeps its own immutable copy of the bytes.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
