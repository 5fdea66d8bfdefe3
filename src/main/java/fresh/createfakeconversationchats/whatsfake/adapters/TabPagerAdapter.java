package fresh.createfakeconversationchats.whatsfake.adapters;

import android.support.v4.b.m;
import android.support.v4.b.r;
import android.support.v4.b.v;

import java.util.ArrayList;

public class TabPagerAdapter extends v {
    private ArrayList fragments;
    private ArrayList titles;

    public TabPagerAdapter(r fm, ArrayList fragments, ArrayList titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // Fragment shown for the tab at this position
    @Override
    public m a(int position) {
        return (m) fragments.get(position);
    }

    // Number of tabs
    @Override
    public int b() {
        // The tab count comes from titles, so fragments needs at least as many entries or
        // a(position) throws IndexOutOfBoundsException.
        return titles.size();
    }

    // Title of the tab at this position
    @Override
    public CharSequence c(int position) {
        return (CharSequence) titles.get(position);
    }
}
