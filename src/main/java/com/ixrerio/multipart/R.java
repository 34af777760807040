package com.ixrerio.multipart;

public final class R {
    private R(){}
}
