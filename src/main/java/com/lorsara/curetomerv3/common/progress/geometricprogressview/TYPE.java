package com.lorsara.curetomerv3.common.progress.geometricprogressview;

/**
 * Pattern types.
 */
public enum TYPE {TRIANGLE, KITE};
