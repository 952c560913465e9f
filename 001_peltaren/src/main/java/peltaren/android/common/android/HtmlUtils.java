/*
 * Converts an HTML string to a Spanned, using the Html.fromHtml overload with
 * FROM_HTML_MODE_LEGACY on API 24 and above and the one-argument form below it.
 */
package peltaren.android.common.android;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils
{
    public static Spanned parseHtml(String html)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            return Html.fromHtml(html);
        }

        return Html.fromHtml(html,  Html.FROM_HTML_MODE_LEGACY);
    }
}
