/*
 * Fetches a JSON list from a fixed URL and fills the RecyclerView through ColorsAdapter, with a
 * copy saved in SharedPreferences as the fallback. onPreExecute runs first on the UI thread: it
 * binds the adapter to the still-empty list and shows a progress dialog. doInBackground downloads
 * the response, saves its "server_response" array, and publishes each item. onProgressUpdate
 * appends each item on the UI thread. onPostExecute refreshes the list and, when the background
 * step returned false, rebuilds the list from the saved copy or shows a toast.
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

public class ColorsBackgroundTask extends AsyncTask<Void, Datacontent, Boolean> {
    /**
     * Handed to ColorsAdapter by reference. It is changed only on the UI thread, in
     * onProgressUpdate and onPostExecute.
     */
    ArrayList<Datacontent> arrayList = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    ColorsAdapter colorsAdapter;
    String json_string;
    private ProgressDialog progressDialog;

    /**
     * Static so that ColorsAdapter's click handler can pass it on. It is set from the network
     * before items are parsed, and replaced by the cached copy on failure.
     */
    public static JSONArray jsonArray;
  Context context;

    Activity activity;
    public ColorsBackgroundTask(Context context) {
        json_string = "https://api.example/gp_colors.php";
        this.context = context;
        // The cast needs an Activity context, otherwise construction throws ClassCastException.
        activity =(Activity) context;

    }



    @Override
    protected void onPreExecute() {
        // Needs the activity's current layout to contain R.id.recyclerview.
        recyclerView = activity.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        colorsAdapter= new ColorsAdapter(arrayList, context);
        recyclerView.setAdapter(colorsAdapter);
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
            URL url = new URL(json_string);
            HttpURLConnection httpURLConnection =(HttpURLConnection) url.openConnection();
            // Allows 3000 ms for the connect and 3000 ms for each read. A timeout is an
            // IOException, so it ends in false and the cache path.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setReadTimeout(3000);
            InputStream inputStream = httpURLConnection.getInputStream();
            StringBuilder stringBuilder = new StringBuilder();
            String JSON_response;
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                // readLine drops line breaks, so lines are joined without separators. JSON needs
                // none between tokens.
                while((JSON_response =bufferedReader.readLine())!= null)
                {
                    stringBuilder.append(JSON_response);
                }
            }
            JSON_response=stringBuilder.toString().trim();

            JSONObject jsonObject = new JSONObject(JSON_response);
            // Expects an object like {"server_response":[...]}. A missing key or a non-JSON body
            // throws JSONException and returns false.
            jsonArray= jsonObject.getJSONArray("server_response");
            int count=0;

          //////////// شروع حافظه
            SharedPreferences colors_jason=  context.getSharedPreferences("colors_jason",Context.MODE_PRIVATE);
            // Saved before any item is parsed, so a malformed item still leaves the whole array
            // cached for the fallback. commit writes synchronously, which is fine on this
            // background thread.
            SharedPreferences.Editor Ecolors =colors_jason.edit();
            Ecolors.putString("colors_jason_pars",jsonArray.toString());
            Ecolors.commit();

//////////// پایان حافظه

            while (count<jsonArray.length()){
                // An item missing any field throws and ends the loop with false. Items already
                // published then give way to the cached copy in onPostExecute.
                JSONObject JO =jsonArray.getJSONObject(count);
                count++;
                Datacontent datacontent =new Datacontent(JO.getString("title"),
                        JO.getString("video")
                        ,JO.getString("sound")
                        ,JO.getString("url_img"),
                JO.getInt("id"));
                // Hands each item to onProgressUpdate on the UI thread, one call per item.
                publishProgress(datacontent);

            }
            return true;
        } catch (MalformedURLException e) {
            // Bad URL, network failure and bad JSON all return false, so onPostExecute treats them
            // the same.
            return false;
        } catch (IOException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }

    }

    @Override
    protected void onProgressUpdate(Datacontent... values) {
        // Each publishProgress call carries exactly one item.
        arrayList.add(values[0]);

    }

    @Override
    protected void onPostExecute(Boolean s) {
        // On success this one refresh shows every item added through onProgressUpdate.
        colorsAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
        super.onPostExecute(s);
        if (!s) {
            try {
                SharedPreferences colors_jason = context.getSharedPreferences("colors_jason", Context.MODE_PRIVATE);
                // Null until some earlier run got as far as saving the array.
                String jason_colors = colors_jason.getString("colors_jason_pars", null);
                if (jason_colors != null) {
                    int count = 0;
                    jsonArray = new JSONArray(jason_colors);
                    // Drops what was published before the failure, so the cache repeats none of it.
                    arrayList.clear();
                    while (count<jsonArray.length()){
                        try {
                            JSONObject JO =jsonArray.getJSONObject(count);

                            Datacontent datacontent =new Datacontent(JO.getString("title"),
                                    JO.getString("video")
                                    ,JO.getString("sound")
                                    ,JO.getString("url_img"),
                                    JO.getInt("id"));

                            arrayList.add(datacontent);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // The counter moves on after the try, so an item that is not an object is
                        // skipped too.
                        count++;
                        // Refreshes after each restored item. The dialog was already dismissed
                        // above.
                        colorsAdapter.notifyDataSetChanged();
                        progressDialog.hide();
                    }

                }

                else {
                    // With nothing cached, the failure came before the save, and so before any
                    // item was published. The list stays empty apart from the header.
                    Toast.makeText(context, "لطفا به اینترنت متصل شوید", Toast.LENGTH_SHORT).show();
                    progressDialog.hide();


                }

            } catch (JSONException E) {
                // Reached when the cached string does not parse as an array, which leaves the list
                // as it was.
                E.printStackTrace();

            }

        }

    }
}
