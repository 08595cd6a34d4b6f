// Stand-in for Fragmentation's FragmentAnimator (not the real library): a plain marker, no animation.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
