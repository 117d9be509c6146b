package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.elnoren.mobile.R;

/** The smileys: text codes such as "[smile]" shown as their images; "[del]" is the panel's delete key. */
public class SmileUtils {

    public static class Smiley {
        public final String key;
        public final int resId;

        Smiley(String key, int resId) {
            this.key = key;
            this.resId = resId;
        }
    }

    public static final Smiley[] SMILEYS = {
            new Smiley("[smile]", R.drawable.smiley_smile),
            new Smiley("[laugh]", R.drawable.smiley_laugh),
            new Smiley("[cry]", R.drawable.smiley_cry),
            new Smiley("[del]", R.drawable.smiley_del),
    };

    public static Spannable getSmiledText(Context context, Smiley smiley) {
        return getSmiledText(context, smiley.key);
    }

    /** The text with each smiley code in it drawn as its image. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        String plain = text.toString();
        for (Smiley smiley : SMILEYS) {
            for (int i = plain.indexOf(smiley.key); i >= 0; i = plain.indexOf(smiley.key, i + 1)) {
                spannable.setSpan(new ImageSpan(context, smiley.resId), i, i + smiley.key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
