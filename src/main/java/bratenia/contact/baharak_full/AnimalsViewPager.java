/*
 * Pager adapter for the header slider in AnimalsAdapter, with one page per drawable in img, which
 * holds a single image. instantiateItem inflates customlayout, shows the drawable and adds the
 * view to the ViewPager, then returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem removes the same view.
 */
package bratenia.contact.baharak_full;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class AnimalsViewPager extends PagerAdapter {

    private int[] img = {R.drawable.animals};

    private Context context;
    private LayoutInflater layoutInflater;

    public AnimalsViewPager(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent, so the ViewPager supplies layout params when
        // addView runs.
        View view = layoutInflater.inflate(R.layout.customlayout, null);
        ImageView imageView = view.findViewById(R.id.img_view);
        imageView.setImageResource(img[position]);

        ViewPager vp = (ViewPager)container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager)container;
        View view = (View)object;
        vp.removeView(view);
    }
}
