package com.telneza.driver;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of every screen fragment. rootView is kept so a fragment coming back from the back stack
 * reuses its views. Fragments are added on top of the container under their class name, which is
 * both their tag and their back-stack name.
 */
public class BaseFragment extends Fragment {
    protected View rootView;

    public MainActivity getActivityMain() {
        return (MainActivity) getActivity();
    }

    /**
     * Returns true when the fragment consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void addFragmentFromRight(int layoutId, Fragment f) {
        addFragment(layoutId, f, R.animator.slide_in_right, R.animator.slide_out_right, true);
    }

    public void addFragmentFromBottom(int layoutId, Fragment f) {
        addFragment(layoutId, f, R.animator.slide_in_bottom, R.animator.slide_out_bottom, true);
    }

    public void addFragmentFade(int layoutId, Fragment f, boolean addToBackStack) {
        addFragment(layoutId, f, R.animator.fade_in, R.animator.fade_out, addToBackStack);
    }

    private void addFragment(int layoutId, Fragment f, int enter, int exit, boolean addToBackStack) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enter, 0, 0, exit);
        ft.add(layoutId, f, f.getClass().getName());
        if (addToBackStack)
            ft.addToBackStack(f.getClass().getName());
        ft.commit();
    }
}
