package bratenia.contact.baharak_full;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import bratenia.contact.baharak_full.util.ConstantUrls;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app in Robolectric against the content server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class Helpers {
    protected static ContentServer server;
    private final List<HttpServer> answers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer(0, Paths.get("stubs/data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Points the app at the server; storage access is granted, as on a set-up phone. */
    @Before
    public void pointAtServer() {
        ConstantUrls.BASE_URL = server.url();
        ConstantUrls.PRICE = "99";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class, "bratenia.contact.baharak_full.com.squareup.picasso");
    }

    /** Serves the body at every path; with drop, the connection breaks right after it. */
    protected String serve(String body, boolean drop) throws IOException {
        HttpServer answer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            if (drop) {
                throw new IOException("dropped");
            }
            exchange.close();
        });
        answer.start();
        answers.add(answer);
        return "http://127.0.0.1:" + answer.getAddress().getPort() + "/";
    }

    @After
    public void stopAnswers() {
        answers.forEach(answer -> answer.stop(0));
    }

    /** Runs the main looper, its clock going on, until the condition holds (ten seconds at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves a picture for the item id, and drops the picture at url from Picasso's memory. */
    public static void savePicture(int id, String url) throws IOException {
        File data = new File(Environment.getExternalStorageDirectory(), "baharak/data");
        data.mkdirs();
        Files.copy(Paths.get("stubs/data/media/red.png"), new File(data, id + "img.ill").toPath());
        Picasso.get().invalidate(url);
    }

    /** Binds the second row's holder, its picture still loading, to the first row, whose picture is saved. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void recycleSecondRowOntoFirst(RecyclerView rows) {
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(second, 1);
        ImageView picture = second.itemView.findViewById(R.id.url_img);
        Drawable saved = picture.getDrawable();
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertSame("the second row's late picture stays out", saved, picture.getDrawable());
    }

    /** The texts of the visible TextViews (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
