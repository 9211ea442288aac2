package com.evvivex.sh_freedom_bdsj;

public final class BuildConfig {
    public final static boolean DEBUG=false;
}
