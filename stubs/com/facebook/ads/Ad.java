package com.facebook.ads;

/** Stand-in for the Facebook Audience Network interface of the same name: the ad passed to listener callbacks. */
public interface Ad {
}
