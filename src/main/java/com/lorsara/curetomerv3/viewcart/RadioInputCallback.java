/*
 * Callback that receives a row position and the answer text entered for that row.
 */
package com.lorsara.curetomerv3.viewcart;

public interface RadioInputCallback {
    void edtTextClick(int position, String answer);
}
