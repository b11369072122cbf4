package utils;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Remembers, per tag, the fragments and their root views, so a view deep inside a page can find
 * the fragment that holds it. Entries are weak: a destroyed fragment drops out by itself.
 */
public class FragmentRegistry {

    private static final FragmentRegistry INSTANCE = new FragmentRegistry();

    private final Map<String, List<Entry>> mEntries = new HashMap<>();

    private static final class Entry {
        final WeakReference<Fragment> fragment;
        final WeakReference<View> view;

        Entry(Fragment fragment, View view) {
            this.fragment = new WeakReference<>(fragment);
            this.view = new WeakReference<>(view);
        }
    }

    public static FragmentRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String tag, Fragment fragment, View view) {
        if (tag == null || fragment == null || view == null) {
            return;
        }
        List<Entry> list = mEntries.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            mEntries.put(tag, list);
        }
        Iterator<Entry> it = list.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            Fragment f = e.fragment.get();
            if (f == null || f == fragment) {
                it.remove();
            }
        }
        list.add(new Entry(fragment, view));
    }

    /** The fragment registered under tag whose view holds child (or is it); null when none does. */
    public synchronized Fragment findFragment(String tag, View child) {
        List<Entry> list = tag == null ? null : mEntries.get(tag);
        if (list == null || child == null) {
            return null;
        }
        for (Entry e : list) {
            Fragment f = e.fragment.get();
            View root = e.view.get();
            if (f != null && root != null && contains(root, child)) {
                return f;
            }
        }
        return null;
    }

    public Fragment getFragment(String tag, View child) {
        return findFragment(tag, child);
    }

    private static boolean contains(View root, View child) {
        View v = child;
        while (v != null) {
            if (v == root) {
                return true;
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
