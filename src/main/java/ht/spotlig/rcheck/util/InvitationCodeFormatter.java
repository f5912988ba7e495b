package ht.spotlig.rcheck.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

/**
 * The invitation code as shown: in bold.
 */
public final class InvitationCodeFormatter {
    private InvitationCodeFormatter() {
    }

    public static Spannable format(String code) {
        SpannableString text = new SpannableString(code == null ? "" : code);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
