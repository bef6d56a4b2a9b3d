package bratenia.contact.baharak_full.util;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands only the response on; a failed call is logged.
 */
public abstract class ResponseData<T> implements Callback<T> {

    protected abstract void onResponse(Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResponse(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("ResponseData", String.valueOf(t.getMessage()));
    }
}
