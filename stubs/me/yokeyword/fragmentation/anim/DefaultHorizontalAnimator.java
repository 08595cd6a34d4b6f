// Stand-in for Fragmentation's DefaultHorizontalAnimator (not the real library): no animation.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
