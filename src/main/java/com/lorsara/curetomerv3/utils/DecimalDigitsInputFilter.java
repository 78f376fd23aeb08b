package com.lorsara.curetomerv3.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Allows unsigned decimal input and limits how many digits follow the point, two by default.
 */
public class DecimalDigitsInputFilter extends DigitsKeyListener {

    private int digits = 2;

    public DecimalDigitsInputFilter() {
        super(false, true);
    }

    public void setDigits(int digits) {

        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


        // Let the parent first drop characters that are not digits or a second point; its result
        // then replaces the source.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        if (len == 0) {
            return source;
        }

        // A decimal point already before the insertion point: limit the digits after it
        int dlen = dest.length();
        for(int i=0;i<dstart;i++) {
            if(dest.charAt(i) == '.') {
                // Digits already after the point, less the replaced ones, plus the inserted ones must
                // not exceed the limit; with "1.2" and two digits, inserting "34" gives 1+2=3 and is
                // rejected, while typing over the "2" gives 1-1+1=1.
                return (dlen-(i+1) - (dend-dstart) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source,start,end);
            }
        }

        // A decimal point in the inserted text: limit the digits that would follow it
        for(int i=start;i<end;++i) {
            if(source.charAt(i) == '.') {
                // Counts text after the replaced range plus inserted digits after the new point;
                // inserting ".123" at the end of "5" gives 0+3 and is rejected.
                if((dlen-dend) + (end-(i+1)) > digits)
                    return "";
                break;
            }
        }
        return new SpannableStringBuilder(source,start,end);
    }
}
