// Stand-in for the unserved placeholderview library's deck: the holder e creates beside each binding; nothing reads it.
package com.mindorks.placeholderview;

class a_2 {
}
