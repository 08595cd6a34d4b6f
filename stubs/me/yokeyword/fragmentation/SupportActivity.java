// Stand-in for the Fragmentation library's SupportActivity (not the real library): plain androidx fragment transactions.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Commits allow state loss and run at once. Back pops the stack only if no visible fragment
 * consumes it.
 */
public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        SupportFragment.execute(fm);
    }

    public <T extends SupportFragment> T findFragment(Class<T> cls) {
        return SupportFragment.find(getSupportFragmentManager(), cls);
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (SupportFragment.dispatchBack(fm)) return;
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            SupportFragment.execute(fm);
        } else {
            super.onBackPressed();
        }
    }
}
