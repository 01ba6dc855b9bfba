/*
 * Uploads a picture to the avatar endpoint without Retrofit. It builds a multipart body by hand,
 * sends it synchronously with the shared OkHttp client, and parses the JSON answer with Gson and
 * DateTypeAdapter into an ImageResponse.
 */
package me.soldato.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import me.soldato.R;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.ImageResponse;
import me.soldato.network.HttpClientFactory;
import me.soldato.util.App;
import me.soldato.util.DateTypeAdapter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {
    private static final String UPLOAD_PATH = "/api/user/avatar";

    /**
     * Posts the file as the multipart part "file" and blocks until the answer, so it must run off
     * the main thread. The client is HttpClientFactory's, so the session cookies go along.
     */
    public static BaseResponse upload(File file) throws IOException {
        // The part is always labelled image/png, whatever the file holds.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        Request request = new Request.Builder()
                .url(App.getContext().getString(R.string.soldato_host) + UPLOAD_PATH)
                .post(body)
                .build();
        // execute() throws IOException on a network failure, which upload passes on to its caller.
        Response response = HttpClientFactory.getClient().newCall(request).execute();
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            // The ImageResponse is returned under its BaseResponse type; any dates in the answer
            // are read with DateTypeAdapter.
            return gson.fromJson(response.body().charStream(), ImageResponse.class);
        } finally {
            // Closing in finally frees the connection even when parsing throws.
            response.close();
        }
    }
}
