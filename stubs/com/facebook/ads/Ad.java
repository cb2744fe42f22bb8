// Stand-in for Facebook Audience Network's Ad (not served here): what the ad callbacks name.
package com.facebook.ads;

public interface Ad {
}
