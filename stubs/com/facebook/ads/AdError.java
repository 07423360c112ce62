package com.facebook.ads;

/** Stand-in for the Facebook Audience Network class of the same name: what onError would carry (the stand-in ads never fail). */
public class AdError {
}
