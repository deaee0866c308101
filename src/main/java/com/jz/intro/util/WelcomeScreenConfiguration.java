package com.jz.intro.util;

import java.util.List;

/**
 * What WelcomeScreenBuilder collected: the theme, the pages in their order, whether swiping past
 * the last page closes the screen, and the exit animation.
 */
public class WelcomeScreenConfiguration {

    /**
     * One page: an image (drawableId) or a layout (layoutId, whose views move by startFactor to
     * endFactor while swiping), with its title, text and background colour. 0 and null mean none.
     */
    public static class Page {
        public final int layoutId, drawableId, color;
        public final String title, text;
        public final float startFactor, endFactor;

        public Page(int layoutId, int drawableId, String title, String text, int color, float startFactor, float endFactor) {
            this.layoutId = layoutId;
            this.drawableId = drawableId;
            this.title = title;
            this.text = text;
            this.color = color;
            this.startFactor = startFactor;
            this.endFactor = endFactor;
        }
    }

    private final int theme;
    private final List<Page> pages;
    private final boolean swipeToDismiss;
    private final int exitAnimation;

    public WelcomeScreenConfiguration(int theme, List<Page> pages, boolean swipeToDismiss, int exitAnimation) {
        this.theme = theme;
        this.pages = pages;
        this.swipeToDismiss = swipeToDismiss;
        this.exitAnimation = exitAnimation;
    }

    public int getTheme() { return theme; }
    public List<Page> getPages() { return pages; }
    public boolean isSwipeToDismiss() { return swipeToDismiss; }
    public int getExitAnimation() { return exitAnimation; }
}
