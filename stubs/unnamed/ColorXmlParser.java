// Stand-in for AppCompat's color state list inflater (library internals, not served by any registry).
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorXmlParser {
    public static ColorStateList parse(final Resources resources, final XmlResourceParser parser, final Resources.Theme theme) throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
