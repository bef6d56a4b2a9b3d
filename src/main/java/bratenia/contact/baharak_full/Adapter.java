/*
 * Fills a RecyclerView from a list of Datacontent items, with one extra header row at position 0
 * and item rows below it, where row position p shows item p - 1. The header row holds a ViewPager
 * slider. Binding an item row starts FileDownloader for a missing video or sound file. It shows
 * the image from a cache file in the external storage's baharak/data folder, or loads it by URL
 * with Picasso and then writes it to that file. Each holder keeps the adapter's context and list,
 * so clicks read the same list the adapter binds.
 */
package bratenia.contact.baharak_full;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.Ui.MainActivityClone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<Adapter.RecyclerViewHolder> {

    /**
     * Handed to every holder and to each FileDownloader started during binding.
     */
    Context context;
    private static final int type_head = 0;
    private static final int type_list = 1;
    /**
     * The constructor replaces this with its argument, so the adapter and every holder share the
     * caller's list and see items added to it later, once notifyDataSetChanged runs.
     */
    ArrayList<Datacontent> arrayList = new ArrayList<Datacontent>();

    public Adapter(ArrayList<Datacontent> arrayList, Context context)
    {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == type_head)
        {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header, parent, false);

            RecyclerViewHolder recyclerViewHolder=new RecyclerViewHolder(view,viewType,context,arrayList);
            return recyclerViewHolder;

        }

        else if (viewType == type_list)
        {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_row, parent, false);

            RecyclerViewHolder recyclerViewHolder=new RecyclerViewHolder(view,viewType,context,arrayList);
            return recyclerViewHolder;

        }

        // getItemViewType only yields type_head or type_list, so one branch above always returns
        // and this line is not reached.
        return null;

    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position1) {
        // Header rows need no binding, because their slider adapter is set once when the holder is
        // created.
        if (holder.viewType==type_list) {
            // The header takes position 0, so position 1 binds item 0 and position 3 binds item 2.
            final Datacontent data = arrayList.get(position1 - 1);
            // The number shown is the 1-based row position, not the item's id.
            holder.id.setText(Integer.toString(position1));
            holder.title.setText(data.getTitle());

            // A cache path is the id followed by a fixed suffix, so item 7's video is
            // baharak/data/7video.vll. FileDownloader gets the same id, kind and extension, and it
            // is started on every bind while the file is still absent.
            final File videoFile = new File((Environment.getExternalStorageDirectory()).toString() + "/baharak/data/" + data.getId() + "video.vll");
            if (!videoFile.exists()) {
                new FileDownloader(context).execute(data.getVideo(), data.getId(), "video", ".vll");

            }

            final File soundFile = new File((Environment.getExternalStorageDirectory()).toString() + "/baharak/data/" + data.getId() + "sound.sll");
            if (!soundFile.exists()) {
                new FileDownloader(context).execute(data.getSound(), data.getId(), "sound", ".sll");

            }

            // A cached image is used before the URL. Without one, Picasso loads it and the
            // callback writes it here, so later binds read it from disk.
            final File file = new File(Environment.getExternalStorageDirectory() + "/baharak/data/" + data.getId() + "img.ill");
            if (file.exists()) {

                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/baharak/data/" + data.getId() + "img.ill");
                // A load still pending from an earlier bind of this holder would replace the picture.
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageBitmap(bitmap);
            } else {

                // The callback runs after Picasso has put the image into holder.image, so the
                // drawable read there is the loaded bitmap.
                Picasso.get().load(data.getUrl_img()).into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {

                        Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                        // The image is re-encoded as JPEG at quality 100 whatever its source
                        // format, so the .ill file holds JPEG bytes.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);

                        // A failed write is only logged. The file stays absent, and the next bind
                        // loads from the URL again.
                        try (FileOutputStream fileoutputstream = new FileOutputStream(file)) {
                            fileoutputstream.write(bytearrayoutputstream.toByteArray());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }
    }



    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return arrayList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        if(position==0)
            return type_head;
        else
            return type_list;

    }

    /**
     * Only the views of one row type are filled, chosen in the constructor: item rows fill id,
     * title and image, header rows fill slider, and the other type's fields stay null.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int viewType;
        Context context;
        ArrayList<Datacontent> datacontents = new ArrayList<Datacontent>();
        ViewPager slider;
        ImageView image;
        TextView id,title;

        public RecyclerViewHolder(@NonNull View itemView,int viewType,Context ct,ArrayList<Datacontent> datacontents) {

            super(itemView);
            // Header rows get the listener too, but the position checks in onClick keep them from
            // opening anything.
            itemView.setOnClickListener(this);
            this.datacontents=datacontents;
            this.context=ct;

            if(viewType==type_list) {

                id = itemView.findViewById(R.id.id);
                title = itemView.findViewById(R.id.name);
                image = itemView.findViewById(R.id.url_img);
                this.viewType=type_list;
            }
            else if(viewType==type_head)
            {
                this.viewType=type_head;
                slider = itemView.findViewById(R.id.viewpager);
                // The slider adapter is created once per header holder, since binding skips header
                // rows.
                viewpager viewPager = new viewpager(itemView.getContext());
                slider.setAdapter(viewPager);
            }

        }

        @Override
        public void onClick(View v) {


            // NO_POSITION (-1), reported while the adapter is changing, fails both checks below,
            // so such a click does nothing.
            int position1 = getAdapterPosition();
            // Position 1, the first item, always opens. Later items open only when Hawk holds true
            // for "Baharak", and an unset key counts as false. The single & evaluates both sides,
            // so Hawk is read on every click.
            if(position1>1 & !Hawk.get("Baharak",false)) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder
                        .setMessage("برای استفاده از تمامی امکانات نرم افزار لطفا نسخه کامل آن را دریافت کنید ")
                        .setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(context, MainActivityClone.class);
                                // The holder's context must be an AppCompatActivity. It finishes
                                // with result code 132 and an intent naming MainActivityClone.
                                AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                                appCompatActivity.setResult(CounstansKeys.RESULT_OK_BUY, intent);
                                appCompatActivity.finish();

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("");
                alertDialog.show();
            }
            // The header row (position 0) has no item behind it.
            else if (position1 > 0) {
                Datacontent datacontent = datacontents.get(position1 - 1);
                Intent intent = new Intent(context, single.class);
                intent.putExtra("id", datacontent.getId());
                intent.putExtra("pos", position1);
                // The clicked id and row position go with the whole list as a JSON string, taken
                // from the static BackgroundTask.jsonArray.
                intent.putExtra("json", BackgroundTask.jsonArray.toString());
                context.startActivity(intent);
            }
        }
    }
}
