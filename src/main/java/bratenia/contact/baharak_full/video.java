/*
 * Plays the video file for the id given in the intent, from external storage, in a window sized to
 * 80% of the screen, while a camera preview runs. ExoPlayer is built and prepared in onCreate and
 * starts playing as soon as it is ready. The repeat button prepares it again, and the close button
 * closes the screen. onPause stops the camera and finishes, so leaving the screen in any way ends
 * it, and onDestroy releases the player.
 */
package bratenia.contact.baharak_full;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.otaliastudios.cameraview.CameraView;

public class video extends AppCompatActivity
{
SimpleExoPlayer player;
CameraView cameraView;
Button repet;
Button close;
PlayerView playerView;
VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Below API 26 the screen is locked to portrait; from 26 on the orientation is left as it
        // is.
        if(Build.VERSION.SDK_INT<26)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        cameraView = findViewById(R.id.camera);
        // Started here and stopped in onPause and on the back key.
        cameraView.start();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // For example, a 1080 by 1920 display gives an 864 by 1536 window.
        this.getWindow().setLayout((int)(width * 0.8), (int)(height * 0.8));

        playerView = findViewById(R.id.playerview);
        // A missing "id" extra gives 0, so the path becomes ".../baharak/data/0video.vll".
        int get_id = getIntent().getIntExtra("id",0);
                String videoKey = Environment.getExternalStorageDirectory().
                toString()+"/baharak/data/"+get_id+"video.vll";

        String userAgent = Util.getUserAgent(getApplicationContext(),"ExoPlayerInfo");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),userAgent);
        // The file path is parsed as a Uri and read through the default data source.
        MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(videoKey));


        player = new SimpleExoPlayer.Builder(this.getApplicationContext()).build();
        playerView.setPlayer(player);
        playerView.hideController();
        // setPlayWhenReady(true) before prepare makes playback start on its own; the controller is
        // hidden and disabled, so the screen's buttons are the only controls.
        player.setPlayWhenReady(true);
        playerView.setUseController(false);
        player.prepare(mediaSource);



        repet =findViewById(R.id.repet);

        close =findViewById(R.id.close);
        repet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                player.setPlayWhenReady(true);
                // When playback has ended or stopped, preparing again resets the position, so the
                // video restarts from the beginning; while it is playing, a tap only keeps it
                // playing.
                if(!player.isPlaying())
                {
                    player.prepare(mediaSource);
                }

            }
        });


        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                finish();


            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            cameraView.stop();
            finish();

        }

        return super.onKeyDown(keyCode, event);
    }
@Override
protected void onPause()
{
    super.onPause();
    cameraView.stop();
    // Finishing on every pause means the screen never resumes, and onDestroy follows to release
    // the player.
    finish();

}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only here; the player exists from onCreate on, so this runs whenever the screen
        // is destroyed.
        if(player!=null){
        player.release();}
    }




}
