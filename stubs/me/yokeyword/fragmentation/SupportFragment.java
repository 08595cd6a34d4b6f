// Stand-in for the Fragmentation library's SupportFragment (not the real library): plain androidx fragment
// transactions; visibility (onLazyInitView/onSupportVisible) follows resume, hidden state and the parent's visibility.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Each visibility change re-checks the child SupportFragments. The first visible moment calls
 * onLazyInitView once, with the state given to onCreate. start adds the target to this container
 * and hides the fragment shown there, on the back stack. pop pops the manager's top entry.
 * Transactions allow state loss and run at once unless the manager is busy. find matches the exact
 * class, not subclasses.
 */
public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;
    private Bundle savedState;
    private boolean resumed, lazyDone, supportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = context instanceof SupportActivity ? (SupportActivity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean visible = resumed && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible);
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyDone) {
                lazyDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (getHost() == null) return;
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof SupportFragment) ((SupportFragment) f).updateVisible();
        }
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void start(SupportFragment to) {
        FragmentManager fm = requireFragmentManager();
        Fragment top = this;
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == getId() && !f.isHidden()) top = f;
        }
        fm.beginTransaction().add(getId(), to).hide(top).addToBackStack(null).commitAllowingStateLoss();
        execute(fm);
    }

    public void pop() {
        FragmentManager fm = requireFragmentManager();
        fm.popBackStack();
        execute(fm);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i]);
            if (i != showPosition) ft.hide(fragments[i]);
        }
        ft.commitAllowingStateLoss();
        execute(fm);
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide != null && hide != show) ft.hide(hide);
        ft.commitAllowingStateLoss();
        execute(fm);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> cls) {
        return find(getChildFragmentManager(), cls);
    }

    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == cls) return cls.cast(f);
        }
        return null;
    }

    /** Runs the committed transaction now, unless the manager is busy (it then runs on the main looper). */
    static void execute(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // already executing transactions: the commit stays queued
        }
    }

    /** Gives back to the top-most visible fragment, its visible children first. */
    static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).supportVisible) {
                SupportFragment s = (SupportFragment) f;
                return dispatchBack(s.getChildFragmentManager()) || s.onBackPressedSupport();
            }
        }
        return false;
    }
}
