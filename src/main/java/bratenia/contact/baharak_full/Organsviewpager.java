/*
 * Pager adapter with a single page, the organs drawable, shown through the customlayout image
 * view. The length of img sets the page count, instantiateItem adds each inflated page to the
 * ViewPager, and destroyItem removes it again.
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

public class Organsviewpager extends PagerAdapter
{
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds one drawable, so getCount returns 1 and position is always 0.
     */
    private int [] img = {R.drawable.organs};

    public Organsviewpager(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so identity is enough to match
        // them.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added to the pager at index 0 by hand.
        View view = layoutInflater.inflate(R.layout.customlayout,null);


        ImageView imageView = view.findViewById(R.id.img_view);
        imageView.setImageResource(img[position]);
        ViewPager v = (ViewPager)container;
        v.addView(view,0);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager v = (ViewPager) container;
        View view = (View) object;
        // Removes the same view instantiateItem added, since that view was its returned key.
        v.removeView(view);
    }
}
