/*
 * Loads the animal list from a fixed URL into the screen's RecyclerView. It keeps a copy in
 * SharedPreferences and falls back to that copy when loading fails. onPreExecute, on the UI
 * thread, attaches an AnimalsAdapter to the still-empty arrayList and shows a progress dialog.
 * doInBackground fetches and parses the JSON, stores its server_response array in the static
 * jsonArray that AnimalsAdapter's clicks read, and publishes each item. onProgressUpdate adds each
 * item to the shared list, and onPostExecute refreshes the adapter. The context passed in must be
 * an Activity whose layout contains R.id.recyclerview.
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

public class AnimalsBackgroundTask extends AsyncTask<Void,Datacontent,Boolean> {

    AnimalsAdapter adapter;
    Context context;
    Activity activity;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private ProgressDialog progressDialog;
    ArrayList<Datacontent> arrayList = new ArrayList<Datacontent>();
    String json_string="https://app.example/gp_animals.php";
    /**
     * This is static so AnimalsAdapter's holders can send the loaded list to single. It stays null
     * until a load or the fallback parses one.
     */
    public static JSONArray jsonArray=null;
    public AnimalsBackgroundTask(Context ct) {
        context=ct;
        // The cast throws ClassCastException here if the context is not an Activity.
        activity=(Activity)context;
    }

    @Override
    protected void onPreExecute() {


        recyclerView=activity.findViewById(R.id.recyclerview);
        layoutManager=new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        adapter=new AnimalsAdapter(arrayList,context);
        // The adapter holds this same arrayList, so items added later appear once
        // notifyDataSetChanged runs.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        progressDialog= new ProgressDialog(context);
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
            HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
            // Connecting and reading each give up after 3000 ms. A timeout is an IOException and
            // leads to the saved copy.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setReadTimeout(3000);
            InputStream inputStream=httpURLConnection.getInputStream();

            StringBuilder stringBuilder=new StringBuilder();
            String JSON_response;
            try (BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream))) {
                // readLine drops line breaks, so the lines are joined without them, which JSON
                // parsing does not need.
                while((JSON_response=bufferedReader.readLine())!=null){
                    stringBuilder.append(JSON_response);
                }
            }

            String json_response=stringBuilder.toString().trim();
            JSONObject jsonObject=new JSONObject(json_response);
            // A response without a server_response array throws JSONException and counts as a
            // failure.
            jsonArray=jsonObject.getJSONArray("server_response");
            SharedPreferences sharedPreferences=context.getSharedPreferences("heyvanat_jason",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            // The text is saved before any item is parsed, so the saved copy can hold entries that
            // fail below. commit writes before returning, and here it runs off the UI thread.
            editor.putString("heyvanat_jason_pars",jsonArray.toString());
            editor.commit();
            int count=0;

            while (count<jsonArray.length())
            {
                JSONObject jsonObject1=jsonArray.getJSONObject(count);

                String url_img=jsonObject1.getString("url_img");
                String title=jsonObject1.getString("title");
                String video=jsonObject1.getString("video");
                String sound=jsonObject1.getString("sound");

                Datacontent datacontent=new Datacontent(title,video,sound,url_img,jsonObject1.getInt("id"));

                // Each item reaches onProgressUpdate on the UI thread, so arrayList is changed
                // only there.
                publishProgress(datacontent);
                count++;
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

        // This only appends. The adapter is notified once, in onPostExecute.
        arrayList.add(values[0]);

    }

    @Override
    protected void onPostExecute(Boolean s) {
        adapter.notifyDataSetChanged();
        progressDialog.dismiss();
        super.onPostExecute(s);
        // This runs for any of the three caught failures, including a bad entry after some items
        // were already published.
        if(s==false)
        {
            try {

                int count=0;
                SharedPreferences sharedPreferences=context.getSharedPreferences("heyvanat_jason",Context.MODE_PRIVATE);
                // Null if no load has succeeded before, which leads to the toast.
                String json=sharedPreferences.getString("heyvanat_jason_pars",null);
                if(json!=null)
                {
                    jsonArray=new JSONArray(json);
                    // Drops what was published before the failure, so the saved copy repeats none of it.
                    arrayList.clear();
                while (count<jsonArray.length())
                {
                    // Each entry is parsed on its own, so one with a missing field is skipped and
                    // the rest still load.
                    try {
                        JSONObject jsonObject1=jsonArray.getJSONObject(count);

                        String url_img=jsonObject1.getString("url_img");
                        String title=jsonObject1.getString("title");
                        String video=jsonObject1.getString("video");
                        String sound=jsonObject1.getString("sound");

                        Datacontent datacontent=new Datacontent(title,video,sound,url_img,jsonObject1.getInt("id"));
                        arrayList.add(datacontent);

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    count++;
                    adapter.notifyDataSetChanged();
                    progressDialog.hide();

                }
                }else{
                    Toast.makeText(context,"لطفا به اینترنت متصل شوید",Toast.LENGTH_SHORT).show();
                    progressDialog.hide();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

}
