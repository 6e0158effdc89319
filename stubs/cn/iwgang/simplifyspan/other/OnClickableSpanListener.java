// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// told when a clickable unit's text is clicked.
package cn.iwgang.simplifyspan.other;

import android.widget.TextView;

public interface OnClickableSpanListener {
    void onClick(TextView textView, String clickText);
}
