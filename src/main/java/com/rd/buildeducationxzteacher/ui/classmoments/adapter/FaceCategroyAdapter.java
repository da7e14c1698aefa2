/*
 * Builds the pages of the emoji panel. Page 0 is a grid of 80 emoji code points followed by a
 * backspace cell. Each later page lists the non-hidden files of one folder path taken from
 * faceData. A tap on a cell goes to the OnOperationListener as selectedEmoji, selectedBackSpace or
 * selectedFace. refresh() swaps the folder list and makes the pager rebuild every page.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的分页: page 0 is the emoji grid (its last cell is the delete key), then one page per
 * face folder of the list given to refresh(). A tap goes to the OnOperationListener.
 */
public class FaceCategroyAdapter extends FragmentStatePagerAdapter {
    /**
     * A page with no value under this key is the emoji page; only pages from position 1 on get
     * one.
     */
    private static final String KEY_FOLDER = "folder";
    private static final String BACKSPACE = "⌫";

    private List<String> faceData;
    private int sMode;
    private OnOperationListener listener;

    public FaceCategroyAdapter(FragmentManager fm, List<String> faceData) {
        super(fm);
        this.faceData = faceData;
    }

    public void setsMode(int sMode) {
        this.sMode = sMode;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public void refresh(List<String> faceData) {
        this.faceData = faceData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The emoji page is always counted, so a null or empty faceData still gives 1 page.
        return 1 + (faceData == null ? 0 : faceData.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop every existing page after
        // notifyDataSetChanged, so a refresh shows the new folders instead of keeping stale pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        FacePageFragment fragment = new FacePageFragment();
        Bundle args = new Bundle();
        if (position > 0) {
            // Shifted by one because of the emoji page: position 2 reads faceData.get(1).
            args.putString(KEY_FOLDER, faceData.get(position - 1));
        }
        fragment.setArguments(args);
        // The listener travels in a field, not in the Bundle. A page the system recreates from
        // saved state therefore has no listener, and its taps stop at the null checks below.
        fragment.listener = listener;
        return fragment;
    }

    /**
     * One page of the panel: the emoji grid, or the pictures of one face folder.
     */
    public static class FacePageFragment extends Fragment {
        OnOperationListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            GridView gridView = new GridView(getContext());
            // With no folder argument, the page is treated as the emoji page.
            String folder = getArguments() == null ? null : getArguments().getString(KEY_FOLDER);
            if (folder == null) {
                gridView.setNumColumns(7);
                final List<Emojicon> emojicons = new ArrayList<>();
                // 0x1F600 through 0x1F64F is 80 code points. With the backspace cell that makes 81
                // cells, which in 7 columns gives 11 full rows and a last row of 4.
                for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
                    Emojicon emojicon = new Emojicon();
                    // Character.toChars returns a surrogate pair for these code points, so each
                    // emoji value is two chars long.
                    emojicon.setValue(new String(Character.toChars(codePoint)));
                    emojicons.add(emojicon);
                }
                Emojicon backspace = new Emojicon();
                backspace.setValue(BACKSPACE);
                emojicons.add(backspace);
                gridView.setAdapter(new EmojiAdapter(gridView, emojicons));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener == null) {
                            return;
                        }
                        // Only the last index, 80, is the backspace cell; every lower index is an
                        // emoji.
                        if (position == emojicons.size() - 1) {
                            listener.selectedBackSpace(emojicons.get(position));
                        } else {
                            listener.selectedEmoji(emojicons.get(position));
                        }
                    }
                });
            } else {
                gridView.setNumColumns(4);
                final List<Faceicon> faceicons = new ArrayList<>();
                // listFiles returns null when the path is not a readable directory, and the page
                // then shows an empty grid. The order of the returned files is not guaranteed.
                File[] files = new File(folder).listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Hidden files are left out, so grid positions count visible files only,
                        // and the tap lookup below relies on that.
                        if (!file.isHidden()) {
                            Faceicon faceicon = new Faceicon();
                            faceicon.setPath(file.getAbsolutePath());
                            faceicons.add(faceicon);
                        }
                    }
                }
                gridView.setAdapter(new FaceAdapter(gridView, faceicons));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            // The grid position indexes the same faceicons list the FaceAdapter
                            // was built from.
                            listener.selectedFace(faceicons.get(position));
                        }
                    }
                });
            }
            return gridView;
        }
    }
}
