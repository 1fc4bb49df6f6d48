/*
 * Adapts Retrofit's Callback so subclasses implement handleResponse and handleFailure, after which
 * either path calls fillErrorMessage: unless the subclass set handled, an empty errorMessage
 * becomes the app's generic network-error string.
 */
package com.landario.laobanmeng.services.net;

import android.text.TextUtils;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ErrorHandlingCallback<T> implements Callback<T> {

	public abstract void handleResponse(Call<T> call, Response<T> response);

	public abstract void handleFailure(Call<T> call, Throwable t);

	/**
	 * Set by subclasses inside their handler to keep errorMessage untouched, even when empty.
	 */
	protected boolean handled;
	protected String errorMessage;

	// Falls back to the generic network error text when no message was set
	public void fillErrorMessage() {
		if (!handled) {
			errorMessage = TextUtils.isEmpty(errorMessage) ? MainApp.getInstance().getString(R.string.common_net_error) : errorMessage;
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		this.handleFailure(call, t);
		this.fillErrorMessage();
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		this.handleResponse(call, response);
		this.fillErrorMessage();
	}
}
