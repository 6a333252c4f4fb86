/*
 * Records the added common fragments in the order they were added, mirrored by add and remove
 * transactions, so the list's last entry is the screen on top. Back presses go to that top
 * fragment first; only an empty list lets the activity handle back itself. The anchor marks one
 * fragment to return to, and each removal path clears it when the anchor itself is removed.
 * Subclasses supply the menu, line refresh and login hooks.
 */
package com.garrolix.androiddaydow;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.garrolix.androidlib.base.BaseFragmentActivity;
import com.garrolix.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stack of common fragments that the screens open over the main shell.
 */
public abstract class DDBaseActivity extends BaseFragmentActivity {

    /**
     * Ordered bottom to top; index size-1 is the top, and every bulk removal cuts from the end.
     */
    private final ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

    private BaseFragment anchor;

    /** Puts the screen on top; the slide-up menu that may have opened it closes. */
    public void addCommonFragment(BaseFragment fragment) {
        closeSlidingMenu();
        fragmentList.add(fragment);
        // The tag is the class name, which removeToFragment compares. commitAllowingStateLoss lets
        // this run after the state is saved, and the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.common_fragment_container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Takes the fragment off the stack; with refresh the one below it is told to reload.
     */
    public void removeCommonFragmentAndData(BaseFragment fragment, boolean refresh) {
        fragmentList.remove(fragment);
        // Without this, getAnchor could still return a fragment that is no longer shown.
        if (anchor == fragment) {
            anchor = null;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        if (refresh && !fragmentList.isEmpty()) {
            // Calls onResume directly on the new top fragment, outside the fragment manager's
            // lifecycle.
            fragmentList.get(fragmentList.size() - 1).onResume();
        }
    }

    public void removeAllCommonFragment() {
        // Keeping zero fragments empties the whole stack in one transaction.
        removeAbove(0);
    }

    /** Removes the fragments above the topmost one of the given class. */
    public void removeToFragment(String className) {
        // Searches from the top, so among several fragments of one class the topmost is kept. For
        // example, [A, B, C] with B's name removes C and leaves [A, B]. With no match, nothing is
        // removed.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            if (fragmentList.get(i).getClass().getName().equals(className)) {
                removeAbove(i + 1);
                return;
            }
        }
    }

    /**
     * size is how many fragments stay at the bottom. All removals share one transaction, which is
     * committed even when nothing was removed.
     */
    private void removeAbove(int size) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        while (fragmentList.size() > size) {
            BaseFragment fragment = fragmentList.remove(fragmentList.size() - 1);
            if (anchor == fragment) {
                anchor = null;
            }
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public List<BaseFragment> getFragmentList() {
        // Returns the live list, so a caller that changes it alters the stack record without any
        // fragment transaction.
        return fragmentList;
    }

    public void setAnchor(BaseFragment fragment) {
        anchor = fragment;
    }

    public BaseFragment getAnchor() {
        return anchor;
    }

    /** Removes the fragments above the anchor. */
    public void removeToAnchor() {
        // A null anchor, or one no longer in the list, gives -1, and nothing is removed.
        int index = fragmentList.indexOf(anchor);
        if (index >= 0) {
            removeAbove(index + 1);
        }
    }

    /** A small copy of what the screen shows, for the backgrounds of the overlays. */
    public Bitmap getBlurBackground() {
        View view = getWindow().getDecorView();
        // Each side is a quarter, but at least 1 pixel, so createBitmap never gets 0. For example,
        // a 1080x1920 window gives 270x480.
        int width = Math.max(1, view.getWidth() / 4);
        int height = Math.max(1, view.getHeight() / 4);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The scale matches the quarter-size bitmap, so the whole window fits into it.
        canvas.scale(0.25f, 0.25f);
        view.draw(canvas);
        return bitmap;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onBackPressed() {
        if (fragmentList.isEmpty()) {
            super.onBackPressed();
            return;
        }
        BaseFragment top = fragmentList.get(fragmentList.size() - 1);
        // A fragment that handles back itself returns true; otherwise it is finished.
        if (!top.onBackPressed()) {
            top.finish();
        }
    }

    public abstract void closeSlidingMenu();

    public abstract void refrashData(int line);

    public abstract void isShowDrawView(boolean show);

    public abstract void setIsNeedToLogin(boolean need);

    public abstract void titleMenuClick();
}
