// Stand-in for the unserved placeholderview library's AnimationResolver: the holder ViewBinder creates beside each binding; nothing reads it.
package com.mindorks.placeholderview;

class AnimationResolver {
}
