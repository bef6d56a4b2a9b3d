/*
 * Declares the server calls as Retrofit methods, each returning a Call that the caller enqueues.
 * Paths are resolved against the Retrofit instance's base URL. The two POST calls send a JSON
 * body, and getItems sends the category id as the cat_id query.
 */
package bratenia.contact.baharak_full.util;

import com.google.gson.JsonObject;

import bratenia.contact.baharak_full.Models.Categorys;
import bratenia.contact.baharak_full.Models.ForgetPayment;
import bratenia.contact.baharak_full.Models.ItemsModel;
import bratenia.contact.baharak_full.Models.PayModel;
import bratenia.contact.baharak_full.Models.Payment;
import bratenia.contact.baharak_full.Models.Price;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @GET("price.php")
    Call<Price> getprice();

    @POST("payment.php")
    Call<ForgetPayment> getpayment(@Body JsonObject param);

    @GET("category.php")
    Call<Categorys> getCategory();

    @GET("items.php")
    Call<ItemsModel> getItems(@Query("cat_id") String catId);

    @GET("payments.php")
    Call<List<Payment>> getPayments();

    @POST("sendpay.php")
    Call<PayModel> sendPay(@Body JsonObject param);
}
