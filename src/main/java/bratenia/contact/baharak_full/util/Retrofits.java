/*
 * Builds a fresh Gson-backed Retrofit on each call and reads ConstantUrls.BASE_URL at that moment,
 * so a changed URL applies to later calls.
 */
package bratenia.contact.baharak_full.util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofits {

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(ConstantUrls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
