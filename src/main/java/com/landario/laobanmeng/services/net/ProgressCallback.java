/*
 * Splits Retrofit responses: 2xx goes to onSuccess, others to the subclass's onFailure with the
 * HTTP reason text, then onFinished either way; onProgress is a no-op hook ProgressRequestBody
 * feeds.
 */
package com.landario.laobanmeng.services.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ProgressCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onFinished();


    public void onProgress(long totalSize, long writtenLength) {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
            onFinished();
        } else {
            // Network errors reach onFailure straight from Retrofit, and this class does not call
            // onFinished for them.
            onFailure(call, new Throwable(response.message()));
            onFinished();
        }
    }

}
