/*
 * Shows one entry of a JSON array passed in the intent: its number, its title, an image and a
 * sound that are read from external storage by the entry's id. The fields pos, get_id and mp are
 * shared by every listener. getObject moves them to a new entry, next and prev step through the
 * array, with next gated by the purchase check in checkPeyment, and the video button opens the
 * video screen for get_id. A four-step guided tour runs on first launch and again on each tap of
 * the help button. The banner ad is hidden when the Hawk flag "Baharak" is true.
 */
package bratenia.contact.baharak_full;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;

import bratenia.contact.baharak_full.util.ConstantUrls;
import bratenia.contact.baharak_full.util.Payments;
import bratenia.contact.baharak_full.util.UtilsTapsel;

import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;

import java.io.File;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the UtilsTapsel callback so UtilsTapsel.checkAds can hand back an ad id through
 * AdAvailable.
 */
public class single extends AppCompatActivity implements UtilsTapsel.TapsellCheked{
    ImageView img;
    TextView id, title;
    Button prev, next, sound, back, ques;
    /**
     * Zero-based index into jsonArray; the intent supplies it one-based.
     */
    int pos;
    JSONArray jsonArray;
    /**
     * Player for the current entry's sound, or null when MediaPlayer.create could not open the
     * file; the listeners use null to hide the sound button or show a toast.
     */
    MediaPlayer mp;
    int get_id;
    private String idAds = "";

    Button video_btn;


    /**
     * pos is a zero-based index into jsonArray. The number shown is pos + 1. For example, id 7
     * reads ".../baharak/data/7img.ill" and "7sound.sll". If the image file is absent, the
     * previous bitmap stays on screen. The previous entry's player is released. MediaPlayer.create
     * returns null when the sound cannot be opened, and the sound button's visibility follows that.
     */
    void getObject(int pos) throws JSONException {
        // An out-of-range pos throws here, before any view or field changes, so the screen keeps
        // the previous entry.
        JSONObject object = jsonArray.getJSONObject(pos);
        get_id = object.getInt("id");
        // The addition happens before the string concatenation, so pos 2 is shown as "3".
        id.setText(pos + 1 + "");
        title.setText(object.getString("title"));


        //Bitmap
        File f = new File(Environment.getExternalStorageDirectory().
                toString() + "/baharak/data/" + get_id + "img.ill");
        if (f.exists()) {
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            img.setImageBitmap(b);
        }

        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(single.this,
                Uri.parse(Environment.getExternalStorageDirectory().
                        toString() + "/baharak/data/" + get_id + "sound.sll"));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);

        id = findViewById(R.id.single_id);
        title = findViewById(R.id.single_title);
        img = findViewById(R.id.single_img);
        ques = findViewById(R.id.ques);
        back = findViewById(R.id.back);

        // The banner and the ad check are set up before the content, so the banner listener is
        // attached even if parsing the list fails.
        showadd();
        UtilsTapsel.checkAds(this,this);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // With no "pos" extra the default 0 becomes -1, so getObject throws JSONException, which
        // is caught, and the views keep their layout defaults.
        pos = getIntent().getIntExtra("pos", 0);
        pos = pos - 1;
        // A fallback id that getObject overwrites with the entry's own id when it succeeds.
        get_id = getIntent().getIntExtra("id", 0);

