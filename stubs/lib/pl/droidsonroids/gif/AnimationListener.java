/*
 * Stand-in for android-gif-drawable's AnimationListener: the library is served, but its native decoder
 * cannot load under Robolectric (README), so GifDrawable is replaced. Told at the end of each loop.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** A loop of the animation has ended; loopNumber counts from 0. */
    void onAnimationCompleted(int loopNumber);
}
