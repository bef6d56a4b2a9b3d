package bratenia.contact.baharak_full;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

/**
 * Starts Hawk once for the whole app; every screen reads its flags from it.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
    }
}
