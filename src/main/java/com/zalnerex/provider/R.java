package com.zalnerex.provider;

public final class R {
    private R(){

    }
}
