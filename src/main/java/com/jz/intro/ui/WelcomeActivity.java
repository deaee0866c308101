/*
 * Builds the welcome screen in code from the subclass's configuration: a ViewPager filling a
 * FrameLayout, and a button at the bottom end. The adapter makes one view per Page, plus an empty
 * view at the end when swipeToDismiss is on. Both the page-change listener and the button either
 * call Koncaj or refresh the button label through OsveziGumb, which reads the pager's current
 * item. A page transformer shifts the children of parallax layouts while swiping. configuration()
 * is called once, before super.onCreate, so that its theme can be applied first.
 */
package com.jz.intro.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.intro.util.WelcomeScreenConfiguration;
import com.jz.intro.util.WelcomeScreenConfiguration.Page;

import java.util.List;

/**
 * Shows the pages of configuration() one by one. "Naprej" goes to the next page, "Končaj" on the
 * last one (or, with swipeToDismiss, swiping past it) closes the screen with RESULT_OK.
 */
public abstract class WelcomeActivity extends AppCompatActivity {

    private WelcomeScreenConfiguration configuration;
    private List<Page> pages;
    private ViewPager pager;
    private Button btnNaprej;

    protected abstract WelcomeScreenConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configuration = configuration();
        pages = configuration.getPages();
        // setTheme has to run before super.onCreate and setContentView to affect the views; 0
        // leaves the manifest theme in place.
        if (configuration.getTheme() != 0) setTheme(configuration.getTheme());
        super.onCreate(savedInstanceState);

        pager = new ViewPager(this);
        pager.setAdapter(new StraniAdapter());
        // false keeps the normal drawing order of the pages; the transformer runs for every
        // attached page on each scroll step.
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                Premakni(page, position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // the empty page after the last one closes the screen
                if (position >= pages.size()) Koncaj();
                else OsveziGumb();
            }
        });

        btnNaprej = new Button(this);
        btnNaprej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while a later real page exists. With 3 pages, items 0 and 1 step
                // forward and item 2 closes the screen; with no pages, item 0 already closes it.
                if (pager.getCurrentItem() < pages.size() - 1) pager.setCurrentItem(pager.getCurrentItem() + 1);
                else Koncaj();
            }
        });

        FrameLayout root = new FrameLayout(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(dp(16), dp(16), dp(16), dp(16));
        root.addView(btnNaprej, lp);
        setContentView(root);
        // The listener only reacts to page changes, so the label for the first page is set here.
        OsveziGumb();
    }

    private void OsveziGumb() {
        // With a single page, item 0 is already the last one, so the label starts as "Končaj".
        btnNaprej.setText(pager.getCurrentItem() < pages.size() - 1 ? "Naprej" : "Končaj");
    }

    private void Koncaj() {
        setResult(RESULT_OK);
        finish();
        // Runs after finish() so that the configured animation replaces the default closing
        // transition; the enter animation is 0.
        overridePendingTransition(0, configuration.getExitAnimation());
    }

    /**
     * The views of a parallax page's layout move at their own speed: factor 1 with the page,
     * less behind it, more ahead of it; the factors go from startFactor (first view) to endFactor
     * (last view).
     */
    private void Premakni(View page, float position) {
        // Only views made by NovaStran carry a Page tag, so the empty dismiss view is skipped.
        if (!(page.getTag() instanceof Page)) return;
        Page stran = (Page) page.getTag();
        View layout = ((ViewGroup) page).getChildAt(0);
        if (stran.layoutId == 0 || !(layout instanceof ViewGroup)) return;
        ViewGroup skupina = (ViewGroup) layout;
        int n = skupina.getChildCount();
        for (int i = 0; i < n; i++) {
            // Factors are spread evenly over the children. With 3 children, start 0.5 and end 1.5,
            // they get 0.5, 1.0 and 1.5; a single child gets startFactor.
            float faktor = (n == 1) ? stran.startFactor : stran.startFactor + (stran.endFactor - stran.startFactor) * i / (n - 1);
            // position times width is how far the page has moved, so (factor - 1) gives the
            // child's extra shift. At position 0.5 and width 1000 px, factor 0.5 shifts the child
            // by -250 px, so it travels half as far as the page.
            skupina.getChildAt(i).setTranslationX(position * page.getWidth() * (faktor - 1));
        }
    }

    private View NovaStran(Page stran) {
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(24), dp(24), dp(24), dp(72));
        view.setBackgroundColor(stran.color);
        // The tag is how Premakni finds the Page behind a view handed to the transformer.
        view.setTag(stran);

        if (stran.layoutId != 0) {
            View layout = getLayoutInflater().inflate(stran.layoutId, view, false);
            // Height 0 with weight 1 gives the layout all the space the text views leave.
            view.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            ImageView image = new ImageView(this);
            image.setImageResource(stran.drawableId);
            view.addView(image);
        }
        view.addView(Besedilo(stran.title, 24));
        if (stran.text != null) view.addView(Besedilo(stran.text, 16));
        return view;
    }

    private TextView Besedilo(String besedilo, int velikost) {
        TextView tv = new TextView(this);
        tv.setText(besedilo);
        tv.setTextSize(velikost);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(16), 0, 0);
        return tv;
    }

    private int dp(int vrednost) {
        // The cast truncates: 16 dp at density 2.75 gives 44 px, and any fraction is dropped.
        return (int) (vrednost * getResources().getDisplayMetrics().density);
    }

    private class StraniAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The extra empty item exists only with swipeToDismiss; selecting it makes the
            // listener call Koncaj.
            return pages.size() + (configuration.isSwipeToDismiss() ? 1 : 0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions past the pages get a blank View with no tag, which Premakni ignores.
            View view = (position < pages.size()) ? NovaStran(pages.get(position)) : new View(WelcomeActivity.this);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
