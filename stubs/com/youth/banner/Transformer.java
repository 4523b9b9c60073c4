// Stand-in for the youth Banner library's page animations (see Banner), which it doesn't play.
package com.youth.banner;

public class Transformer {
    public static final int DepthPage = 1;
}
