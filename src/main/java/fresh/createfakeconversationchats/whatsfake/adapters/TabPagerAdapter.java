package fresh.createfakeconversationchats.whatsfake.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // Fragment shown for the tab at this position
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // Number of tabs
    @Override
    public int getCount() {
        // The tab count comes from titles, so fragments needs at least as many entries or
        // getItem(position) throws IndexOutOfBoundsException.
        return titles.size();
    }

    // Title of the tab at this position
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
