// Stand-in for Fragmentation's DefaultVerticalAnimator (not the real library): no animation.
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
}
