/*
 * Loads the clothing list: on a worker thread it downloads a JSON object from a fixed endpoint,
 * stores its "server_response" array in SharedPreferences, and turns each element into a
 * Datacontent published to the UI thread. onPreExecute wires a ClothingAdapter to the activity's
 * RecyclerView around the list this task fills, and onPostExecute refreshes it, replacing the list
 * with the cached array when the download or parse failed. The parsed array is kept in a static
 * field that ClothingAdapter reads when a row is clicked, and the constructor requires an
 * Activity.
 */
package bratenia.contact.baharak_full;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClothingBackgroundTask extends AsyncTask<Void,Datacontent,Boolean> {
    Context context;
    ClothingAdapter clothingAdapter;
    Activity activity;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private ProgressDialog progressDialog;
    /**
     * Shared by reference with the ClothingAdapter built in onPreExecute; appended to in
     * onProgressUpdate and rebuilt in the fallback.
     */
    ArrayList<Datacontent> arrayList=new ArrayList<Datacontent>();
    String json_string="https://content.example/gp_clothing.php";
    /**
     * ClothingAdapter's click handler reads this to pass the whole list to the next screen, so it
     * holds whatever the latest fetch or fallback parsed.
     */
    public static JSONArray jsonArray;
    public ClothingBackgroundTask(Context ctx) {
        context=ctx;
        activity = (Activity) ctx;

    }

    @Override
    protected void onPreExecute() {

        // onPreExecute runs on the UI thread, which the view lookups and the dialog need; the
        // activity must contain R.id.recyclerview.
        recyclerView = activity.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setHasFixedSize(true);
        clothingAdapter = new ClothingAdapter(arrayList, context);
        recyclerView.setAdapter(clothingAdapter);
        recyclerView.setLayoutManager(layoutManager);

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("لطفا منتظر بمانید");
        progressDialog.setMessage("در حال دریافت اطلاعات");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {


        try {
            URL url=new URL(json_string);
            HttpURLConnection httpURLConnection=(HttpURLConnection) url.openConnection();
            int timeoutMillis =3000;
            httpURLConnection.setConnectTimeout(timeoutMillis );
            httpURLConnection.setReadTimeout(timeoutMillis );
            // getInputStream is where the request is sent; a failed connection or a timeout after
            // 3000 ms throws IOException and leads to the cached copy.
            InputStream inputStream=httpURLConnection.getInputStream();
            String line;
            StringBuilder stringBuilder=new StringBuilder();
            try (BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream))) {
                while ((line=bufferedReader.readLine())!=null){
                    stringBuilder.append(line);
                }
            }
            // trim removes surrounding whitespace before the text is parsed as one JSON object.
            String result=stringBuilder.toString().trim();
            JSONObject jsonObject=new JSONObject(result);
            // A missing or non-array "server_response" throws before the cache write, so only
            // responses holding that array ever overwrite the cache.
            this.jsonArray =jsonObject.getJSONArray("server_response");

            // Cache the response for offline use
            SharedPreferences sharedPreferences =   context.getSharedPreferences("clothing_jason",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor =  sharedPreferences.edit();
            editor.putString("clothing_jason_pars",ClothingBackgroundTask.this.jsonArray.toString());
            // commit writes synchronously, which this worker thread can afford; the stored text is
            // the array alone, not the whole response.
            editor.commit();

            int count=0;

            while (count<ClothingBackgroundTask.this.jsonArray.length()) {
                JSONObject jo = ClothingBackgroundTask.this.jsonArray.getJSONObject(count);
                // Keys map to the constructor in the order title, video, sound, url_img, id; a
                // single bad entry ends the fetch with false.
                Datacontent contentJson = new Datacontent(jo.getString("title"), jo.getString("video"), jo.getString("sound"), jo.getString("url_img"),jo.getInt("id"));
                count++;
                // count has already advanced, so the loop ends after the last element even though
                // publishing is the final step.
                publishProgress(contentJson);

            }
            return true;
        } catch (MalformedURLException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }


    }

    @Override
    protected void onProgressUpdate(Datacontent... values) {


        // Appends only; the adapter is told of the change in onPostExecute.
        arrayList.add(values[0]);

    }

    @Override
    protected void onPostExecute(Boolean aBoolean){
        // Draws whatever was published, including a partial list when a later entry failed.
        clothingAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
        super.onPostExecute(aBoolean);
        // On failure, fall back to the cached response
        if(aBoolean==false){

            try{
                SharedPreferences prefs = context.getSharedPreferences("clothing_jason", Context.MODE_PRIVATE);
                // Uses the same preferences file and key that doInBackground wrote.
                String restoredText = prefs.getString("clothing_jason_pars", null);
                if (restoredText != null) {
                    // Replaces the static array too, so clicks after the fallback use the cached
                    // data.
                    this.jsonArray =new JSONArray(restoredText);
                    // Drops what was published before the failure, so the cache repeats none of it.
                    arrayList.clear();

                    int count=0;

                    while (count<this.jsonArray.length()) {
                        try {
                            JSONObject jo = ClothingBackgroundTask.this.jsonArray.getJSONObject(count);
                            Datacontent contentJson = new Datacontent(jo.getString("title"), jo.getString("video"), jo.getString("sound"), jo.getString("url_img"),jo.getInt("id"));
                            arrayList.add(contentJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The counter moves on after the try, so a malformed cached entry is
                        // skipped rather than retried forever.
                        count++;
                        // Called once per element, so the view refreshes as each cached entry is
                        // added.
                        clothingAdapter.notifyDataSetChanged();
                        progressDialog.hide();
                    }

                } else {
                    // With no cache and no fetch the user is shown a message, and the list keeps
                    // whatever was published.
                    Toast.makeText(context,"لطفا به اینترنت متصل شوید",Toast.LENGTH_SHORT).show();
                    progressDialog.hide();
                }
            } catch(JSONException e){
                // An unparsable cache is only logged; the list stays as it was because it is
                // cleared only after parsing succeeds.
                e.printStackTrace();
            }



        }
    }
}
