package com.cymevel.instasquare.photoeditor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
