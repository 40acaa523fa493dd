package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import guide.GuidePage;
import ui.fragment.GuideFragment;

/**
 * One guide fragment per page of the first-run guide.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private final GuidePage[] pages;

    public GuidePagerAdapter(@NonNull FragmentManager fm, int behavior, GuidePage[] pages) {
        super(fm, behavior);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new GuideFragment(pages[position]);
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
