package bratenia.contact.baharak_full;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import bratenia.contact.baharak_full.Ui.MainActivityClone;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends Helpers {

    @Test
    public void homeShowsConfirmedCategories() {
        Activity activity = Robolectric.buildActivity(MainActivityClone.class).setup().get();
        await(() -> texts(activity.getWindow().getDecorView()).contains("رنگ ها"));
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
