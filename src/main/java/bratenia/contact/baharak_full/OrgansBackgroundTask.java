/*
 * Fetches a JSON list over HTTP on a background thread and shows it as Datacontent items in the
 * activity's RecyclerView through OrgansAdapter. The calls run in AsyncTask order: onPreExecute
 * binds the adapter to arrayList and shows a progress dialog, doInBackground downloads and parses
 * the list and publishes each item, and onProgressUpdate appends each item on the UI thread.
 * onPostExecute then refreshes the list, and if the fetch failed it rebuilds the list from the
 * copy cached in shared preferences, or shows a toast when there is none. The static jsonArray and
 * the "organs_jason" preferences hold the last parsed array across instances.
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

/**
 * The AsyncTask takes no input, publishes one Datacontent per parsed entry and reports true only
 * when every step of the fetch and parse succeeded.
 */
public class OrgansBackgroundTask extends AsyncTask<Void, Datacontent,Boolean>
{
    private ProgressDialog progressDialog;
    RecyclerView.LayoutManager layoutManager ;
    ArrayList<Datacontent> arrayList = new ArrayList<Datacontent>();
    RecyclerView recyclerView;
    OrgansAdapter organsAdapter;
    Activity activity;

    /**
     * Static, so every instance shares it; each successful fetch or cache restore overwrites it
     * with the array just parsed.
     */
    public static JSONArray jsonArray;
    String json_string = "https://content-host.example/gp_organs.php";
    Context context;

    /**
     * cnt is cast to Activity, so the caller must pass the hosting activity; any other Context
     * throws ClassCastException here.
     */
    public OrgansBackgroundTask(Context cnt)
    {
        this.context = cnt;
        activity = (Activity)cnt;

    }

    @Override
    protected void onPreExecute()
    {
        // The adapter holds arrayList itself rather than a copy, so the items added later become
        // visible once notifyDataSetChanged is called.
        recyclerView = activity.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        organsAdapter = new OrgansAdapter(arrayList,context);
        recyclerView.setAdapter(organsAdapter);
        recyclerView.setLayoutManager(layoutManager);


        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("لطفا منتظر بمانید");
        progressDialog.setMessage("در حال دریافت اطلاعات");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids)
    {
        try
        {
            URL url = new URL(json_string);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each get 3000 ms; a timeout throws an IOException subclass,
            // which ends in the false result.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setReadTimeout(3000);
            InputStream inputStream = httpURLConnection.getInputStream();
            StringBuilder stringBuilder = new StringBuilder();
            String js;
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                while((js = bufferedReader.readLine())!= null)
                {
                    stringBuilder.append(js);
                }
            }
            // Lines are joined with no separator, which is harmless for JSON because line breaks
            // only separate tokens.
            String json_response = stringBuilder.toString().trim();
            JSONObject object =  new JSONObject(json_response);

            // The response must be an object holding a "server_response" array; a missing key
            // throws JSONException and the task returns false.
            jsonArray = object.getJSONArray("server_response");

               // The cache is written before any entry is parsed, so a later bad entry still
               // leaves this new array as the fallback.
               SharedPreferences sharedPreferences =   context.getSharedPreferences("organs_jason",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= sharedPreferences.edit();
                editor.putString("organs_jason_pars",jsonArray.toString());
                editor.commit();

            int count = 0;
            while(count<jsonArray.length())
            {
                JSONObject jo = jsonArray.getJSONObject(count);
                count++;

                // Every entry needs all five keys; one missing key ends the loop with false, after
                // the earlier entries have already been published.
                Datacontent d = new Datacontent(jo.getString("title"),jo.getString("video"),
                        jo.getString("sound"),jo.getString("url_img"),jo.getInt("id"));
                publishProgress(d);

            }
            return true;
        }catch (MalformedURLException e)
        {
        }catch (IOException e)
        {
        }catch (JSONException e)
        {
        }
        // Reached after any caught exception; onPostExecute reads false as the signal to use the
        // cache.
        return false;


    }



   @Override
    protected void onProgressUpdate(Datacontent... values)
    {
        // Runs on the UI thread once per published item; the adapter is told of the changes only
        // in onPostExecute.
        arrayList.add(values[0]);
    }
    @Override
    protected void onPostExecute(Boolean result)
    {
        // Refreshes whatever arrived before the result, whether or not the fetch succeeded.
        organsAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
        super.onPostExecute(result);

        if(!result)
        {
            try {

                // fall back to the last list saved from the server
                SharedPreferences sharedPreferences =   context.getSharedPreferences("organs_jason",
                        Context.MODE_PRIVATE);


                String restoredText = sharedPreferences.getString("organs_jason_pars",null);
                if(restoredText!=null)
                {
                    // Replaces the shared static array with the cached one, so later readers see
                    // the cached list.
                    jsonArray = new JSONArray(restoredText);
                    // Drops what was published before the failure, so the cache repeats none of it.
                    arrayList.clear();
                    int count = 0;
                    while(count<jsonArray.length())
                    {
                        // count moves on after the try, so an entry that throws is skipped and the
                        // loop still moves on.
                        try {
                            JSONObject jo = jsonArray.getJSONObject(count);
                           Datacontent d = new Datacontent(jo.getString("title"),jo.getString("video"),
                                   jo.getString("sound"),jo.getString("url_img"),jo.getInt("id"));

                           arrayList.add(d);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        count++;
                        // The adapter is refreshed after every entry, so the list grows as the
                        // loop runs.
                        organsAdapter.notifyDataSetChanged();
                        progressDialog.hide();

                    }
                }else
                    {
                        // you have no data
                    Toast.makeText(context,"لطفا به اینترنت متصل شوید", Toast.LENGTH_SHORT)
                            .show();
                    progressDialog.hide();

                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

    }

}
