package bratenia.contact.baharak_full;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * params are the URL, id, kind and extension. The file name joins the last three with no
 * separator, e.g. 7, "video", ".vll" gives 7video.vll.
 */
public class FileDownloader extends AsyncTask<Object, Object, Object> {

    ProgressDialog progressDialog;

    /**
     * The constructor shows this dialog, so the task must be created on the UI thread. The dialog
     * cannot be cancelled and stays until onPostExecute.
     */
    void onCreateDialog(Context context) {
        progressDialog= new ProgressDialog(context);

        progressDialog.setMessage("ممکن است  این فرایند  دقایقی طول بکشد، (بستگی به سرعت اینترنت شما دارد) از صبر و شکیبایی شما متشکریم");
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle("در حال دانلود فایل ها");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public FileDownloader(Context context) {
        onCreateDialog(context);
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            URL url = new URL(params[0].toString());
            URLConnection connection = url.openConnection();
            connection.connect();
            // getting file length
            int lengthOfFile = connection.getContentLength();

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream to write file
            OutputStream output = new FileOutputStream( Environment.getExternalStorageDirectory().toString()+"/baharak/data/"+params[1]+params[2]+params[3]);

            byte data[] = new byte[1024];

            // total is a long, so total * 100 cannot overflow int. For example, 512 of 2048 bytes
            // gives 25.
            long total = 0;

            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress("" + (int) ((total * 100) / lengthOfFile));

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure is only logged. A partly written file is removed, so the next bind
            // downloads it again. The task still finishes and closes its dialog.
            new File(Environment.getExternalStorageDirectory().toString()+"/baharak/data/"+params[1]+params[2]+params[3]).delete();
            Log.e("Error: ", e.getMessage());
        }

        return null;
    }
    @Override
    protected void onProgressUpdate(Object[] values) {

        progressDialog.setProgress(Integer.parseInt(values[0].toString()));

    }

    @Override
    protected void onPostExecute(Object file_url) {
        // dismiss the dialog when the task finishes

        progressDialog.dismiss();


    }

}