        try {
            jsonArray = new JSONArray(getIntent().getStringExtra("json"));
            getObject(pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // next, prev, sound and video_btn are assigned further down in onCreate, but no tap can
        // arrive before onCreate returns, so the tour always has its targets.
        ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FancyShowCaseView fancyShowCaseView1 = new FancyShowCaseView.Builder(single.this)
                        .title("رفتن به بعدی").titleSize(16, 2).focusOn(next).disableFocusAnimation().build();



                FancyShowCaseView fancyShowCaseView3 = new FancyShowCaseView.Builder(single.this)
                        .title("رفتن به قبلی").titleSize(16, 2).focusOn(prev).disableFocusAnimation().build();
                FancyShowCaseView fancyShowCaseView5 = new FancyShowCaseView.Builder(single.this)
                        .title("پخش صدا").titleSize(16, 2).titleStyle(0, Gravity.CENTER).focusOn(sound)
                        .disableFocusAnimation().build();
                FancyShowCaseView fancyShowCaseView7 = new FancyShowCaseView.Builder(single.this)
                        .title("پخش ویدیو").titleSize(16, 2).titleStyle(0, Gravity.CENTER).focusOn(video_btn)
                        .disableFocusAnimation().build();
                FancyShowCaseQueue fancyShowCaseQueue = new FancyShowCaseQueue();
                fancyShowCaseQueue
                        .add(fancyShowCaseView1)
                        .add(fancyShowCaseView3)
                        .add(fancyShowCaseView5)
                        .add(fancyShowCaseView7)

                        .show();



            }
        });


        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);


        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Pausing first stops the current sound before getObject releases this player and
                // makes a new one.
                if (mp != null)
                {
                    mp.pause();
                }
                try {
                    // The inner if is the whole body of this one. Without the purchase flag, any
                    // pos of 0 or more gives pos + 1 of at least 1, so next shows the purchase
                    // dialog and does not move. Only pos -1 gives 0, which passes the check and
                    // loads entry 0.
                    if (!checkPeyment(pos + 1))

                        if (pos < jsonArray.length() - 1)
                        {
                            getObject(++pos);
                            if (mp == null)
                            {
                                // GONE collapses the button when the next entry has no sound; prev
                                // uses INVISIBLE, which keeps its space.
                                sound.setVisibility(View.GONE);
                            } else
                                {
                                sound.setVisibility(View.VISIBLE);

                            }
                        }
                } catch (Exception e) {
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp != null) {
                    mp.pause();
                }
                try {
                    // Going back needs no purchase check, and it stops at index 0.
                    if (pos > 0) {

                        getObject(--pos);
                        if (mp == null) {
                            sound.setVisibility(View.INVISIBLE);
                        } else {
                            sound.setVisibility(View.VISIBLE);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        video_btn = findViewById(R.id.video_btn);
        video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp != null) {
                    mp.pause();
                }
                // The video screen builds its own file path from this id.
                Intent icc = new Intent(single.this, video.class);
                icc.putExtra("id", get_id);

                startActivity(icc);

            }
        });


        sound = findViewById(R.id.sound);
        // Reflects the player that getObject made for the starting entry, or INVISIBLE if that
        // failed.
        if (mp == null) {

                sound.setVisibility(View.INVISIBLE);

        } else
            {

                sound.setVisibility(View.VISIBLE);

        }

        // This replaces the player created by getObject, which is released, using the same path
        // for the current get_id.
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(single.this,
                Uri.parse(Environment.getExternalStorageDirectory().
                        toString() + "/baharak/data/" + get_id + "sound.sll"));


        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp == null) {
                    Toast.makeText(single.this, "صدا وجود ندارد", Toast.LENGTH_SHORT).show();
                } else
                    {
                    // Each start releases the old MediaPlayer and creates a new one, so playback
                    // restarts from the beginning. Taps made while the sound is playing are ignored.
                    if (!mp.isPlaying())
                    {
                        mp.release();
                        mp = MediaPlayer.create(single.this,
                                Uri.parse(Environment.getExternalStorageDirectory().
                                        toString() + "/baharak/data/" + get_id + "sound.sll"));
                        mp.start();
                    }
                }
            }
        });

        // A tap on the image acts like the sound button: it replays from the start when the sound
        // is not playing.
        img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mp == null)
                {
                    Toast.makeText(single.this, "صدا وجود ندارد", Toast.LENGTH_SHORT).show();
                } else
                    {
                    if (!mp.isPlaying())
                    {

                        mp.release();
                        mp = MediaPlayer.create(single.this,
                                Uri.parse(Environment.getExternalStorageDirectory().
                                        toString() + "/baharak/data/" + get_id + "sound.sll"));
                        mp.start();
                    }
                }
            }
        });

        //**********************help ************//
        SharedPreferences sharedPreferences = getSharedPreferences("bratenia.contact.baharak",
                Context.MODE_PRIVATE);

        // Defaults to true, so the tour shows on the first launch; the flag is then stored as
        // false, and commit writes it synchronously before onCreate goes on.
        if (sharedPreferences.getBoolean("firstrun", true))
        {
            FancyShowCaseView fancyShowCaseView1 = new FancyShowCaseView.Builder(this)
                    .title("رفتن به بعدی")
                    .titleSize(16, 2)
                    .focusOn(next)
                    .disableFocusAnimation()
                    .build();



            FancyShowCaseView fancyShowCaseView3 = new FancyShowCaseView.Builder(this)
                    .title("رفتن به قبلی")
                    .titleSize(16, 2)
                    .focusOn(prev)
                    .disableFocusAnimation()
                    .build();
            FancyShowCaseView fancyShowCaseView5 = new FancyShowCaseView.Builder(this)
                    .title("پخش صدا")
                    .titleSize(16, 2)
                    .titleStyle(0, Gravity.CENTER)
                    .focusOn(sound)
                    .disableFocusAnimation()
                    .build();
            FancyShowCaseView fancyShowCaseView7 = new FancyShowCaseView.Builder(this)
                    .title("پخش ویدیو")
                    .titleSize(16, 2)
                    .titleStyle(0, Gravity.CENTER)
                    .focusOn(video_btn)
                    .disableFocusAnimation()
                    .build();
            new FancyShowCaseQueue()
                    .add(fancyShowCaseView1)
                    .add(fancyShowCaseView3)
                    .add(fancyShowCaseView5)
                    .add(fancyShowCaseView7)
                    .show();

            sharedPreferences.edit().putBoolean("firstrun", false).commit();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // finish only schedules the close, so the pause still runs and the key is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            if (mp!=null){
            mp.pause();}


        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sound however the screen was closed, the layout's back button included.
        if (mp != null) {
            mp.release();
        }


    }

    /**
     * Returns true and shows the purchase dialog when pos is 1 or more and the purchase flag is
     * not set; a return of false lets the caller go on. For example, pos 0 always returns false,
     * and once "Baharak" is true every pos returns false.
     */
    public boolean checkPeyment(int pos)
    {
        // The single & evaluates both sides, so the Hawk lookup runs even when pos is below 1; a
        // missing key reads as false.
        if (pos>=1 & !(boolean) Hawk.get("Baharak",false) )
        {


            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("با خرید نسخه کامل به همه  امکانات نرم افزار و بدون تبلیغ دسترسی دارید " + "\n" + " قیمت " + ConstantUrls.PRICE + "هزارتومان")
                    .setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Integer.parseInt needs PRICE to be a plain decimal integer string,
                            // or it throws NumberFormatException.
                            new Payments(single.this, Integer.parseInt(ConstantUrls.PRICE));

                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.setTitle("");
            dialog.show();
            return true;
        }

        return false;


    }

    /**
     * The banner hides itself when there is no network or no ad to fill it, and it is removed
     * entirely once the purchase flag is set.
     */
    void showadd() {
        TapsellBannerView banner = findViewById(R.id.banner);
        banner.setEventListener(new TapsellBannerViewEventListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onNoNetwork() {
                banner.hideBannerView();
            }

            @Override
            public void onRequestFilled() {

            }

            @Override
            public void onNoAdAvailable() {
                banner.hideBannerView();
            }

            @Override
            public void onHideBannerView() {

            }
        });
        if ((boolean) Hawk.get("Baharak", false)) {
            banner.setVisibility(View.GONE);
        }

    }

    @Override
    public void AdAvailable(String ads) {
        // Stores the ad id that UtilsTapsel reports through the callback.
        idAds = ads;
    }


}
