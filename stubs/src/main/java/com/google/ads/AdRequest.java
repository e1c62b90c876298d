package com.google.ads;

/** Stand-in for the ad SDK's ad request; the apps send a plain one. */
public class AdRequest {
}
