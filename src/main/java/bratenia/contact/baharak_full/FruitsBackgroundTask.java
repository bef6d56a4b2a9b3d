/*
 * Downloads a JSON item list, keeps a copy in shared preferences and fills a RecyclerView in the
 * calling activity with it. onPreExecute binds a FruitsAdapter to the task's own list and shows a
 * progress dialog; doInBackground fetches and parses the response and publishes one Datacontent
 * per entry; onProgressUpdate appends each on the UI thread; onPostExecute refreshes the list and,
 * when the download failed, rebuilds it from the cached copy. The parsed array also goes into a
 * static field that FruitsAdapter passes on when an item is opened.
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

public class FruitsBackgroundTask  extends AsyncTask <Void,Datacontent, Boolean>  {
    RecyclerView recyclerView;
    Context context;
    Activity activity;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Shared with the adapter by reference: entries are appended here and the adapter reads them
     * after notifyDataSetChanged.
     */
    ArrayList<Datacontent> arrayList = new ArrayList<Datacontent>();
    FruitsAdapter fruitsAdapter;
    private ProgressDialog pd ;
    String json_string = "https://content.example/gp_foruts.php";
    /**
     * Static, so it outlives this task and is read by FruitsAdapter's click handler; it holds the
     * most recent array parsed from the server or from the cache.
     */
    public static JSONArray jsonArray ;

    public FruitsBackgroundTask(Context context){
        this.context=context;
        // The context must be an Activity, since the RecyclerView is looked up in its layout.
        this.activity= (Activity) context;
    }

    @Override
    protected void onPreExecute() {


        // Runs on the UI thread before the download, so the list appears at once with only its
        // header while the dialog is shown.
        recyclerView = activity.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        fruitsAdapter =new FruitsAdapter(arrayList,context);
        recyclerView.setAdapter(fruitsAdapter);
        recyclerView.setLayoutManager(layoutManager);

        pd= new ProgressDialog(context);
        pd.setTitle("لطفا منتظر بمانید");
        pd.setMessage("در حال دریافت اطلاعات");
        pd.setIndeterminate(true);
        pd.show();
        super.onPreExecute();


    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            URL url = new URL(json_string);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // Connect and read each give up after 3000 ms; a timeout is an IOException, so it
            // returns false and leads to the cached fallback.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            InputStream is = conn.getInputStream();
            StringBuilder sb= new StringBuilder();
            String line;
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                while ((line=br.readLine()) != null){
                    // readLine drops the line breaks, so the lines are joined without them; the
                    // JSON parser does not need whitespace between tokens.
                    sb.append(line);

                }
            }
            String json_data = sb.toString().trim();
            JSONObject json = new JSONObject(json_data);
            // The response must be an object with a "server_response" array; anything else throws
            // JSONException and the task returns false.
            jsonArray = json.getJSONArray("server_response");
            SharedPreferences sharedPreferences = context.getSharedPreferences("foruts_jason",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString("foruts_jason_pars",jsonArray.toString());
            // commit writes synchronously on this background thread, and the cache is replaced
            // before any entry is read, so a malformed entry still leaves the new array cached.
            editor.commit();
            for (int i = 0 ;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each entry needs title, video, sound, url_img and id; a missing key ends the
                // whole loop with false after earlier entries were already published.
                Datacontent datacontent = new Datacontent(jsonObject.getString("title"),jsonObject.getString("video"),
                        jsonObject.getString("sound"),jsonObject.getString("url_img"),jsonObject.getInt("id"));

                this.publishProgress(datacontent);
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
        // Only appends; the adapter is not told until onPostExecute, so a successful load appears
        // in one refresh.
        arrayList.add(values[0]);

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        fruitsAdapter.notifyDataSetChanged();
        pd.dismiss();

        super.onPostExecute(aBoolean);

        // On failure the cached array, if any, is parsed entry by entry, skipping entries that
        // fail, and the list is refreshed; with nothing cached a short toast is shown instead.
        if (aBoolean==false){
            // Download failed: fall back to the last cached response
            try {
                SharedPreferences sharedPreferences =context.getSharedPreferences("foruts_jason",Context.MODE_PRIVATE);
                String foruts_json_data = null;

                if ((foruts_json_data=sharedPreferences.getString("foruts_jason_pars",null))!=null){
                    jsonArray = new JSONArray(foruts_json_data);
                    // Drops what was published before the failure, so the cache repeats none of it.
                    arrayList.clear();
                    for (int i = 0 ;i<jsonArray.length();i++){
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Datacontent datacontent = new Datacontent(jsonObject.getString("title"),jsonObject.getString("video"),
                                    jsonObject.getString("sound"),jsonObject.getString("url_img"),jsonObject.getInt("id"));
                            arrayList.add(datacontent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Refresh and hide sit inside the loop, so they repeat once per entry, and
                        // an empty cached array skips both.
                        fruitsAdapter.notifyDataSetChanged();
                        pd.hide();
                    }
                }else {
                    Toast.makeText(context, "لطفا به اینترنت متصل شوید", Toast.LENGTH_SHORT).show();
                    pd.hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
