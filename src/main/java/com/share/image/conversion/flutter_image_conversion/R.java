package com.share.image.conversion.flutter_image_conversion;

public final class R {
    private  R(){};
}
