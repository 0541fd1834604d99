// Stand-in for Glide (Transition): how a loaded image is shown; the stand-in passes none.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
