/*
 * Fetches a JSON list from a fixed endpoint on a worker thread and fills a RecyclerView with it,
 * falling back to a copy kept in SharedPreferences when the fetch fails. onPreExecute builds the
 * list view and shows a progress dialog on the UI thread, doInBackground downloads, caches and
 * parses the response and publishes each entry, onProgressUpdate appends it to the list shared
 * with the adapter, and onPostExecute refreshes the view and, on a false result, rebuilds the list
 * from the cache. The constructor must get an Activity holding R.id.recyclerview, and the parsed
 * array is kept in a static field that other code can read.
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

public class BackgroundTask extends AsyncTask<Void,Datacontent,Boolean> {
    Context context;
    Adapter adapter;
    Activity activity;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private ProgressDialog progressDialog;
    /**
     * The same list object is handed to the adapter in onPreExecute, so entries added here become
     * visible once notifyDataSetChanged is called.
     */
    ArrayList<Datacontent> arrayList=new ArrayList<Datacontent>();
    String json_string="https://content.example/gp.php";
    /**
     * Static, so the last array parsed by any instance, from the network or the cache, replaces it
     * for every reader.
     */
    public static JSONArray jsonArray;
    public BackgroundTask(Context ctx) {
        context=ctx;
        // The cast throws ClassCastException at construction if the context is not an Activity;
        // onPreExecute needs the Activity to find the RecyclerView.
        activity = (Activity) ctx;

    }

    @Override
    protected void onPreExecute() {

        recyclerView = activity.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setHasFixedSize(true);
        adapter = new Adapter(arrayList, context);
        recyclerView.setAdapter(adapter);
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
            // The connect and read phases each give up after 3000 ms, so a slow server ends in an
            // IOException and the cache fallback rather than a long wait.
            int timeoutMillis =3000;
            httpURLConnection.setConnectTimeout(timeoutMillis );
            httpURLConnection.setReadTimeout(timeoutMillis );
            InputStream inputStream=httpURLConnection.getInputStream();
            String line;
            StringBuilder stringBuilder=new StringBuilder();
            try (BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream))) {
                // readLine drops line breaks, so lines are joined with no separator; whitespace
                // between JSON tokens is not needed for parsing.
                while ((line=bufferedReader.readLine())!=null){
                    stringBuilder.append(line);
                }
            }
            String result=stringBuilder.toString().trim();
            JSONObject jsonObject=new JSONObject(result);
            // A response without a "server_response" array throws JSONException here, before the
            // cache is written, so the earlier cache stays as it was.
            this.jsonArray =jsonObject.getJSONArray("server_response");

            // Cache the response for offline use
            SharedPreferences sharedPreferences =   context.getSharedPreferences("seda_sazi_jason",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor =  sharedPreferences.edit();
            // The cache is written before any entry is parsed, so an array whose entries later
            // fail to parse still replaces the stored copy; the fallback then re-reads that same
            // array entry by entry.
            editor.putString("seda_sazi_jason_pars",BackgroundTask.this.jsonArray.toString());
            editor.commit();

            int count=0;

            while (count<BackgroundTask.this.jsonArray.length()) {
                JSONObject jo = BackgroundTask.this.jsonArray.getJSONObject(count);
                // Any entry lacking one of the five keys, or with a non-integer id, throws and
                // ends the whole fetch with false.
                Datacontent contentJson = new Datacontent(jo.getString("title"), jo.getString("video"), jo.getString("sound"), jo.getString("url_img"),jo.getInt("id"));
                count++;
                // Each publish is delivered to onProgressUpdate on the UI thread; the view is not
                // refreshed until onPostExecute.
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


        // Only values[0] is read because each publishProgress call passes exactly one entry.
        arrayList.add(values[0]);

    }

    @Override
    protected void onPostExecute(Boolean aBoolean){
        // Runs on every outcome, so entries published before a failure are drawn too until the
        // fallback below replaces them.
        adapter.notifyDataSetChanged();
        progressDialog.dismiss();
      super.onPostExecute(aBoolean);
        // On failure, fall back to the cached response
        if(aBoolean==false){

            try{
                SharedPreferences prefs = context.getSharedPreferences("seda_sazi_jason", Context.MODE_PRIVATE);
                // null means no successful fetch has ever been cached, which leads to the message
                // branch below.
                String restoredText = prefs.getString("seda_sazi_jason_pars", null);
                if (restoredText != null) {
                    this.jsonArray =new JSONArray(restoredText);
                    // Drops what was published before the failure, so the cache repeats none of it.
                    arrayList.clear();

                    int count=0;

                    while (count<this.jsonArray.length()) {
                        try {
                            JSONObject jo = BackgroundTask.this.jsonArray.getJSONObject(count);
                            // Same five-key mapping as doInBackground, but here a bad entry is
                            // only logged instead of aborting the whole list.
                            Datacontent contentJson = new Datacontent(jo.getString("title"), jo.getString("video"), jo.getString("sound"), jo.getString("url_img"),jo.getInt("id"));
                            arrayList.add(contentJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The counter moves on after the try, so a malformed cached entry is
                        // skipped rather than retried forever.
                        count++;
                        adapter.notifyDataSetChanged();
                        progressDialog.hide();
                    }

                } else {
                    // The dialog was already dismissed above; the list keeps whatever was
                    // published before the failure.
                    Toast.makeText(context,"لطفا به اینترنت متصل شوید",Toast.LENGTH_SHORT).show();
                    progressDialog.hide();
                }
            } catch(JSONException e){
                // Reached when the cached text is not a valid JSON array; the list is left
                // unchanged because it is cleared only after parsing succeeds.
                e.printStackTrace();
            }



        }
    }
}
