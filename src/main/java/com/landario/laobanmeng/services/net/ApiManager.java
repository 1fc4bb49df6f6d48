package com.landario.laobanmeng.services.net;

import com.landario.laobanmeng.services.entity.UploadResEntity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit (Gson converter, one OkHttp client) for ApiServer. The base URL is a
 * setting: the system property api.base.url, with the product server as default.
 */
public class ApiManager {
    private static final ApiManager instance = new ApiManager();

    private final Retrofit retrofit;
    private final ApiServer apiService;

    private ApiManager() {
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiServer.class);
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "http://demo.server.example:8080/decorate-yh/");
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ApiServer getApiService() {
        return apiService;
    }

    /**
     * Uploads the file as the multipart part "file"; the caller enqueues the call.
     */
    public Call<UploadResEntity> uploadFile(File file) {
        return apiService.uploadFile(createFilePart(file, RequestBody.create(MediaType.parse("application/octet-stream"), file)));
    }

    /**
     * Enqueues the upload at once; the callback hears the written bytes through onProgress.
     */
    public void uploadFile(File file, ProgressCallback<UploadResEntity> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        apiService.uploadFile(createFilePart(file, new ProgressRequestBody<>(body, callback))).enqueue(callback);
    }

    private MultipartBody.Part createFilePart(File file, RequestBody body) {
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
